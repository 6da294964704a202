/*
 * Shows a screen of transfer records. The launcher packs an optional keyword, start time and
 * show-all flag into the intent. onInit reads them back with defaults, and initListener wires the
 * title bar and puts the fragment that RecordTypeHolder builds from those values into the
 * container.
 */
package com.mivevan.juancash.ui.module.record.recent

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.mivevan.juancash.R
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.view.TitleBar

/**
 * 交易记录
 */
class RecentTransferRecordActivity : RequestActivity(){

    companion object {
        @JvmField
        val launcher = RecentTransferRecordLauncher()
    }
    private var keyword=""
    private var startTime =0L
    private var showAll =false

    public override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_recent_transfer_records)
        // Missing extras fall back to RecordTypeHolder's default keyword, a start time of 0 and
        // showAll false, so a launch with every argument null still builds a fragment.
        keyword = intent?.getStringExtra(RecordTypeHolder.getKeywordKey())
            ?: RecordTypeHolder.getDefaultKeyword()
        startTime = intent?.getLongExtra(RecordTypeHolder.getStartTimeKey(),0) ?:0L
        showAll = intent?.getBooleanExtra(RecordTypeHolder.getShowAllKey(),false) ?:false
        initListener()
    }

    fun initListener(){
        findViewById<TitleBar>(R.id.title_bar).setBackListener({
            onBackClick(it)
        })
        findViewById<TitleBar>(R.id.title_bar).setTitle(getString(R.string.bbs_691))
        val fragment = RecordTypeHolder.newInstance(keyword, showAll, startTime)
        // The fragment is added only when the container is empty, so after recreation the restored
        // fragment is kept and no second copy is stacked on top of it.
        if (supportFragmentManager.findFragmentById(R.id.container) == null) supportFragmentManager.beginTransaction().add(R.id.container,fragment).commitAllowingStateLoss()
    }

    private fun onBackClick(view: View) {
        finish()
    }

    class RecentTransferRecordLauncher {
        /**
         * Each argument is written only when it is non-null, which leaves the defaults in onInit
         * in force for the rest.
         */
        fun start(context: Context, keyword: String?, startTime: Long? = null, showAll: Boolean? = null) {
            val intent = Intent()
            intent.setClass(context,RecentTransferRecordActivity::class.java)
            startTime?.let {
                intent.putExtra(RecordTypeHolder.getStartTimeKey(),it)
            }
            keyword?.let {
                intent.putExtra(RecordTypeHolder.getKeywordKey(),keyword)
            }
            showAll?.let {
                intent.putExtra(RecordTypeHolder.getShowAllKey(),showAll)
            }
            context.startActivity(intent)
        }
    }

}
