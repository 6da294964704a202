/*
 * Runs the screen for sending money to a saved contact, from entering the amount to handing the
 * payment to a pay dialog. onInit sets the layout, wires the views in initView, then reads the
 * recipient's id, name and photo from the page params in iniData. Each edit to the amount field is
 * cleaned up in its TextWatcher, which then turns the confirm button on or off. Pressing confirm
 * checks the amount against the balance, zero and a one-million cap, then calls
 * contactTransferRequest. A payment result of 0 posts refresh and close events and finishes the
 * screen.
 */
package com.mivevan.juancash.ui.module.transfer

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.google.gson.JsonObject
import com.luck.picture.lib.tools.DoubleUtils
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.pay.transfer.TransferParams
import com.mivevan.juancash.event.FillInfoCloseEvent
import com.mivevan.juancash.event.RefreshEvent
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.businesspay.pay.dialog.PayDialog
import com.mivevan.juancash.ui.module.contact.TransferRecordActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.fram.AmountDescLayout
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.common.ActivityHelp
import com.mivevan.juancash.util.common.dialog.SpecialDialogHelp
import com.mivevan.juancash.util.imageloader.CommonImageLoader
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.txt.NumberHelp
import com.mivevan.juancash.util.txt.StringUtils
import com.mivevan.juancash.api.service.transfer.TransferRequestFactory

import de.hdodenhof.circleimageview.CircleImageView

import org.greenrobot.eventbus.EventBus

class ContactTransferAgainActivity : RequestActivity(), View.OnClickListener {
    /**
     * Recipient id read in iniData; goRecord parses it to a Long and the transfer request sends it
     * as is.
     */
    private var targetMemberId: String? = null
    private var validPhotoUrl: String? = null
    private var userName: String? = null
    /**
     * Set in iniData and copied into every TransferParams built by contactTransferRequest.
     */
    private var paySource: String = ""
    /**
     * Uses the trimmed amount text: any non-blank text enables the button with the normal
     * background, and blank text disables it with the gray one. Called at the end of onTextChanged
     * once the text has been adjusted.
     */
    private fun refreshConfirmButton() {
        val etTransMoney = findViewById<EditText>(R.id.et_transfer_amount)
        val sInput = etTransMoney.text.toString()
        if (sInput.trim { it <= ' ' }.isNotEmpty()) {
            findViewById<Button>(R.id.bt_confirm).background = resources.getDrawable(R.drawable.btn_round_bg)
            findViewById<Button>(R.id.bt_confirm).isEnabled = true
        } else {
            findViewById<Button>(R.id.bt_confirm).isEnabled = false
            findViewById<Button>(R.id.bt_confirm).background = resources.getDrawable(R.drawable.btn_round_bg_gray)
        }
    }

    /**
     * All three params are read inside one try, so a NullPointerException on an early read leaves
     * the later fields null. setHeadImage still runs, so the name and photo fall back to what it
     * does on null.
     */
    private fun iniData() {
        paySource = "TRANSFER_ADDRESS_BOOK";
        if (intent != null) {
                try {
                    targetMemberId = ActivityHelp.getParamsFromPage(
                        intent,
                        pageParams,
                        "targetMemberId",
                        String::class.java
                    );
                    userName = ActivityHelp.getParamsFromPage(
                        intent,
                        pageParams,
                        "userName",
                        String::class.java
                    );
                    validPhotoUrl = ActivityHelp.getParamsFromPage(
                        intent,
                        pageParams,
                        "validPhotoUrl",
                        String::class.java
                    );
                } catch (e: NullPointerException) {
                    e.printStackTrace();
                }
            }
        setHeadImage()
    }

    private fun goBack(view: View) {
        finish()
    }

    /**
     * recipientId stays 0 when targetMemberId is null or not numeric. For example, "abc" throws
     * inside the try, and the record screen opens with 0.
     */
    private fun goRecord(view: View) {
        var recipientId = 0L
        try {
            targetMemberId?.let { recipientId = it.toLong() };
        } catch (e: Exception) {
        }
        TransferRecordActivity.startFromAddressBook(
            this@ContactTransferAgainActivity,
            recipientId
        );
    }

