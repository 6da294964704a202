/*
 * Shows the mobile-load combos for one phone number and lets the user pick a combo, optionally
 * apply a coupon, and pay for it. onInit reads the launch extras, loads the saved phone records,
 * then wires the list and buttons and requests the product list and the coupon thresholds in
 * parallel. A combo tap sets selectedSupplier, which refreshPriceDisplay turns into a coupon-count
 * hint and a price, and it clears any chosen coupon. A coupon picked in ChooseCouponActivity comes
 * back through onActivityResult and lowers the shown price. Paying builds an order from
 * selectedSupplier, selectedCoupon, vendor and proItemId, then opens the pay dialog and saves the
 * phone record.
 */
package com.mivevan.juancash.ui.module.paybusiness.phone

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.luck.picture.lib.tools.DoubleUtils
import com.mivevan.juancash.R
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.charge.phone.MobileProductList
import com.mivevan.juancash.bean.charge.phone.PhoneChargeV19
import com.mivevan.juancash.bean.charge.phone.PhoneMobileRecord
import com.mivevan.juancash.bean.contact.JContact
import com.mivevan.juancash.bean.coupon.SelectCouponBean
import com.mivevan.juancash.bean.payV3.PayResult
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.businesspay.PayResultCallback
import com.mivevan.juancash.ui.module.businesspay.coupon.ChooseCouponActivity
import com.mivevan.juancash.ui.module.businesspay.pay.dialog.OpenPayDialogFragment
import com.mivevan.juancash.ui.module.contact.LocalContactActivity
import com.mivevan.juancash.ui.module.paybusiness.phone.p0.EmptyPlaceholder
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.txt.NumberHelp
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Select TELCO MOBILE COMBO Activity.
 */
class PhoneChargeSelectComboActivity : RequestActivity() {
    /**
     * Builds the launch intent; the extra keys must match the ones onInit reads back, and the
     * record must be given, because onInit casts it without a null fallback.
     */
    companion object Launcher {
        fun launch(
            context: Activity, combo_type: Int, supplyType: String, phoneNum: String, requestCode: Int, title: String,
            mobileRe: PhoneMobileRecord
        ) {
            val intent = Intent(context, PhoneChargeSelectComboActivity::class.java)
            intent.putExtra("COMBO_TYPE", combo_type)
            intent.putExtra("COMBO_SUPPLY_TYPE", supplyType)
            intent.putExtra("PHONE_NUM", phoneNum)
            // The title text goes under the key "TITLE_INDEX", and onInit reads that key back as
            // the title bar text.
            intent.putExtra("TITLE_INDEX", title)
            intent.putExtra("MOBILE_RECORD_BEAN", mobileRe)
            context.startActivityForResult(intent, requestCode)
        }
    }
    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place rather
     * than replaced.
     */
    private val supplierList = ArrayList<PhoneChargeV19>() // combo list
    private var comboType = 0

    private var supplierAdapter: PhoneComboAdapter2?=null
    /**
     * The combo the user tapped; null until a tap, and reset to null by showPhone when the number
     * changes.
     */
    var selectedSupplier: PhoneChargeV19?=null
    /**
     * Set only from the coupon chooser result, and cleared by refreshPriceDisplay whenever a combo
     * is picked.
     */
    var selectedCoupon: SelectCouponBean?=null
        private set
    private var phoneNumber: String=""
    private var supplyType: String=""
    private var productList: MobileProductList?=null
    private lateinit var mobileRecord: PhoneMobileRecord
    /**
     * Product item id from the last product list response, sent with the bill order.
     */
    private var proItemId: Long = 0
    public fun setProItemId(proItemId: Long) {
        this.proItemId = proItemId
    }

    /**
     * Integer values from the coupon-count request; refreshPriceDisplay compares each one against
     * the selected amount to count usable coupons.
     */
    private var denominations: List<Int>?=null
    public fun setVendor(vendor: String) {
        this.vendor = vendor
    }

