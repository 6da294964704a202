/*
 * Shows the signed-in user's card bags as a vertical list. onInit sets the layout, then
 * initListener wires the title bar and creates the adapter, and only then does loadCards run. That
 * order matters because the request callback writes to the lateinit adapter. One request fills the
 * list using the user's regSource and page. A null or empty result leaves the adapter untouched.
 */
package com.mivevan.juancash.ui.module.mine.cardpackage

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.mivevan.juancash.R
import com.mivevan.juancash.api.UserApiHelper
import com.mivevan.juancash.bean.HomePageAds
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.util.net.LoginValidCallback
import kotlinx.android.synthetic.main.activity_card_package.*

class CardPackageActivity : RequestActivity() {
    lateinit var adapter: CardPackageAdapter

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_card_package)
        initListener()
        loadCards()
    }

    private fun initListener() {
        title_bar.setBackListener { finish() }
        rv_my_cards.layoutManager = LinearLayoutManager(this)
        adapter = CardPackageAdapter()
        rv_my_cards.adapter = adapter
    }

    private fun loadCards() {
        val regSource: String = UserInfo.getInstance().regSource
        // regSource is read from the UserInfo singleton at call time, so it reflects whoever is
        // logged in when the screen opens.
        execute(UserApiHelper.getCardBags2(page, regSource), object : LoginValidCallback<HomePageAds>(this@CardPackageActivity) {
            override fun onSuccess(result: HomePageAds?) {
                super.onSuccess(result)
                if (result != null) {
                    val listBeans = result.list
                    // setNewData runs only for a non-empty list, so a null result, a null list or
                    // zero items keeps whatever the adapter already holds.
                    if (listBeans != null && listBeans.size > 0) {
                        adapter.setNewData(listBeans)
                    }
                }
            }
        })
    }
}
