/*
 * Shows the detail fields of one remittance card, passed as a parcelable RCardData extra, as a
 * list of title and value rows. Two controls close the screen.
 */
package com.mivevan.juancash.ui.module.topup.remittance

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.remittance.RCardData
import com.mivevan.juancash.bean.remittance.ShowFiledsBean
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.view.TitleBar

class RemittanceCardActivity : RequestActivity() {
    lateinit var adapter: ShowFieldsAdapter
    private lateinit var dataList: ArrayList<ShowFiledsBean>

    private fun initListener() {
        dataList = ArrayList()
        adapter = ShowFieldsAdapter(dataList)
        val extra = intent.getParcelableExtra<RCardData>("key_remittance_card")

        // A missing extra, or a null or empty field list, leaves the list empty.
        val filedList = extra?.showFileds
        findViewById<RecyclerView>(R.id.rv_details).layoutManager = LinearLayoutManager(this)
        if (!filedList.isNullOrEmpty()) dataList.addAll(filedList)
        findViewById<RecyclerView>(R.id.rv_details).adapter = adapter
        // Both the got-it text and the title bar back button go to onBackPressed, which just
        // finishes the activity.
        findViewById<TextView>(R.id.tv_got_it).setOnClickListener { onBackPressed() }
        findViewById<TitleBar>(R.id.title_bar).setBackListener { onBackPressed() }
    }

    override fun onBackPressed() {this.finish()}
    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_remittance_card)
        initListener()
    }

}
