package com.mivevan.juancash.ui.module.topup.remittance.record

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.mivevan.juancash.R
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.view.TitleBar

class RemittanceHistoryActivity : RequestActivity() {

    /**
     * 初始化数据
     */
    private fun initData() {

    }

    private fun initListener() {
        val titleBar: TitleBar = findViewById(R.id.title_bar)
        titleBar.setBackListener {
            finish()
        }

        // This adds the list fragment on onInit unless the container already holds one. commitAllowingStateLoss lets the add run
        // even after state was saved, but then the add is not kept if the activity is restored.
        if (supportFragmentManager.findFragmentById(R.id.container_child) == null) {
            val fr = RemittanceListFragment.newInstance()
            supportFragmentManager.beginTransaction()
                    .add(R.id.container_child, fr)
                    .commitAllowingStateLoss()
        }
    }

    companion object {

        private val DEMAND_ID = "KEY_DEMAND_ID"

        fun getDemandIdKey(): String {
            return DEMAND_ID
        }

        /**
         * The extra is written only for a non-null demandId, so a reader of getDemandIdKey() must
         * treat a missing key as no demand.
         */
        fun start(context: Context, demandId: Long? = null) {
            val intent = Intent(context, RemittanceHistoryActivity::class.java)
            demandId?.let { intent.putExtra(getDemandIdKey(), demandId) }
            context.startActivity(intent)
        }

    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.remittance_record_activity)
        initListener()
        initData()
    }
}
