/*
 * Hosts ContactListFragment2 in a titled screen and passes it the source string from the intent.
 * Callers launch it through start or startForResult with requestCode 1000, so the result comes
 * back to the activity or fragment that launched it.
 */
package com.mivevan.juancash.ui.module.withdrawa.atmpwd

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.mivevan.juancash.R
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.contact.ContactListFragment2
import com.mivevan.juancash.ui.module.contact.ContactSource
import com.mivevan.juancash.ui.view.TitleBar

class PhoneContactActivity : RequestActivity() {
    /**
     * Read from the intent, and null if the extra was not set.
     */
    private var from: String? = ""


    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_like)

        from = intent.getStringExtra(fromKey)

        // Added only on first creation. After recreation the fragment manager restores the
        // existing fragment, so adding again would stack a second copy.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(R.id.fl_container, ContactListFragment2.newInstance(from)).commit()

        findViewById<TitleBar>(R.id.title_bar).setTitle(getString(R.string.multi_language_string__contact_position))
        findViewById<TitleBar>(R.id.title_bar).setBackListener { finish() }


    }

    companion object {

        val fromKey = "Key_fom"
        /**
         * Shared by both launchers, so callers match results against this value.
         */
        val requestCode = 1000

        fun start(activity: Activity, from: String) {
            val intent = Intent()
            intent.putExtra(fromKey, from)
            intent.setClass(activity, PhoneContactActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * A null from falls back to ContactSource.defaultSource(). If the fragment has no context,
         * nothing is launched, and the result is delivered to the fragment itself.
         */
        fun startForResult(fragment: Fragment, from: String? = null) {
            fragment.context?.let {
                val intent = Intent()
                if (from != null) {
                    intent.putExtra(fromKey, from)
                }
                if (from == null) {
                    intent.putExtra(fromKey, ContactSource.defaultSource())
                }
                intent.setClass(it, PhoneContactActivity::class.java)
                fragment.startActivityForResult(intent, requestCode)
            }
        }
    }
}
