/*
 * Asks for a password, uses it to delete a card, then reports the deletion back to the caller. The
 * "type" extra picks the target: 0, the default, deletes a debit card and any other value a credit
 * card, and 1 also changes the prompt to the login password. A password entered in the pay dialog
 * goes through submitVerify to the repository call while a load dialog is shown. On success a
 * toast appears and DelayedResultTask finishes the screen with the result one second later.
 */
package com.mivevan.juancash.ui.module.mine.bankcard

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.widget.TextView
import com.android.framework.widget.ToastUtil
import com.mivevan.juancash.R
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.mine.credit.CreditCardDetailActivity
import com.mivevan.juancash.ui.module.pay.paytype.PayClickListener
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.net.LoginValidCallback
import kotlinx.android.synthetic.main.activity_verify_auth.*

class VerifyAuthActivity : RequestActivity() {

    // Readable from outside but set only here, from the launch intent in onInit.
    var verifyType=0
        private set
    private var cardId=0L

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_verify_auth)
        verifyType = intent?.getIntExtra("type",0)?:0
        cardId = intent?.getLongExtra("card_id",0)?:0
        setupViews()
    }

    private fun setupViews() {
        if(verifyType ==1){
            pay_dialog.findViewById<TextView>(R.id.tv_title).text = getString(R.string.pls_input_login_pwd)
        }
        title_bar.setBackListener { finish() }
        pay_dialog.setPayClickListener(
            object : PayClickListener {
                override fun onPasswordEntered(passContent: String) {
                    submitVerify(passContent)
                }

                override fun onClose() {

                }
            }
        )
    }

    private fun submitVerify(passContent: String?) {
        // Returning before LoadDialog.show keeps the loader from appearing when no password was
        // given.
        if(passContent==null){
            return
        }

        LoadDialog.show(this)
        execute(
            if (verifyType==0) TradeRepository.instance.deleteBankCard(
            cardId,
            passContent
        )else TradeRepository.instance.deleteCreditCard(
                cardId,
                passContent
            ),
            object : LoginValidCallback<String>(this@VerifyAuthActivity) {
                override fun onComplete() {
                    super.onComplete()
                    LoadDialog.dismiss(this@VerifyAuthActivity)
                }

                override fun onSuccess(response: String?) {
                    super.onSuccess(response)
                    //用户验证成功 卡删除成功
                    val intent = if(verifyType==0) {
                        Intent(this@VerifyAuthActivity,BankCardDetailActivity::class.java)
                    }else{
                        Intent(this@VerifyAuthActivity,CreditCardDetailActivity::class.java)
                    }
                    ToastUtil.show(this@VerifyAuthActivity, 1, resources.getString(R.string.card_delete_success))
                    Handler().postDelayed(DelayedResultTask(intent, this@VerifyAuthActivity), 1000)
                }
            }
        )
    }
}
