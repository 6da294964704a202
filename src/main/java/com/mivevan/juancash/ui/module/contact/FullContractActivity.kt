/*
 * Hosts a ContactFragment, created with ContactFragment.getFromFull(), in a full-screen layout
 * with the title bar hidden. start() opens it for a result under request code 1000 and passes a
 * "from" extra.
 */
package com.mivevan.juancash.ui.module.contact

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.mivevan.juancash.R
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.view.TitleBar

class FullContractActivity : RequestActivity() {

    override fun onInit(state: Bundle?) {
        super.onInit(state)
        setContentView(R.layout.activity_contact_full_screen)
        // Adding only when state is null stops a second fragment from being stacked on the one the
        // fragment manager restores after recreation.
        if (state == null) supportFragmentManager.beginTransaction()
            .add(R.id.fragments_contact, ContactFragment.newInstance(
                ContactFragment.getFromFull())
            ).commit()

        findViewById<TitleBar>(R.id.title_bar).visibility = View.GONE
    }

    companion object {
        val keyFrom = "Key_fom"
        val requestCode = 1000
        fun start(activity: Activity, from: String) {
            val intent = Intent()
            intent.putExtra(keyFrom, from)
            intent.setClass(activity, FullContractActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