    /**
     * Starts as PhoneNumberHelper.getGlobe() and is replaced by the vendor in the product response
     * when that is non-empty.
     */
    private var vendor: String = PhoneNumberHelper.getGlobe()
    /**
     * Picks the hint by count: 0 gives the "unused" text, 1 the singular format, and any other
     * count the plural format, each filled with the count.
     */
    public fun updateCouponTips(candidateCount: Int) {
        val tipsTv = findViewById<TextView>(R.id.select_coupon_tips)
        when {
            candidateCount != 0 -> if (candidateCount == 1) {
                tipsTv?.text = String.format(getString(R.string.coupon_pecie_one), candidateCount.toString())
            } else {
                tipsTv?.text = String.format(getString(R.string.coupon_pecies), candidateCount.toString())
            }
            else -> tipsTv?.text = getString(R.string.promotion_unused)
        }
    }

    // -------- record --------------------
    private val recordList = CopyOnWriteArrayList<PhoneMobileRecord>()

    /**
     * Shows the loading dialog and sends the order request; LoadDialog is dismissed in onComplete,
     * so it closes whether the request succeeds or fails.
     */
    private fun createBillOrder(phone: String, amount: Double, charge: PhoneChargeV19?) {
        LoadDialog.show(this@PhoneChargeSelectComboActivity)
        val request = PhoneNumberHelper.buildBillOrderReqV19(phone, amount, charge, selectedCoupon?.code, vendor, proItemId)
        execute(TradeRepository.instance.createBillOrder2(request), object : LoginValidCallback<JSONObject>(
            this@PhoneChargeSelectComboActivity) {
            override fun onSuccess(order: JSONObject?) {
                super.onSuccess(order)
                if (order != null) {
                    // Adds the member id, a current timestamp and the user's mobile to the
                    // server's order JSON before handing it to the pay dialog.
                    order["memberId"] = UserInfo.getInstance().uid
                    order["timestamp"] = System.currentTimeMillis()
                    order["cellphone"] = UserInfo.getInstance().mobile

                    val payDialog = OpenPayDialogFragment.newInstance(order)
                    payDialog.setPayCallback(object : PayResultCallback {
                        override fun onPayResult(message: String, code: Int, payResult: PayResult) {
                            // A pay code of 0 closes this screen and -2 only dismisses the dialog;
                            // any other code leaves both open.
                            when (code) {
                                0 -> finish()
                                -2 -> payDialog.dismissAllowingStateLoss()
                            }
                        }
                    })
                    payDialog.show(supportFragmentManager, "open-pay")
                    //save record
                    persistMobileRecord()
                }
            }

            override fun onComplete() {
                super.onComplete()
                LoadDialog.dismiss(this@PhoneChargeSelectComboActivity)
            }
        })
    }


    private fun loadDenominations() {
        execute(TradeRepository.instance.getEffectCouponCount2("TELEPHONE_FEE"), LoginValidCallback.wrap(this@PhoneChargeSelectComboActivity, object : LoginValidCallback<List<Int>>(this@PhoneChargeSelectComboActivity) {
            override fun onSuccess(t: List<Int>?) {
                super.onSuccess(t)
                // Applies the result after a 200 ms delay; a null or empty list leaves
                // denominations unset, and showCouponArea is not called.
                Handler().postDelayed({
                    if (!t.isNullOrEmpty()) {
                        denominations = t
                        showCouponArea()
                    }
                }, 200)
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
            }

            override fun onComplete() {
                super.onComplete()
            }
        }))


    }

