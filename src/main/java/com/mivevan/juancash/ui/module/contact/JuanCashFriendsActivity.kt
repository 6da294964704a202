/*
 * Hosts a ContactFragment, passing it the caller's "key_from" value, and acts as a result relay.
 * When a PhoneContactActivity request returns RESULT_OK, its data becomes this activity's own
 * result and the activity finishes. A CloseEvent delivered on the main thread closes the screen
 * when its target names this class.
 */
package com.mivevan.juancash.ui.module.contact

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.mivevan.juancash.R
import com.mivevan.juancash.event.CloseEvent
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.withdrawa.atmpwd.PhoneContactActivity

import kotlinx.android.synthetic.main.activity_juan_cash_friends.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class JuanCashFriendsActivity : RequestActivity() {

    /**
     * Takes whatever getStringExtra returns, so it is null when the extra is absent, and is passed
     * to the fragment as is.
     */
    private var from: String? = ""

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)

        setContentView(R.layout.activity_juan_cash_friends)

        from = intent.getStringExtra("key_from")

        supportFragmentManager
            .beginTransaction()
            .add(
                R.id.container,
                ContactFragment.newInstance(
                    from
                )
            )
            .commit()

        title_bar.setTitle(getString(R.string.juan_cash_friend))
        title_bar.setBackListener { finish() }
    }

    override fun setEvent(): Boolean {
        return true
    }

    override fun clearEvent(): Boolean {
        return false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CloseEvent) {
        // The target is compared to the upper-cased simple class name, e.g.
        // "JUANCASHFRIENDSACTIVITY", so senders must use that exact form.
        if (event.closeTarget == this.javaClass.simpleName.toUpperCase()) {
            finish()
        }
    }

    companion object Launcher {
        /**
         * The caller gets back the data relayed by onActivityResult under the requestCode it
         * passes here.
         */
        fun start(activity: Activity, requestCode: Int, from: String) {
            val intent = Intent()
            intent.setClass(activity, JuanCashFriendsActivity::class.java)
            intent.putExtra("key_from", from)
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * A fragment with no context starts nothing and reports no error.
         */
        fun startFromFragment(fragment: Fragment, requestCode: Int, from: String) {
            val intent = Intent()
            val context = fragment.context
            if (context != null) {
                intent.setClass(context, JuanCashFriendsActivity::class.java)
                intent.putExtra("key_from", from)
                fragment.startActivityForResult(intent, requestCode)
            }
        }
    }

    /**
     * Only an OK result for PhoneContactActivity.requestCode is passed back to the caller; any
     * other result leaves this screen open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PhoneContactActivity.requestCode) {
                setResult(Activity.RESULT_OK, data)
                finish()
            }
        }

    }

}
