/*
 * Hosts CreditCardListFragment in fl_container under a title bar whose add button opens
 * AddCreditCardActivity. The fragment is added only on a fresh start; after recreation, the lazy
 * property picks up the instance the FragmentManager restored. A RESULT_OK result whose request
 * code equals ADD_CARD_REQUEST_CODE makes the fragment reload its cards.
 */
package com.mivevan.juancash.ui.module.mine.credit

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.mivevan.juancash.R
import com.mivevan.juancash.ui.base.activity.BaseTitleActivity
import kotlinx.android.synthetic.main.activity_my_credit.*

class MyCreditActivity : BaseTitleActivity() {
    // Looking the fragment up first keeps a single instance after recreation. A new one, built
    // with false, is created only when none is attached.
    private val creditFragment by lazy { supportFragmentManager.findFragmentById(R.id.fl_container) as? CreditCardListFragment ?: CreditCardListFragment.newInstance(false) }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_my_credit)

        // Adding only when savedInstanceState is null avoids stacking a second fragment over the
        // restored one.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
                .add(R.id.fl_container, creditFragment)
                .commit()
        title_bar.also {
            it.setBackListener{finish()}
            it.setAddVisibility(View.VISIBLE)
            it.setTitle(getString(R.string.myCredit))
            it.setAddListener{AddCreditCardActivity.start(this, CreditCardListFragment.REQUEST_ADD_CARD)}
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            // A reload needs both RESULT_OK and this exact request code. Other codes, including
            // the one passed to AddCreditCardActivity.start above, are checked against this
            // constant and do not match unless they equal 121.
            if (requestCode == ADD_CARD_REQUEST_CODE) {
                creditFragment.loadCards()
            }
        }
    }

    companion object {
        private const val ADD_CARD_REQUEST_CODE = 121
        fun start(context: AppCompatActivity, requestCode: Int) {
            val intent = Intent()
            intent.setClass(context, MyCreditActivity::class.java)
            context.startActivityForResult(intent, requestCode)
        }
    }
}
