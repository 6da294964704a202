/*
 * Hosts an AtmWithdrawFragment in a container under a title bar. onInit sets the layout, wires
 * back navigation and adds the fragment, choosing the tagged or the default fragment from
 * configPages. onMessageEvent is an EventBus subscriber that closes the screen when a
 * WithdrawSuccessHolder event arrives. The boolean overrides only return flags that the
 * RequestActivity base class reads.
 */
package com.mivevan.juancash.ui.module.transfer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.mivevan.juancash.R
import com.mivevan.juancash.event.WithdrawSuccessHolder
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.withdrawa.atmpwd.AtmWithdrawFragment
import com.mivevan.juancash.ui.view.TitleBar
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AtmTransferActivity : RequestActivity() {

    override fun setEvent(): Boolean {
        return true
    }

    private var currentTitle: String = ""

    fun getCurrentTitle(): String {
        return currentTitle
    }


    override fun clearEvent(): Boolean {
        return false
    }

    override fun clickHide(): Boolean {
        return false
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so finish runs there whatever thread
     * posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WithdrawSuccessHolder) {
        finish()
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)

        setContentView(R.layout.common_container_activity)
        val titleBar: TitleBar = findViewById(R.id.title_bar)
        titleBar.setBackListener { finish() }

        // A non-empty specialTag is passed as the tag. A null configPages or an empty tag both give the
        // default fragment.
        configPages?.let {
            val fr = if(!TextUtils.isEmpty(it.specialTag)){
                AtmWithdrawFragment.newInstance(tag = it.specialTag)
            }else{
                AtmWithdrawFragment.newInstance()
            }
            // commit() throws IllegalStateException if it is called after the state has been
            // saved. The history screen avoids this with commitAllowingStateLoss.
            supportFragmentManager.beginTransaction()
                    .add(R.id.container_child, fr)
                    .commit()
        }?:run {
            val fr = AtmWithdrawFragment.newInstance()
            supportFragmentManager.beginTransaction()
                    .add(R.id.container_child, fr)
                    .commit()
        }
    }

    override fun hideKeyBoard(): Boolean {
        return true
    }

    companion object {
        /**
         * Launches with no extras, so the hosted fragment depends only on configPages.
         */
        fun start(context: Context) {
            val intent = Intent(context, AtmTransferActivity::class.java)
            context.startActivity(intent)
        }
    }
}
