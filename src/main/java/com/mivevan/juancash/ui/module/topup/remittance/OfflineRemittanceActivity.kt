/*
 * Runs a two-step offline remittance flow in one container: step 1 picks a bank account in
 * BankAccountFragment, and step 2 shows VoucherUploadFragment. The step field and the indicator
 * views track which fragment is visible. Next moves forward, and a back press moves back or closes
 * the screen. The amount comes from the intent extra written by start, and the first fragment
 * stores the chosen card in remittanceCard.
 */
package com.mivevan.juancash.ui.module.topup.remittance

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.remittance.RCardData
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.view.TitleBar

class OfflineRemittanceActivity : RequestActivity() {
    /**
     * This is 1 while the account list is visible and 2 once the voucher step is shown;
     * onBackPressed reads it.
     */
    var step = 1
    var amount = 0.0
    /**
     * Set by BankAccountFragment when a row is tapped; it stays null until then.
     */
    var remittanceCard: RCardData? = null
    lateinit var firstFragment: BankAccountFragment
    lateinit var secondFragment: VoucherUploadFragment

    private fun setupFragments() {
        firstFragment = BankAccountFragment.newInstance(object : OnNextListener {
            override fun onNext() {
                updateStepIndicator(2)
                // The voucher fragment is added on the first Next and is only hidden and shown
                // after that, so it is never added to the container twice.
                if (secondFragment.isAdded) {
                    supportFragmentManager.beginTransaction()
                        .hide(firstFragment)
                        .show(secondFragment)
                        .commit()
                } else {
                    supportFragmentManager.beginTransaction()
                        .hide(firstFragment)
                        .add(R.id.fl_fragment_content, secondFragment)
                        .commit()
                }
                step = 2
            }
        })
        secondFragment = VoucherUploadFragment.newInstance(object : StepCallback {


        });
        // Only step 1 is added at startup. Step 2 is added when Next is first pressed.
        // A recreated activity brings back its old fragments without their listeners, so they
        // are removed and step 1 starts again.
        val transaction = supportFragmentManager.beginTransaction()
        supportFragmentManager.fragments
            .filter { it.id == R.id.fl_fragment_content }
            .forEach { transaction.remove(it) }
        transaction.add(R.id.fl_fragment_content, firstFragment).commit()

    }

    /**
     * The account fragment is only hidden, not removed, while step 2 is shown, so its list and
     * chosen row are still there on return.
     */
    private fun showFirstStep() {
        updateStepIndicator(1)
// 当前显示 B → 回到 A
        supportFragmentManager.beginTransaction()
            .hide(secondFragment)
            .show(firstFragment)
            .commit()
        step = 1
    }


    private fun initListener() {
        findViewById<TitleBar>(R.id.title_bar).setBackListener { onBackPressed() }
    }

    interface OnNextListener {
        fun onNext()
    }

    /**
     * Any value other than 1 draws the step-2 look: the step-2 icon turns on, step 2 text turns
     * blue, step 1 text turns grey, and the divider turns blue.
     */
    private fun updateStepIndicator(step: Int) {
        if (step == 1) {
            findViewById<ImageView>(R.id.iv2).setImageResource(R.mipmap.ic_offline_step2_off)
            findViewById<TextView>(R.id.tv_step1).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.blue_common
                )
            )
            findViewById<TextView>(R.id.tv_step2).setTextColor(
                ContextCompat.getColor(this, R.color.gray666Text)
            )
            findViewById<View>(R.id.divider_h).setBackgroundColor(
                ContextCompat.getColor(
                    this, R.color.white2
                )
            )
        } else {
            findViewById<ImageView>(R.id.iv2).setImageResource(R.mipmap.ic_offline_step2_on)
            findViewById<TextView>(R.id.tv_step2).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.blue_common
                )
            )
            findViewById<TextView>(R.id.tv_step1).setTextColor(
                ContextCompat.getColor(this, R.color.gray666Text)
            )
            findViewById<View>(R.id.divider_h).setBackgroundColor(
                ContextCompat.getColor(
                    this, R.color.blue_common
                )
            )
        }
    }

    interface StepCallback {

    }


    override fun onBackPressed() {
        // From step 2, back returns to the account list instead of leaving the screen.
        if (step == 1) {
            this.finish()

        } else {
            showFirstStep()
        }
    }


    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        // The layout must be set before initListener and setupFragments, because they look up the
        // title bar and the fragment container.
        setContentView(R.layout.activity_offline_remittance)
        // This reads the same key that start writes; without that extra the amount is 0.0.
        this.amount = intent.getDoubleExtra("key_money_amount", 0.0)
        initListener()
        setupFragments()
    }

    companion object {
        fun start(context: Context, amount: Double) {
            val intent = Intent()
            intent.setClass(context, OfflineRemittanceActivity::class.java)
            intent.putExtra("key_money_amount", amount)
            context.startActivity(intent)
        }

    }
}