    /**
     * Puts the user's current balance into the amount field, which fires the TextWatcher and so
     * the confirm-button refresh.
     */
    private fun fullMoney(view: View) {
        val etTransMoney = findViewById<EditText>(R.id.et_transfer_amount)
        etTransMoney.setText(NumberHelp.getPureDouble(UserInfo.getInstance().money.toString()))
    }

    /**
     * The loading dialog shown here is closed in onComplete of the callback below.
     */
    private fun contactTransferRequest() {
        LoadDialog.show(this);
        val transferParams = TransferParams();

        val remark = findViewById<EditText>(R.id.et_add_remark)
        val remakrStr = remark.text.toString().trim { it <= ' ' };

        // Amount, pay source and recipient are all assigned inside this try. A
        // NumberFormatException on the amount therefore skips all three assignments.
        try {
            val et_transfer_amount = findViewById<EditText>(R.id.et_transfer_amount)
            transferParams.amount =
                et_transfer_amount.text.toString().trim { it <= ' ' }.toDouble();
            transferParams.paySource = paySource;
            transferParams.targetMemberId = targetMemberId;
        } catch (e: NumberFormatException) {
            e.printStackTrace();
        }
        // The remark is sent only when it is non-empty after trimming.
        if (!TextUtils.isEmpty(remakrStr)) {
            transferParams.remark = remakrStr;
        }
        execute(TransferRequestFactory.transfer(transferParams), object : LoginValidCallback<JsonObject?>(this@ContactTransferAgainActivity) {
            override fun onSuccess(jsonObject: JsonObject?) {
                super.onSuccess(jsonObject)
                val payDialog: PayDialog =
                    PayDialog.newInstance(jsonObject!!, false, "success_page_contact_transfer");
                // Only two codes are handled: -2 closes the dialog, and 0 ends the flow. Any other
                // code leaves the dialog and the screen as they are.
                payDialog.setOnResultListener { message, resultCode, payResult ->
                    when (resultCode) {
                        -2 -> payDialog.dismissAllowingStateLoss();
                        0 -> {
                            // Both events are posted before finish() so that listeners on other
                            // screens can refresh or close.
                            EventBus.getDefault().post(RefreshEvent(false));
                            EventBus.getDefault()
                                .post(FillInfoCloseEvent("FULLCONTACTACTIVITY"));
                            finish();
                        }
                    }
                }
                payDialog.show(
                    supportFragmentManager,
                    "open-pay"
                );
            }

            // Runs after the request ends, so the loading dialog is hidden on both success and
            // failure.
            override fun onComplete() {
                super.onComplete()
                LoadDialog.dismiss(this@ContactTransferAgainActivity);
            }
        });
    }

    /**
     * Shows the contact's photo, or the default photo as both placeholder and error image; with no
     * URL it sets the default directly. The name label keeps its layout text when userName is
     * null.
     */
    private fun setHeadImage() {
        if (!TextUtils.isEmpty(validPhotoUrl)) {
            CommonImageLoader.getInstance().displayImage(
                validPhotoUrl,
                findViewById<CircleImageView>(R.id.head_image),
                R.mipmap.user_default_photo,
                R.mipmap.user_default_photo
            );
        } else {
            findViewById<CircleImageView>(R.id.head_image).setImageResource(R.mipmap.user_default_photo);
        }
        userName?.let { findViewById<TextView>(R.id.tv_name).text = it }
        // Focuses the amount field last, once the header is filled.
        findViewById<EditText>(R.id.et_transfer_amount).requestFocus();
    }