    private fun loadProducts() {
        LoadDialog.show(this@PhoneChargeSelectComboActivity)
        // The request uses the number as currently shown with spaces removed, so after showPhone
        // it uses the contact's number, not the launch extra.
        execute(TradeRepository.getPhoneProductList(getPlainPhone(), comboType, supplyType), LoginValidCallback.wrap(this@PhoneChargeSelectComboActivity, object : LoginValidCallback<MobileProductList>(this@PhoneChargeSelectComboActivity) {
            override fun onSuccess(t: MobileProductList?) {
                super.onSuccess(t)
                productList = t
                if (productList != null) {
                    findViewById<LinearLayout>(R.id.content_layout).visibility = View.VISIBLE
                    // The product item id falls back to 0 when the response has none.
                    this@PhoneChargeSelectComboActivity.setProItemId(productList?.proItemId ?: 0)
                    val productDetailList = t?.productDetailList
                    val blnRe = !productDetailList.isNullOrEmpty()
                    // An empty or missing detail list keeps whatever combos were already shown.
                    if (blnRe) {
                        supplierList.clear()
                        supplierList.addAll(t?.productDetailList ?: arrayListOf())
                        supplierAdapter?.notifyDataSetChanged()
                    }
                    if (!TextUtils.isEmpty(t?.vendor)) {
                        this@PhoneChargeSelectComboActivity.setVendor(t?.vendor ?: "")
                        // The type label becomes the record's flagStr followed by the vendor in
                        // brackets, e.g. "flag (vendor)".
                        findViewById<TextView>(R.id.tv_type).text = "${mobileRecord.flagStr ?: ""} (${t?.vendor ?: ""})"
                    }
                }
            }

            override fun onComplete() {
                super.onComplete()
                LoadDialog.dismiss(this@PhoneChargeSelectComboActivity)
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
            }
        }))


    }

    /**
     * Switching numbers drops the current combo choice and reloads the products for the new
     * number.
     */
    private fun showPhone(mobileS: String) {
        (findViewById<View>(R.id.phone_text) as TextView).text = mobileS
        (findViewById<View>(R.id.tv_type) as TextView).text = ""
        selectedSupplier = null
        loadProducts()
    }

    /**
     * Inserts a space after the 4th and 8th characters, e.g. "9171234567" becomes "9171 2345 67";
     * input that is shorter simply gets fewer spaces.
     */
    private fun formatPhone(): String {
        val phoneStr = StringBuffer()
        var i = 0
        while (i < phoneNumber.length) {
            phoneStr.append(phoneNumber[i++])
            if (i == 4 || i == 8) {
                phoneStr.append(" ")
            }
        }
        return phoneStr.toString()
    }

    /**
     * Reverses formatPhone by stripping every space, giving the digits that the product and order
     * requests use.
     */
    private fun getPlainPhone(): String {
        return (findViewById<View>(R.id.phone_text) as TextView).text.toString().replace(" ", "")
    }


