/*
 * Shows one shop's records in three tabs, with a tab strip above a pager. onInit resolves the shop
 * id before it builds the tabs, because each fragment is created with that id. The id comes from
 * the intent extra that start writes, or else from the page parameters. Titles and fragments are
 * added in the same order, so a tab's position is also its pager index.
 */
package com.mivevan.juancash.ui.module.receivables.merchant.record

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.tab.TabEntity
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.paybusiness.phone.batch.history.HistoryPagerAdapter
import com.mivevan.juancash.ui.module.receivables.merchant.record.access.AgentAccessFragment
import com.mivevan.juancash.util.common.ActivityHelp
import kotlinx.android.synthetic.main.activity_merchant_record.*

class MerchantRecordActivity : RequestActivity() {

    private var shopId = 0L

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_merchant_record)
        // 0 is both the default and the sign that no id was supplied, so an intent without the
        // extra, or with 0, falls through to the page parameters.
        shopId = intent.getLongExtra("KEY_SHOP_ID", 0)
        if (shopId == 0L) {
            val id = ActivityHelp.getValuesByPageParams(configPages, "shopId")
            if (id.isNotEmpty()) { //链接得到的
                shopId = id.toLong()
            }
        }
        initView()
    }

    private fun initView() {
        setupTabs()

        //title bar
        title_bar.setBackListener { onBackPressed() }
    }

    private fun setupTabs() {
        val mTitle = arrayOf(
            getString(R.string.merchant_qr),
            getString(R.string.merchant_agent),
            getString(R.string.merchant_access)

        )

        val tabs = ArrayList<CustomTabEntity>()
        mTitle.forEach {
            tabs.add(TabEntity(it, 0, 0))
        }

        tab_merchant_type.setTabData(tabs)

        val fragments = ArrayList<Fragment>()
        // The second and third pages use the same fragment class, told apart only by the first
        // argument, 1 or 2.
        fragments.add(MerchantRecordFragment.newInstance(shopId))
        fragments.add(AgentAccessFragment.newInstance(1, shopId))
        fragments.add(AgentAccessFragment.newInstance(2, shopId))
        val adapter = HistoryPagerAdapter(supportFragmentManager, fragments)
        vp_merchant_record.adapter = adapter
        // With three pages, a limit of 2 keeps the other two fragments alive from any position, so
        // switching tabs does not destroy them.
        vp_merchant_record.offscreenPageLimit = 2

        tab_merchant_type.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                vp_merchant_record.setCurrentItem(position)
            }

            override fun onTabReselect(position: Int) {}
        })
    }


    companion object {
        fun start(context: AppCompatActivity, shopId: Long) {
            Intent().also {
                it.setClass(context, MerchantRecordActivity::class.java)
                // Writes the same key onInit reads; passing 0 here makes the screen fall back to
                // page parameters.
                it.putExtra("KEY_SHOP_ID", shopId)
                context.startActivity(it)
            }
        }
    }
}
