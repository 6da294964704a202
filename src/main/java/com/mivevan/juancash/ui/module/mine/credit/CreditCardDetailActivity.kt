/*
 * Shows one credit card passed in through the intent and lets the user start its deletion. The
 * title bar's add button opens a confirm dialog. Confirming launches VerifyAuthActivity with the
 * card id and type 1 under request 1001. When that returns RESULT_OK with cardDelete true, the
 * cardDeleted flag is set and a back press is simulated. onBackPressed then reports RESULT_OK, so
 * the caller knows the card is gone.
 */
package com.mivevan.juancash.ui.module.mine.credit

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.mivevan.juancash.JuanCashApplication
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.card.creditcard.CreditCard
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.mine.bankcard.VerifyAuthActivity
import com.mivevan.juancash.ui.view.dialog.CustomBottomDialog
import kotlinx.android.synthetic.main.activity_credit_card_detail.*

class CreditCardDetailActivity : RequestActivity() {

    var creditCard: CreditCard? = null
        private set
    // Set only by a confirmed deletion. It is read in onBackPressed to decide whether RESULT_OK is
    // returned.
    private var cardDeleted = false

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_credit_card_detail)
        initView()
    }

    private fun initView() {
        title_bar.setAddVisibility(View.VISIBLE)
        title_bar.setAddListener { showDeleteDialog() }
        // Back goes through onBackPressed rather than finish so that a deletion result is still
        // delivered when leaving by the title bar.
        title_bar.setBackListener{onBackPressed()}
        loadCreditCard()
    }

    private fun showDeleteDialog() {
        val dialog = CustomBottomDialog(this)
        dialog.setClicklistener(object : CustomBottomDialog.ClickListenerInterface {
            override fun doCancel() {
                dialog.dismiss()
            }

            override fun doConfirm() {
                val intent = Intent(this@CreditCardDetailActivity, VerifyAuthActivity::class.java)
                intent.putExtra("card_id", creditCard?.id)
                intent.putExtra("type", 1)
                startActivityForResult(intent, 1001)
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    fun loadCreditCard() {
        // The extra is cast without a null check, so the key_credit_card extra must be present.
        intent.also {creditCard = it.getSerializableExtra("key_credit_card") as CreditCard}
        creditCard?.let{
            tv_card_number.setCardText(it.realNum)
            tv_card_holder.text  = "${it.firstName}${it.lastName}"
            tv_time.text = "**/${it.expirationYear}"
            tv_street.text = it.street1
            tv_city.text = it.city
            tv_state.text = it.state
            tv_country.text = it.country
            tv_zip_code.text = it.postalCode
            tv_email.text = it.email
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            // getBooleanExtra through a safe call yields a nullable Boolean, so a null data intent
            // fails the == true check below just as a false flag does.
            val cardDeleted = data?.getBooleanExtra("cardDelete", false)
            if (cardDeleted == true) {
                this.cardDeleted = cardDeleted
                onBackPressed()
            }
        }
    }

    override fun onBackPressed() {
        if (cardDeleted) {
            // RESULT_OK is set just before finishing so it is what the caller receives.
            setResult(RESULT_OK)
        }
        super.onBackPressed()
    }

    companion object {
        fun start(fragment: Fragment?, creditCard: CreditCard) {
            val intent = Intent()
            intent.setClass(fragment?.context ?: JuanCashApplication.getAppContext(), CreditCardDetailActivity::class.java)
            intent.putExtra("key_credit_card", creditCard)
            fragment?.startActivityForResult(intent, CreditCardListFragment.REQUEST_DELETE_CARD)
        }
    }
}
