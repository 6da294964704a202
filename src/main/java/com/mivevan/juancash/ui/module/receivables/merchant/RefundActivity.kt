/*
 * Collects a refund amount and reason for one payment order, checks the amount against a
 * refundable ceiling, and passes a filled RefundParams to CheckPassWordActivity for confirmation.
 * onInit calls initListener, which reads the order ids and ceiling from the launching intent,
 * wires the title bar, submit button, reason popup and two text watchers, and then prefills the
 * amount field. The field reason is shared state: the popup, the free-text watcher and showReason
 * all write it, and submit reads it. When the password screen returns RESULT_OK, the activity
 * opens RefundSuccessActivity with the entered amount and closes itself.
 */
package com.mivevan.juancash.ui.module.receivables.merchant

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText

import androidx.appcompat.widget.ListPopupWindow

import com.mivevan.juancash.R
import com.mivevan.juancash.bean.pmerchant.apply.RefundParams
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.juancard.CheckPassWordActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.widget.pop.CommonPopUtil
import com.mivevan.juancash.util.ToastUtils
import com.mivevan.juancash.util.common.MapBundleHelp
import com.mivevan.juancash.util.common.dialog.SpecialDialogHelp
import com.mivevan.juancash.util.txt.StringUtils

class RefundActivity : RequestActivity() {
    private var businessId = 0L
    private var payOrderId = 0L
    var reasonPopup: ListPopupWindow? = null
        private set
    /**
     * Matched in onActivityResult to recognise the result of the password screen started by
     * submitRefund.
     */
    private val requestCode = 11
    private val decimalDigits = 2 //小数的位数
    /**
     * Refundable ceiling; it stays 100.0 only when the intent carries no KEY_BUNDLE bundle, since
     * initListener otherwise overwrites it.
     */
    private var maxAmount = 100.0
    private var refundParams = RefundParams()