    private fun initSupplierList() {
        supplierAdapter = PhoneComboAdapter2(this@PhoneChargeSelectComboActivity, supplierList, object : PhoneComboAdapter2.OnComboSelectListener {
            override fun onComboSelected(position: Int, phoneCharge: PhoneChargeV19) {
                // The selection is taken from supplierList by position, not from the phoneCharge
                // argument.
                selectedSupplier = supplierList[position]
                // Clears isChecked on every other combo so only the tapped one shows as checked.
                markSelected(supplierList, position)
                supplierAdapter?.notifyDataSetChanged()

                // Also clears any chosen coupon, so the user must pick the coupon again for the
                // new combo.
                refreshPriceDisplay()

                if (selectedSupplier != null) {
                    findViewById<TextView>(R.id.bt_pay).isEnabled = true
                }
            }
        })
        val layoutManager = LinearLayoutManager(this@PhoneChargeSelectComboActivity)
        findViewById<RecyclerView>(R.id.rv_combo_list).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rv_combo_list).adapter = supplierAdapter
    }

    private fun bindListeners() {
        findViewById<TitleBar>(R.id.title_bar).setBackListener {
            finish()
        }
        // coupon chooser
        findViewById<RelativeLayout>(R.id.rl_select_coupon)?.setOnClickListener {
            // With no combo selected, the chooser is opened with amount 0.0; the current coupon is
            // passed so it can show as preselected.
            val amount = selectedSupplier?.amount ?: 0.0
            ChooseCouponActivity.start(this@PhoneChargeSelectComboActivity, "TELEPHONE_FEE", 0, amount.toDouble(), PhoneChargeFragment.REQUEST_CODE_COUPON, selectedCoupon)
        }
        // pay button
        findViewById<TextView>(R.id.bt_pay)?.setOnClickListener {
            // Fast repeated taps are ignored so one press does not create two orders.
            if (!DoubleUtils.isFastDoubleClick()) {
                if (selectedSupplier == null) {
                    showToast(getString(R.string.charge_phone_colon_fill_amount))
                    return@setOnClickListener
                }
                // Only a 10-digit number is accepted; the leading "0" makes it 11 digits for the
                // order, e.g. "9171234567" becomes "09171234567".
                if (getPlainPhone().length == 10) {
                    val s = "0" + getPlainPhone()
                    createBillOrder(s, selectedSupplier?.amount ?: 0.0, selectedSupplier)
                    // The EmptyPlaceholder event is posted right after the order request starts,
                    // before its result arrives.
                    EventBus.getDefault().post(EmptyPlaceholder())
                } else {
                    showToast(getString(R.string.charge_phone_please_fill_correct_phone_num))
                }
            }

        }

        // local contact
        findViewById<ImageView>(R.id.local_contact).setOnClickListener { LocalContactActivity.startForResult(this@PhoneChargeSelectComboActivity, "", 999) }
        // Returns RESULT_OK with an intent carrying no extras, so the caller gets a bare OK
        // result.
        findViewById<ImageView>(R.id.clear_history).setOnClickListener {
            val intent_ = Intent(this@PhoneChargeSelectComboActivity, PhoneChargeSelectComboActivity::class.java)
            setResult(Activity.RESULT_OK, intent_)
            finish()
        }
    }

    /**
     * Adds this screen's record into the list loaded in onInit and then saves the whole list.
     */
    private fun persistMobileRecord() {
        PhoneNumberHelper.addPhoneRecord(mobileRecord, recordList)
        PhoneNumberHelper.savePhoneRecords(recordList)
    }

    private fun markSelected(list: List<PhoneChargeV19>, position: Int) {
        list.indices.forEach { i -> list[i].isChecked = (i == position) }
    }



    /**
     * The count covers entries not greater than the amount, e.g. values [50, 100, 300] and an
     * amount of 100 give 2; with no combo or a zero amount, every entry is counted.
     */
    fun refreshPriceDisplay() {
        if ((denominations?.size ?:0) > 0) {
            var amountCount = 0
            denominations?.forEach {
                if ((selectedSupplier?.amount ?: 0.0) >= it) {
                    amountCount++
                }
            }
            // 更新可用优惠券数量
            if ((selectedSupplier != null) && (selectedSupplier?.amount ?: 0.0) > 0){
                updateCouponTips(amountCount)
            }else {
                updateCouponTips(denominations?.size ?: 0)
            }
        }
        // reset selectedCoupon
        selectedCoupon = null
        val tvAmount = findViewById<TextView>(R.id.tv_real_money)
        // Only the formatted text of the pair is used; the price shown is the undiscounted combo
        // amount, or 0.0 with no combo.
        val (amountText, _) = NumberHelp.formatTosepara(selectedSupplier?.amount ?: 0.0)
        tvAmount.text = amountText
    }

    /**
     * Order matters: the layout must be set before any findViewById, and the list and listeners
     * are set up before the two requests that fill them.
     */
    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_select_combo)
        comboType = intent?.getIntExtra("COMBO_TYPE", 0) ?: 0
        phoneNumber = getIntent()?.getStringExtra("PHONE_NUM") ?: ""
        supplyType = getIntent()?.getStringExtra("COMBO_SUPPLY_TYPE") ?: ""
        // The cast has no null fallback, so launching without this extra fails here.
        mobileRecord = getIntent()?.getSerializableExtra("MOBILE_RECORD_BEAN") as PhoneMobileRecord

        // load history mobile list
        recordList.addAll(PhoneNumberHelper.loadPhoneRecords())

        // The number field is display-only; a different number can come only from the contact
        // picker.
        findViewById<TextView>(R.id.phone_text).isEnabled = false
        findViewById<TextView>(R.id.phone_text).text = formatPhone()
        findViewById<TitleBar>(R.id.title_bar).setTitle(getIntent()?.getStringExtra("TITLE_INDEX") ?: "")
        initSupplierList()
        bindListeners()
        loadProducts()
        loadDenominations()
    }

    override fun hideKeyBoard() = true

    public fun showCouponArea() {
        findViewById<RelativeLayout>(R.id.rl_select_coupon)?.visibility = View.VISIBLE
        updateCouponTips(denominations?.size ?: 0)
    }

    /**
     * Only RESULT_OK results are handled; cancelled pickers change nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    PhoneChargeFragment.REQUEST_CODE_COUPON -> { // select coupon's result
                        // The coupon is null when the result has no "mData" extra, and that case
                        // resets the price and hint below.
                        selectedCoupon = data?.getSerializableExtra("mData")?.let { data.getSerializableExtra("mData") as SelectCouponBean }
                        // save last selected
                        if (selectedCoupon == null) {
                            // 需要恢复价格显示
                            selectedCoupon = null
                            if (selectedSupplier != null) {
                                val tvAmount = findViewById<TextView>(R.id.tv_real_money)
                                val (amountText, _) = NumberHelp.formatTosepara(selectedSupplier?.amount ?: 0.0)
                                tvAmount.text = amountText
                            }
                            updateCouponTips(denominations?.size ?: 0)
                        } else {
                            // Example: an amount of 100 and a coupon with payAmount 50 and
                            // discountAmount 20 show "-20" in the hint and 80 as the price; if the
                            // amount is below payAmount, the display stays unchanged but the
                            // coupon is still kept and sent with the order.
                            var d = selectedSupplier?.amount ?: 0.0
                            if (d >= (selectedCoupon?.payAmount ?: 0.0)) { //可用优惠券
                                (findViewById<View>(R.id.select_coupon_tips) as TextView).text = getString(R.string.charge_phone_hint_discount_) + "-" + NumberHelp.getNDec((selectedCoupon?.discountAmount ?: 0.0), 2)
                                val tvAmount = findViewById<TextView>(R.id.tv_real_money)
                                val amount = NumberHelp.getNDec((selectedSupplier?.amount ?: 0.0) - (selectedCoupon?.discountAmount ?: 0.0), 2)

                                val (amountText, _) = NumberHelp.formatTosepara(amount?.toDouble() ?: 0.0)
                                tvAmount.text = amountText
                            }
                        }
                    }
                    // 返回选择手机号联系人
                    999 -> {
                        // Contact numbers are normalized to 10 digits before use; anything that
                        // cannot be normalized falls through to the invalid-number toast.
                        val mContact = data?.getParcelableExtra<JContact>(LocalContactActivity.getKeyContactBean())
                        var contactNum = mContact?.mobile ?: ""
                        if (contactNum.length >= 10) {
                            if (contactNum.length == 10) {
                                showPhone(contactNum)
                                return
                            } else if (contactNum.length > 10) {
                                // Only the first prefix that matches is stripped, e.g.
                                // "09171234567" loses its "0"; if the result is still not 10
                                // digits, the other prefixes are not tried.
                                if (contactNum.startsWith("0")) {
                                    contactNum = contactNum.substring(1, contactNum.length)
                                    if (contactNum.length == 10) {
                                        showPhone(contactNum)
                                        return
                                    }
                                } else if (contactNum.startsWith("63")) {
                                    // Example: "639171234567" loses its leading "63" to become
                                    // "9171234567".
                                    contactNum = contactNum.substring(2, contactNum.length)
                                    if (contactNum.length == 10) {
                                        showPhone(contactNum)
                                        return
                                    }
                                } else if (contactNum.startsWith("+63")) {
                                    // Example: "+639171234567" loses its leading "+63" to become
                                    // "9171234567".
                                    contactNum = contactNum.substring(3, contactNum.length)
                                    if (contactNum.length == 10) {
                                        showPhone(contactNum)
                                        return
                                    }
                                }
                            }
                        }
                        // Reached for numbers under 10 digits, for longer numbers with no known
                        // prefix, and for prefixed numbers that are not 10 digits after stripping.
                        Toast.makeText(this@PhoneChargeSelectComboActivity, getString(R.string.personal_focus_phone_invalid), Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }
}