    private fun initView() {
        // The balance label shows the user's money formatted to two decimals after the prefix
        // string.
        if (UserInfo.getInstance() != null) {
            val txt = findViewById<TextView>(R.id.balance)
            txt.setText(
                getString(R.string.pay_verify_balance) +
                        NumberHelp.getNDec(UserInfo.getInstance().money, 2)
            );
        }

        findViewById<TitleBar>(R.id.title_bar).setBackListener { goBack(it) }
        findViewById<TitleBar>(R.id.title_bar).setAddListener { goRecord(it) }
        findViewById<Button>(R.id.bt_confirm).setOnClickListener(this);
        findViewById<EditText>(R.id.et_transfer_amount).addTextChangedListener(object: TextWatcher{
            override fun afterTextChanged(s: Editable) {
                // Passes each finished edit to StringUtils.judgeNumber and mirrors the text into
                // the amount description view.
                StringUtils.judgeNumber(s, findViewById<EditText>(R.id.et_transfer_amount));
                findViewById<AmountDescLayout>(R.id.tv_subscript).setContent(s.toString() ?: "");
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Normalizes the typed amount in three steps and calls setText when a change is
            // needed. That call fires this watcher again with the corrected text.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                var s=s;
                // keep at most two decimal places
                if (s.toString().contains(".")){
                    // Counts the digits after the point. For "12.345", the length is 6 and the
                    // point is at 2, so 6-1-2=3>2 and the text is cut to "12.34".
                    if (s.length-1-s.toString().indexOf(".")>2){
                        s=s.toString().subSequence(0,s.toString().indexOf(".")+2+1);
                        findViewById<EditText>(R.id.et_transfer_amount).setText(s);
                        findViewById<EditText>(R.id.et_transfer_amount).setSelection(s.length);
                    }
                }
                // a lone "." becomes "0."
                if (s.toString().trim { it <= ' ' } == ".") {
                    s = "0$s";
                    findViewById<EditText>(R.id.et_transfer_amount).setText(s);
                    findViewById<EditText>(R.id.et_transfer_amount).setSelection(2);
                }
                // a leading zero may only be followed by "."
                if (s.toString().startsWith("0")) {
                    if (s.toString().trim { it <= ' ' }.length > 1) {
                        val s1 = s.toString().substring(1, 2)
                        if (s1 != ".") {
                            findViewById<EditText>(R.id.et_transfer_amount).setText(s.subSequence(0,1));
                            findViewById<EditText>(R.id.et_transfer_amount).setSelection(1);
                            return;
                        }
                    }
                }
                // Reached only when the leading-zero rule did not return early.
                refreshConfirmButton();
            }

        })
        findViewById<View>(R.id.right_tv).setOnClickListener { fullMoney(it) }
    }

    /**
     * Any result of RESULT_OK from a screen started here closes this screen too, whatever the
     * request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    /**
     * Acts only on the confirm button and ignores fast repeat taps. Checks then run in order: more
     * than the balance, zero or below, empty text, and above 1,000,000. The first check that fails
     * shows its message and stops the transfer.
     */
    override fun onClick(v: View) {
        if (v.id != R.id.bt_confirm) return;
        if (DoubleUtils.isFastDoubleClick()) return ;
        val amount = findViewById<EditText>(R.id.et_transfer_amount).text.toString().toDouble()
        if (amount > UserInfo.getInstance().money) {
            SpecialDialogHelp.showLimitDialog(
                this@ContactTransferAgainActivity,
                resources.getString(R.string.insufficient_balance),
                null
            );
            return;
        }
        val amount1 = findViewById<EditText>(R.id.et_transfer_amount).text.toString().toDouble()
        if (amount1 <= 0) {
            SpecialDialogHelp.showLimitDialog(
                this@ContactTransferAgainActivity,
                resources.getString(R.string.amount_no_zero),
                null
            );
            return;
        }
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_transfer_amount).text.toString()
                    .trim { it <= ' ' })
        ) {
            showToast(getString(R.string.input_transfer_money));
            return;
        }
        // The cap is compared against the parsed value. For example, 1000000 passes and 1000000.01
        // shows the limit dialog.
        if (findViewById<EditText>(R.id.et_transfer_amount).text.toString().trim { it <= ' ' }
                .toDouble() > 1000000
        ) {
            SpecialDialogHelp.showLimitDialog(
                this@ContactTransferAgainActivity,
                resources.getString(R.string.up_to_one_million),
                null
            );
            return;
        }
        contactTransferRequest();
    }

    /**
     * initView must run before iniData, so the listeners are attached before the header is filled
     * and the amount field gets focus.
     */
    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState);
        setContentView(R.layout.activity_contact_next_fill_in);
        initView();
        iniData();
    }

    companion object
}
