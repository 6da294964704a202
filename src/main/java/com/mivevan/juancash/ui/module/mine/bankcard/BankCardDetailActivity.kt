/*
 * Shows one saved debit card passed in the launch intent and lets the user delete it. During
 * onInit the card is read from the "key_bank_card" extra into mBankCard. The title bar's add
 * button opens a bottom dialog, and its confirm starts VerifyAuthActivity with request code 1001
 * and type 0. When that screen returns RESULT_OK with a true "cardDelete" extra, cardDeleted is
 * set and onBackPressed closes this screen with RESULT_OK, which the list fragment receives under
 * its delete request code.
 */
package com.mivevan.juancash.ui.module.mine.bankcard

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.mivevan.juancash.JuanCashApplication
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.card.BankCard
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.view.dialog.CustomBottomDialog
import kotlinx.android.synthetic.main.activity_bankcard_detail.*

class BankCardDetailActivity : RequestActivity() {

    // Assigned in showCardInfo during onInit. The delete confirm reads its id, so it is always set
    // before the dialog can be opened.
    lateinit var mBankCard: BankCard

    // Becomes true only after verification reports a deletion. onBackPressed turns it into
    // RESULT_OK; otherwise the default canceled result goes back.
    private var cardDeleted = false

    // Only launches when fragment is non-null; with a null fragment the intent is built but never
    // started. The list fragment gets this screen's result under its delete code.
    companion object Launcher {
        fun start(fragment: Fragment?, card: BankCard?) {
            val intent = Intent()
            intent.setClass(
                fragment?.context ?: JuanCashApplication.appContext,
                BankCardDetailActivity::class.java
            )
            intent.putExtra("key_bank_card", card)
            fragment?.startActivityForResult(
                intent,
                BankCardListFragment.DELETE_CARD_REQUEST_CODE
            )
        }
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_bankcard_detail)
        initView()
    }

    private fun initView() {
        title_bar.setAddVisibility(View.VISIBLE)
        title_bar.setBackListener { onBackPressed() }
        title_bar.setAddListener {  //删除卡片
            showDeleteDialog()
        }
        showCardInfo()
    }

    private fun showDeleteDialog() {
        val dialog = CustomBottomDialog(this@BankCardDetailActivity)
        dialog.setClicklistener(object : CustomBottomDialog.ClickListenerInterface {
            override fun doCancel() {
                dialog.dismiss()
            }

            override fun doConfirm() { //删除卡片
                val intent = Intent(this@BankCardDetailActivity, VerifyAuthActivity::class.java)
                intent.putExtra("card_id", mBankCard.id)
                // Type 0 makes VerifyAuthActivity call the debit card delete rather than the
                // credit card one.
                intent.putExtra("type", 0) //0储蓄卡
                startActivityForResult(intent, 1001)
                dialog.dismiss()

            }
        })
        dialog.show()
    }


    fun showCardInfo() {
        // The cast throws if the extra is missing or is not a BankCard, so every launch must
        // supply a non-null card.
        mBankCard = intent.getSerializableExtra("key_bank_card") as BankCard
        tv_bank_name.text = mBankCard.bankName
        tv_card_number.setCardText(mBankCard.cardNumber)
        mBankCard?.remark1?.let {
            // The star count is half the remark length rounded down, so a 9 character remark gives
            // 4.
            tv_line1.setStarCount(it.length / 2)
            tv_line1.setSpaceLength(-1)
            tv_line1.setCardText(it)
        }
        mBankCard?.remark2?.let {
            tv_line2.setStarCount(it.length / 2)
            tv_line2.setSpaceLength(-1)
            tv_line2.setCardText(it)
        }
        tv_city.text = mBankCard.city
        tv_province.text = mBankCard.province
        tv_country.text = mBankCard.country
        tv_zip_code.text = mBankCard.zipCode
        // The account name and number rows keep their layout visibility unless the card has a
        // value, and only then are shown.
        mBankCard.bankAccountName?.let {
            rl_account_name.visibility = View.VISIBLE
            tv_account_name.setSpaceLength(-1)
            tv_account_name.setCardText(it)
        }
        mBankCard.bankAccountNo?.let {
            rl_account_no.visibility = View.VISIBLE
            tv_account_no.setCardText(it)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            // This is null when no data came back, and comparing with true covers both null and
            // false.
            val cardDelete = data?.getBooleanExtra("cardDelete", false)
            if (cardDelete == true) {
                cardDeleted = cardDelete
                onBackPressed()
            }

        }
    }

    override fun onBackPressed() {
        if (cardDeleted) {
            setResult(Activity.RESULT_OK)
        }
        super.onBackPressed()
    }

}