    private val reasons = arrayListOf<String>()
    /**
     * Sent with the refund; it stays empty while a free-text option is picked and nothing has been
     * typed yet.
     */
    var reason = ""

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_refund)
        initListener()
    }


    /**
     * Picks at position 3 or later count as free-text options and reveal the reason field.
     */
    private fun initReasonPopup() {
        val reasonsArray = resources.getStringArray(R.array.refund_reason)
        reasons.addAll(reasonsArray)
        this.reasonPopup = CommonPopUtil.getPopWinCallPosition(this, findViewById<CheckBox>(R.id.cb_reason), reasons, object : CommonPopUtil.PopItemListenerWithPosition<String> {
            override fun onItemSelect(item: String, position: Int) {

                showReason(item, position >= 3)
            }
        })
    }

    /**
     * Empty or non-positive amounts get a toast, and amounts above maxAmount get a dialog;
     * otherwise refundParams is filled and the password check starts for a result. With maxAmount
     * 50.0, "60" shows the limit dialog and "20.5" goes through.
     */
    private fun submitRefund(amount: String, reason: String) {

        if (TextUtils.isEmpty(amount) || amount.toDouble() <= 0.0) {
            ToastUtils.makeText(getString(R.string.amount_is_null))
            return
        }

        val amount = amount.toDouble()

        if (amount > maxAmount) {
            val msg = getString(R.string.merchant_amount_exceed)
            SpecialDialogHelp.showLimitDialog(this, msg)
            return
        }


        refundParams.businessId = businessId
        refundParams.payOrderId = payOrderId
        refundParams.refundAmount = amount
        refundParams.reason = reason

        val limitTitle = getString(R.string.merchant_refund)
        CheckPassWordActivity.startForRefund(this, limitTitle, requestCode, 1004, refundParams)
    }

    /**
     * Free-text picks show et_reason and clear reason so that the user's typing becomes the
     * reason; fixed picks hide the field and use the item text itself.
     */
    private fun showReason(item: String, isShowEdit: Boolean) {
        if (isShowEdit) {
            findViewById<EditText>(R.id.et_reason).visibility = View.VISIBLE
            findViewById<CheckBox>(R.id.cb_reason).text = item
            reason = ""
        } else {
            // The field must be cleared first: its watcher sets reason to "" on this setText, and
            // the assignment below then replaces that with the item.
            findViewById<EditText>(R.id.et_reason).setText("")
            findViewById<EditText>(R.id.et_reason).visibility = View.GONE
            findViewById<CheckBox>(R.id.cb_reason).text = item
            reason = item
        }
    }


    private fun onBackClicked(v: View) {
        finish()
    }

    private fun onSubmitClicked(v: View) {
        val amount = findViewById<EditText>(R.id.et_amount).text.toString().trim()

        submitRefund(amount, reason)
    }

    private fun onReasonCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            reasonPopup?.show()
        } else {
            reasonPopup?.dismiss()
        }
    }

    /**
     * Runs from the popup's dismiss listener, so the checkbox is unchecked however the popup
     * closed; unchecking fires onReasonCheckedChanged, whose dismiss then has nothing left to
     * close.
     */
    private fun resetReasonCheck() {
        findViewById<CheckBox>(R.id.cb_reason).isChecked = false
    }

    @SuppressLint("SetTextI18n")
    private fun initListener() {

        // Values arrive as strings, and an empty or null value becomes zero. If the bundle is
        // present but has no refundAmount, maxAmount becomes 0.0 and every positive amount
        // triggers the limit dialog.
        if (intent.getBundleExtra("KEY_BUNDLE") != null) {
            var data = MapBundleHelp.getBundleValue(intent, "payOrderId")
            payOrderId = if (data == "" || data == null) {
                0
            } else {
                data.toLong()
            }

            data = MapBundleHelp.getBundleValue(intent, "businessId")
            businessId = if (data == "" || data == null) {
                0
            } else {
                data.toLong()
            }

            data = MapBundleHelp.getBundleValue(intent, "refundAmount")
            maxAmount = if (data == "" || data == null) {
                0.0
            } else {
                data.toDouble()
            }
        }

        findViewById<TitleBar>(R.id.title_bar).setBackListener { onBackClicked(it) }
        findViewById<Button>(R.id.btn_ok).setOnClickListener { onSubmitClicked(it) }

        //reason
        initReasonPopup()
        // initReasonPopup has to run before the dismiss listener is attached, because reasonPopup
        // is null until then and the safe call would skip it.
        findViewById<CheckBox>(R.id.cb_reason).setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean -> onReasonCheckedChanged(buttonView, isChecked) }
        reasonPopup?.setOnDismissListener {
            resetReasonCheck()
        }


        findViewById<EditText>(R.id.et_amount).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) { //更改字符串，如果包含"."之后的字符串长度超过两位数，返回之前的数字。
                var s = s
                if (s.toString().contains(".")) {
                    // This counts the digits after the point as length minus one minus the point's
                    // index. For "12.345" that is 6 - 1 - 2 = 3, which is more than two, so the
                    // text is cut at index 2 + 2 + 1 = 5, giving "12.34" with the cursor at the
                    // end.
                    if (s.length - 1 - s.toString().indexOf(".") > decimalDigits) {

                        s = s.toString().subSequence(0, s.toString().indexOf(".") + decimalDigits + 1)
                        // setText fires this watcher again with the corrected text, so the
                        // remaining rules run on the shortened value.
                        findViewById<EditText>(R.id.et_amount).setText(s)
                        findViewById<EditText>(R.id.et_amount).setSelection(s.length)
                    }
                }
                //只输入"."时在前面补0
                if (s.toString().trim { it <= ' ' }.substring(0) == ".") {
                    s = "0$s"
                    findViewById<EditText>(R.id.et_amount).setText(s)
                    findViewById<EditText>(R.id.et_amount).setSelection(2)
                }
                //第一位为0且第二位不是"."时，只保留0。
                if (s.toString().startsWith("0")
                        && s.toString().trim { it <= ' ' }.length > 1) {
                    // "05" becomes "0" with the cursor after it, and the return skips the rest of
                    // this pass.
                    if (s.toString().substring(1, 2) != ".") {
                        findViewById<EditText>(R.id.et_amount).setText(s.subSequence(0, 1))
                        findViewById<EditText>(R.id.et_amount).setSelection(1)
                        return
                    }
                }
            }

            override fun afterTextChanged(s: Editable) {
                StringUtils.judgeNumber(s, findViewById(R.id.et_amount))
            }
        })
        // Prefills the full refundable amount in plain decimal notation, e.g. 100.0 becomes "100.0".
        // This passes the two-decimal check.
        findViewById<EditText>(R.id.et_amount).setText(maxAmount.toBigDecimal().toPlainString())


        // Copies every edit of the free-text field into reason.
        findViewById<EditText>(R.id.et_reason).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    reason = s.toString()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }


        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            // The amount is read again from et_amount rather than from refundParams, so the
            // success screen shows the trimmed text as the user typed it.
            val amountFromPassword = findViewById<EditText>(R.id.et_amount).text.toString().trim()
            RefundSuccessActivity.launch(this, amountFromPassword)
            finish()
        }
    }
}
