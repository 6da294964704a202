/*
 * Runs the mobile top-up screen: the user types a 10-digit number on a custom keypad, gets the
 * recharge amounts and combo bundles for it, may attach a coupon, and then creates a bill order
 * that opens a payment dialog. Each edit of et_phone drives the flow. The text watcher calls
 * refreshProduct, which shows cached products from CachesHelp at once and then asks
 * requestProducts for a fresh list. refreshProductsUi copies that list into phoneChargeList and
 * comboList, which back the two grid adapters. Several methods share the selection state
 * (selectedCharge, selectedCoupon, vendor, proItemCode), and onPayClick passes it to
 * createBillOrder. Past numbers live in allHistory and filteredData, are filtered as the user
 * types, and are saved again after each order.
 */
package com.mivevan.juancash.ui.module.paybusiness.phone

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.android.framework.logger.AppLogger
import com.android.framework.logger.AppUtils
import com.android.framework.widget.dialog.DialogHelper
import com.android.framework.widget.dialog.listener.InputDialogCallback
import com.blankj.utilcode.util.ScreenUtils
import com.luck.picture.lib.tools.DoubleUtils
import com.mivevan.juancash.R
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.charge.NumberOperator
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
import com.mivevan.juancash.ui.module.paybusiness.phone.batch.BatchPhoneChargeActivity
import com.mivevan.juancash.ui.module.paybusiness.phone.p0.EmptyPlaceholder
import com.mivevan.juancash.ui.view.GridSpaceItemDecoration
import com.mivevan.juancash.ui.view.dialog.JBaseDialog
import com.mivevan.juancash.ui.view.text.PhoneEditText
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.ui.view.widget.keyview.KeyboardUtil
import com.mivevan.juancash.util.help.cache.CachesHelp
import com.mivevan.juancash.util.json.JsonUtils
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.txt.NumberHelp
import kotlinx.android.synthetic.main.activity_phone_charge_new.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.net.SocketTimeoutException
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The screen is built on RequestActivity, whose execute(...) carries every network call made here,
 * and whose onInit receives the saved-state bundle that decides between a fresh start and a
 * restore.
 */
class PhoneChargeNewActivity : RequestActivity() {

    companion object ActivityLauncher {
        /**
         * Starts the screen with no extras, because all the data it shows is loaded from onInit.
         */
        fun launch(context: Context?) {
            val intent = Intent(context, PhoneChargeNewActivity::class.java)
            context?.startActivity(intent)
        }
    }

    /**
     * Assigned in initPhoneInput, so nothing may read it before initView has run; a read before
     * that throws UninitializedPropertyAccessException.
     */
    lateinit var keyboardUtil: KeyboardUtil
    /**
     * Tracks only the custom keypad panel, not the system keyboard, and only showKeyboardPanel and
     * hideKeyboardLayout change it. The focus listener reads it to avoid reopening the panel, and
     * requestProducts' onError reads it to stay silent while the user is still typing.
     */
    private var isKeyboardShowing = false
    /**
     * The amount tapped in the charge grid. It stays null until a tap and is reset to null after
     * every successful product response. Its amount drives the coupon count, the payable text and
     * the order amount.
     */
    var selectedCharge: PhoneChargeV19? = null
    /**
     * Set from the ChooseCouponActivity result. updateCouponTips sets it back to null after any
     * number edit or amount tap, and createBillOrder sends its code, or null when no coupon is
     * set.
     */
    var selectedCoupon: SelectCouponBean? = null
    /**
     * The last contact returned by LocalContactActivity; together with contactPhone it lets the
     * label and the history record show the contact's localName.
     */
    private var showContact: JContact? = null
    /**
     * Coupon values from loadCouponDenomination. updateCouponTips counts an entry as usable when
     * the selected amount is at least that value; the field stays null when the server returns
     * nothing.
     */
    private var couponList: List<Int>? = null


    /**
     * This one instance is handed to PhoneChargeAdapter, so refreshProductsUi clears and refills
     * it in place instead of replacing it.
     */
    val phoneChargeList = ArrayList<PhoneChargeV19>()
    private var chargeAdapter: PhoneChargeAdapter? = null
    /**
     * The operator name. It starts from PhoneNumberHelper.getGlobe(), is overwritten by a pick in
     * the operator dialog and by any non-empty vendor in a product list, and is sent with both the
     * order and the combo screen.
     */
    var vendor: String = PhoneNumberHelper.getGlobe()
    /**
     * proItemId of the product list shown last, taken in refreshProductsUi and passed into the
     * order request.
     */
    private var proItemCode: Long = 0


    /**
     * Backs PhoneComboAdapter and, like phoneChargeList, is refilled in place.
     */
    private val comboList = ArrayList<MobileProductList.TypesBean>()
    private var comboAdapter: PhoneComboAdapter? = null

    private var historyAdapter: PhoneMobileRecordAdapter? = null
    /**
     * allHistory holds every saved record and filteredData the subset the history adapter shows.
     * Iterators of a CopyOnWriteArrayList work on a snapshot, so filterHistory can loop over
     * allHistory while the other methods replace its contents.
     */
    var allHistory = CopyOnWriteArrayList<PhoneMobileRecord>()
    var filteredData = CopyOnWriteArrayList<PhoneMobileRecord>()

    /**
     * The product list being shown: a network response, a cached entry or the local default list,
     * read by refreshProductsUi.
     */
    private var productList: MobileProductList? = null

    /**
     * Created while the activity is constructed on the main thread, so its delayed cursor moves
     * run on the UI thread.
     */
    val handler = Handler()

    /**
     * A one-shot flag set by the operator dialog and cleared by the next refreshProductsUi, so
     * that only that redraw shows the bare vendor as the label.
     */
    var isTextFromOperatorDialog = false

    /**
     * The 10-digit number last taken from a contact; it is compared with the typed number to
     * decide whether the contact's name is shown.
     */
    private var contactPhone = ""


    override fun hideKeyBoard(): Boolean = true

    /**
     * Height of the first visible frame measured by globalLayoutListener, used as the baseline for
     * the keyboard height; 0 means no frame has been measured yet.
     */
    private var baseWindowHeight = 0

    override fun setEvent(): Boolean = true

    override fun clearEvent(): Boolean = false


    /**
     * On a fresh start initView pre-fills the user's own number. With 10 digits the products are
     * fetched without a loading dialog; otherwise the no-product state with the local defaults is
     * shown. On a restore the saved text is put back before initView wires the views. Both paths
     * load the coupon values.
     */
    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_phone_charge_new)
        registerKeyboardListener()
        loadHistoryData()

        if (savedInstanceState == null) {
            // Twelve characters allow ten digits plus the two spaces that formatPhone inserts, for
            // example "0123 4567 89".
            et_phone.setMaxLength(12)
            initView()
            if (et_phone.bankCardText.length == 10){
                this.refreshProduct(false)
            }else{
                showNoProductState()
            }
            loadCouponDenomination()
        }else{
            // Repeated here because the restore branch skips the block above, and the length cap
            // must be set before the saved text goes back into the field.
            et_phone.setMaxLength(12)
            loadCouponDenomination()
            if ( savedInstanceState.getString("phoneNum") != null) {
                var phoneNum: String? = savedInstanceState.getString("phoneNum")
                if (phoneNum == null) phoneNum = UserInfo.getInstance().mobile
                if (phoneNum != null) {
                    val formatNum = formatPhone(phoneNum)
                    et_phone.setText(formatNum)
                    // The 200 ms delay lets setText and layout finish before the cursor is placed
                    // after the last character.
                    handler.postDelayed({
                        moveCursorToEnd()
                    }, 200)
                }
            }
            initView()

        }
    }

    /**
     * The listener added here is removed again in onDestroy, so the decor view does not keep a
     * reference to this activity.
     */
    private fun registerKeyboardListener() {
        val root = window.decorView
        root.getViewTreeObserver().addOnGlobalLayoutListener(this.globalLayoutListener)
    }

    private val globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        // Measures the visible window area on every layout pass. The first pass records
        // baseWindowHeight. Later passes only log the difference as the keyboard height, for
        // example a baseline of 1800 and a frame of 1100 logs 700; nothing else changes.
        override fun onGlobalLayout() {
            val r = Rect()
            this@PhoneChargeNewActivity.window.decorView.getWindowVisibleDisplayFrame(r)
            val screenHeight: Int = r.height()
            if (this@PhoneChargeNewActivity.baseWindowHeight == 0) {
                this@PhoneChargeNewActivity.baseWindowHeight = screenHeight
            } else {
                if (this@PhoneChargeNewActivity.baseWindowHeight != screenHeight) {
                    val height: Int = this@PhoneChargeNewActivity.baseWindowHeight - screenHeight
                    AppLogger.debugWithTag("hzd", "SoftKeyboard height = $height")
                }
            }
        }
    }

    /**
     * Wires the title bar and click handlers, fills in the user's number, attaches the text
     * watcher, and then sets up the keypad, the history list and the two grids, in that order.
     */
    private fun initView() {


        title_bar.setBackListener { onBackClick(it) }
        title_bar.setAddVisibility(View.VISIBLE)
        title_bar.setAddListener { onAddClick(it) }
        // Same spacing as formatPhone. It runs before addTextChangedListener, so this first fill
        // does not trigger the watcher.
        val s: StringBuffer = StringBuffer()
        val userMobile = PhoneNumberHelper.getUserMobileSuffix()
        for (i in userMobile.indices) {
            val c = userMobile[i]
            s.append(c)
            if (i == 3 || i == 7) {
                s.append(" ")
            }
        }
        et_phone.setText(s.toString())

        // Central reaction to input: product lookups, the operator label, history filtering, panel
        // visibility and the coupon reset all hang off this watcher.
        et_phone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (!TextUtils.isEmpty(s.toString())) {
                    val phone = et_phone.bankCardText
                    // Products are requested only at exactly 5 and exactly 10 digits, so typing
                    // digits 6 to 9 triggers no new request.
                    if (phone.length == 5 || phone.length == 10) {
                        refreshProduct(mIsShowDialog = false)
                    }
                    // Fewer than 5 digits clears and hides the operator label.
                    if (phone.length < 5) {
                        setTypeLabel(-1, "")
                    }
                    // 实时更新历史记录
                    filterHistory(phone)

                    // A complete number closes the keypad and the history overlay.
                    if (phone.length == 10) {
                        hideKeyboardLayout()
                        hideHistoryView()
                    }

                } else {
                    //清空 textView
                    setTypeLabel(-1, "")
                    //默认产品
                    loadDefaultCharges()

                    showHistoryList()
                    showKeyboardPanel()
                }
                // Runs after every change, including clearing. It sets selectedCoupon to null and
                // disables pay, so after any edit the user must tap an amount again before paying.
                updateCouponTips()
            }
        })

        rl_select_coupon?.setOnClickListener {
            onCouponClick(it)
        }

        layout_ic.setOnClickListener {
            onContactClick(it)
        }

        bt_pay?.setOnClickListener {
            onPayClick(it)
        }
        layoutl.setOnClickListener {
            onLayoutClick(it)
        }

        tv_select_operator.setOnClickListener {
            onOperatorClick(it)
        }

        // 初始化电话输入
        initPhoneInput()

        // 初始化历史记录列表
        initHistoryList()


        // 初始化列表
        initLists()
    }

    /**
     * 初始化列表
     */
    private fun initLists() {
        // 充值金额列表 (3列)
        chargeAdapter = PhoneChargeAdapter(this, phoneChargeList, object : PhoneChargeAdapter.ChargeListener {
            override fun onPhoneChargeSelected(
                position: Int,
                phoneCharge: PhoneChargeV19
            ) {
                // The item is read from phoneChargeList by position, not from the phoneCharge
                // argument.
                selectedCharge = phoneChargeList[position]
                // Leaves only the tapped item checked. updateCouponTips then recounts coupons but
                // also disables pay, which is why the button is enabled only after that call.
                markChargeSelected(phoneChargeList, position)
                chargeAdapter?.notifyDataSetChanged()
                updateCouponTips()

                if (selectedCharge != null) {
                    // 开启支付按钮
                    bt_pay.isEnabled = true
                }
            }
        })
        // Three-column grid with 10 dp gaps in both directions.
        phone_charge_list.layoutManager = GridLayoutManager(this, 3)
        phone_charge_list.addItemDecoration(GridSpaceItemDecoration(3, AppUtils.dpToPx(10), AppUtils.dpToPx(10)))
        phone_charge_list.adapter = chargeAdapter


        // 组合套餐列表 (3列)，点击跳转详情
        comboAdapter = PhoneComboAdapter(this, comboList, object : PhoneComboAdapter.OnComboSelectListener {
            override fun onComboSelected(
                position: Int,
                type: MobileProductList.TypesBean
            ) {
                // 跳转组合套餐详情
                if (et_phone.bankCardText.length == 10)
                    // Opens the combo detail screen only for a complete number, with request code
                    // 9999. On RESULT_OK, onActivityResult reopens the keypad and the history
                    // list.
                    PhoneChargeSelectComboActivity.launch(
                        this@PhoneChargeNewActivity,
                        type.num.toInt(),
                        vendor,
                        et_phone.bankCardText.toString(),
                        9999,
                        type.name,
                        buildCurrentRecord()
                    )
                else showToast(getString(R.string.mobile_remind))

            }

        })
        phone_combo_list.layoutManager = GridLayoutManager(this, 3)
        phone_combo_list.addItemDecoration(GridSpaceItemDecoration(3, AppUtils.dpToPx(10), AppUtils.dpToPx(10)))
        phone_combo_list.adapter = comboAdapter
    }


    /**
     * Handles only RESULT_OK, for three request codes: the coupon picker (REQUEST_CODE_COUPON),
     * the contact picker (999) and the combo detail screen (9999).
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            // A returned coupon applies only if the selected amount reaches its payAmount. For
            // example, amount 100 with payAmount 50 and discount 10 shows the used text followed
            // by "-" and the discount, and a payable amount of 90 rounded to 2 decimals. Below
            // payAmount the coupon is still stored but neither text changes.
            if (requestCode == PhoneChargeFragment.REQUEST_CODE_COUPON) {
                if (data?.getSerializableExtra("mData") != null) {
                    selectedCoupon = data?.getSerializableExtra("mData") as SelectCouponBean


                    //总费用
                    val amount = selectedCharge?.amount ?: 0.0
                    //判断费用是否达到优惠券标准
                    if (amount >= selectedCoupon!!.payAmount) {
                        val tv_coupon = findViewById<TextView>(R.id.select_coupon_tips)
                        tv_coupon.text =
                            getString(R.string.used) + "-" + selectedCoupon!!.discountAmount

                        val tv_real_money = findViewById<TextView>(R.id.tv_real_money)
                        tv_real_money.text = NumberHelp.formatTosepara(
                            NumberHelp.getNDec(
                                amount - selectedCoupon!!.discountAmount,
                                2
                            ).toDouble()
                        ).first
                    }
                } else {
                    //没有使用优惠券的状态
                    selectedCoupon = null
                    // No coupon came back: the payable amount goes back to the full price, and the
                    // tip shows the total coupon count again.
                    if (selectedCharge != null) {
                        val tv_real_money = findViewById<TextView>(R.id.tv_real_money)
                        tv_real_money.text =
                            NumberHelp.formatTosepara(
                                selectedCharge?.amount ?: 0.0
                            ).first
                    }
                    showCouponTips(couponList?.size ?: 0)
                }
            } else if (requestCode == 999) {
                // Brings the contact's number to 10 digits. A 10-digit number is used as it is; a
                // leading "0", "63" or "+63" is stripped when exactly 10 digits remain, so "+63"
                // followed by ten digits gives those ten. Anything else, including numbers under
                // 10 characters, ends at the error toast.
                showContact = data?.getParcelableExtra(LocalContactActivity.getKeyContactBean())
                //选择了联系人
                if ((showContact?.mobile?.length ?: 0) >= 10) {
                    val mobile = showContact?.mobile ?: ""
                    if (mobile.length == 10) {
                        setSelectedPhone(mobile)
                        return
                    }
                    if (mobile.startsWith("0")) {
                        val substring = mobile.substring(1, mobile.length)
                        if (substring.length == 10) {
                            setSelectedPhone(substring)
                            return
                        }

                    } else if (mobile.startsWith("63")) {
                        val substring = mobile.substring(2, mobile.length)
                        if (substring.length == 10) {
                            setSelectedPhone(substring)
                            return
                        }

                    } else if (mobile.startsWith("+63")) {
                        val substring = mobile.substring(3, mobile.length)
                        if (substring.length == 10) {
                            setSelectedPhone(substring)
                            return
                        }
                    }
                }
                // Reached when no normalisation rule produced 10 digits.
                Toast.makeText(this, getString(R.string.mobile_error), Toast.LENGTH_SHORT).show()
            }else if (requestCode == 9999){
                et_phone.setFocusable(true)
                et_phone.setFocusableInTouchMode(true)
                showKeyboardPanel()
                showHistoryList()
            }


        }
    }

    override fun onBackPressed() {
        // A first back press closes the keypad and history overlay, and only a second one leaves
        // the screen.
        if (keyboard_root_layout.visibility == View.VISIBLE) {
            hideHistoryView()
            hideKeyboardLayout()
        } else {
            super.onBackPressed()
        }
    }

    override fun onPause() {
        super.onPause()
        // The overlay is closed while the screen is paused, so it does not reappear open on
        // return.
        hideHistoryView()
        hideKeyboardLayout()
    }

    // ========== 内存泄漏处理 ==========
    override fun onDestroy() {
        super.onDestroy()
        // Takes off the listener added in registerKeyboardListener; the branch below JELLY_BEAN
        // uses the older method name for the same removal.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(this.globalLayoutListener)
        } else {
            this.window.decorView.viewTreeObserver.removeGlobalOnLayoutListener(this.globalLayoutListener)
        }

    }

    // ========== EventBus ==========
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EmptyPlaceholder) {
        // Delivered on the main thread. This reloads allHistory from storage, but filteredData
        // only catches up on the next filterHistory call.
        allHistory.clear()
        allHistory.addAll(PhoneNumberHelper.loadPhoneRecords())
    }

    private fun initPhoneInput() {
        // 直接使用自定义键盘
        keyboardUtil = KeyboardUtil(this)
        // The custom keypad types into et_phone, and the panel is shown or hidden through
        // showKeyboardPanel and hideKeyboardLayout.
        keyboardUtil.attachTo(this.et_phone)


        this.et_phone.setOnClickListener { onPhoneClick(it) }


        // The focus listener is installed only after 1000 ms, so focus the field gets during the
        // first second, such as the initial focus after layout, does not open the panel.
        Handler().postDelayed({
            this.et_phone.onFocusChangeListener = object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View?, hasFocus: Boolean) {
                    // Opens the panel only when it is not already open. History stays visible only
                    // while the number is incomplete.
                    if (hasFocus && !isKeyboardShowing()) {
                        this@PhoneChargeNewActivity.showKeyboardPanel()

                        this@PhoneChargeNewActivity.filterHistory(this@PhoneChargeNewActivity.et_phone.bankCardText)
                        if (this@PhoneChargeNewActivity.et_phone.bankCardText.length < 10) {
                            this@PhoneChargeNewActivity.showHistoryList()
                        } else {
                            this@PhoneChargeNewActivity.hideHistoryView()
                        }
                        handler.postDelayed(Runnable {
                            this@PhoneChargeNewActivity.moveCursorToEnd()
                        }, 200)
                    }
                }
            }
        },1000)

    }


    private fun initHistoryList() {
        // The adapter gets the filteredData instance itself, so clearing and refilling that list
        // and then calling notifyDataSetChanged updates the rows.
        mobile_historys.layoutManager = LinearLayoutManager(this)
        historyAdapter = PhoneMobileRecordAdapter(filteredData, object : PhoneMobileRecordAdapter.OnRecordActionListener {
            override fun onRecordSelected(
                position: Int,
                record: PhoneMobileRecord
            ) {

                // setText runs the watcher, which for a 10-digit record already filters history
                // and starts a lookup.
                et_phone.setText(formatPhone(record.mobile ?: ""))
                handler.postDelayed(Runnable { moveCursorToEnd() }, 200)

                // The label is written as flagStr(type). For example, flagStr "Mine" with type "X"
                // gives "Mine(X)", which buildCurrentRecord later splits on "(".
                val type = record.type
                val typeRecord = record.flagStr + "(" + (if (type != null) type else "") + ")"
                setTypeLabel(2, typeRecord)
                // Passing true shows LoadDialog, which requestProducts' onComplete dismisses.
                refreshProduct(true)

                hideKeyboardLayout()
                hideHistoryView()
            }

            override fun onClearHistory() {
                showClearHistoryDialog()
            }

        })
        mobile_historys.adapter = historyAdapter
    }

    // ========== 点击事件 - 电话输入 ==========

    private fun onLayoutClick(v: View) {
        // A tap outside the field closes the overlay and refetches products when the number is
        // complete.
        hideKeyboardLayout()
        hideHistoryView()
        if (et_phone.bankCardText.length == 10)
            this.refreshProduct(false)

    }

    private fun hideHistoryView() {
        val history = findViewById<View>(R.id.mobile_historys)
        history.visibility = View.GONE
    }


    private fun onAddClick(view: View?) {
        BatchPhoneChargeActivity.launch(this)
    }

    private fun onPhoneClick(v: View?) {
        // Same steps as the delayed focus listener, but without checking whether the panel is
        // already open.
        this.showKeyboardPanel()
        this.filterHistory(this.et_phone.bankCardText)
        if (this.et_phone.bankCardText.length < 10) {
            this.showHistoryList()
        } else {
            this.hideHistoryView()
        }
        handler.postDelayed(Runnable {
            this@PhoneChargeNewActivity.moveCursorToEnd()
        }, 200)
    }

    private fun onBackClick(view: View?) {
        finish()
    }


    private fun onOperatorClick(v: View) {
        showOperatorDialog()
    }

    private fun onCouponClick(view: View?) {
        // isFastDoubleClick filters a second tap that comes too soon. Without a selected charge
        // the picker gets an amount of 0.0, and it always gets the current selectedCoupon.
        if (!DoubleUtils.isFastDoubleClick()) {
            var amount : Double = 0.0
            if (this.selectedCharge != null) {
                amount = this.selectedCharge?.amount ?: 0.0
            }
            ChooseCouponActivity.start(
                this,
                "TELEPHONE_FEE",
                0,
                amount,
                PhoneChargeFragment.REQUEST_CODE_COUPON,
                selectedCoupon
            )
        }
    }

    private fun onContactClick(view: View?) {
        // Request code 999 is handled by the contact branch of onActivityResult.
        if (!DoubleUtils.isFastDoubleClick()) {
            LocalContactActivity.startForResult(this, "", 999)
        }
    }

    private fun onPayClick(view: View?) {
        if (!DoubleUtils.isFastDoubleClick()) {

            // Needs both a selected amount and a 10-digit number; a "0" is put in front, so
            // "1234567890" is sent as "01234567890".
            if (selectedCharge != null) {
                val phone = et_phone.bankCardText
                if (!phone.isNullOrEmpty() && phone.length == 10) {
                    val realPhone = "0" + phone
                    createBillOrder(realPhone, selectedCharge?.amount ?: 0.0, selectedCharge)
                } else showToast(getString(R.string.mobile_remind))
            }else showToast(getString(R.string.choose_money))

        }
    }



    // ========== 创建订单 ==========
    private fun createBillOrder(phone: String, amount: Double, charge: PhoneChargeV19?) {
        // LoadDialog is shown here and closed in onComplete. The request carries the coupon code
        // (null without a coupon), the vendor and the proItemCode of the last product list.
        LoadDialog.show(this)
        val req = PhoneNumberHelper.buildBillOrderReqV19(phone, amount, charge, selectedCoupon?.code, vendor, proItemCode)
        execute(TradeRepository.createBillOrder2(req), object : LoginValidCallback<JSONObject?>(this@PhoneChargeNewActivity) {
            override fun onSuccess(t: JSONObject?) {
                super.onSuccess(t)
                // The response JSON gets the member id, a timestamp and the user's phone added,
                // then opens the payment dialog. Code -2 only dismisses the dialog, code 0 closes
                // this screen, and other codes leave both open.
                if (t != null) {
                    historyAdapter?.notifyDataSetChanged()
                    t.put("memberId", UserInfo.getInstance().uid)
                    t.put("timestamp", System.currentTimeMillis())
                    t.put("cellphone", UserInfo.getInstance().mobile)
                    val payDialog = OpenPayDialogFragment.newInstance(t)
                    payDialog.setPayCallback(object : PayResultCallback {
                        override fun onPayResult(message: String?, code: Int, result: PayResult?) {
                            if (code == -2) {
                                payDialog.dismissAllowingStateLoss()
                            } else if (code == 0) {
                                this@PhoneChargeNewActivity.finish()
                            }
                        }
                    })
                    payDialog.show(this@PhoneChargeNewActivity.supportFragmentManager, "open-pay")
                    // The number goes into history as soon as the payment dialog is shown,
                    // whatever the payment result turns out to be.
                    saveCurrentRecord()
                }
            }

            override fun onComplete() {
                super.onComplete()
                LoadDialog.dismiss(this@PhoneChargeNewActivity)
            }
        })
    }

    // ========== 保存历史记录 ==========
    private fun saveCurrentRecord() {
        // The record is built from the current input and label, then merged into allHistory by
        // addPhoneRecord, and the whole list is persisted.
        val record = buildCurrentRecord()
        PhoneNumberHelper.addPhoneRecord(record, allHistory)
        PhoneNumberHelper.savePhoneRecords(allHistory)
    }

    // ========== 历史记录相关 ==========
    private fun loadHistoryData() {
        // Called once from onInit; it appends to both lists instead of replacing them.
        allHistory.addAll(PhoneNumberHelper.loadPhoneRecords())
        filteredData.addAll(allHistory)
    }

    fun clearCouponTips() {
        findViewById<TextView>(R.id.select_coupon_tips)?.text = getString(R.string.no_coupon)
    }

    fun updateCouponTips(){
        // With values [10, 50, 100] and a selected amount of 50, two coupons qualify. Without a
        // positive amount, the total of three is shown instead. An empty or null couponList leaves
        // the tip text unchanged.
        val size = couponList?.size ?: 0
        if (size>0){
            var couponAvailableCount = 0
            (couponList ?: ArrayList<Int>()).forEach {
                if ((selectedCharge?.amount ?: 0.0) >= it){
                    couponAvailableCount ++
                }
            }
            if (selectedCharge !=null&& (selectedCharge?.amount ?: 0.0)>0.0) {
                showCouponTips(couponAvailableCount)
            }else {
                showCouponTips(couponList?.size ?: 0)
            }
        }
        // Every call drops the chosen coupon, disables pay and resets the payable amount to the
        // full price, or to 0 when nothing is selected.
        selectedCoupon = null
        findViewById<TextView>(R.id.bt_pay).isEnabled = false
        //更新优惠券之后也需要更新实际应付款
        val tvRealMoney = findViewById<TextView>(R.id.tv_real_money)
        tvRealMoney.text = NumberHelp.formatTosepara(
            selectedCharge?.amount ?: 0.0
        ).first

    }

    fun showCouponTips(size: Int) {
        // 0 shows the no-coupon text, 1 the singular format and any other count the plural format,
        // with the count filled in as a string.
        if (size != 0) {
            val tips =
                findViewById<TextView>(R.id.select_coupon_tips) ?: return
            tips.text = if (size != 1) String.format(
                getString(R.string.coupon_pecies),
                *arrayOf<Any?>(size.toString())
            ) else String.format(
                getString(R.string.coupon_pecie_one),
                *arrayOf<Any?>(size.toString())
            )
        } else findViewById<TextView>(R.id.select_coupon_tips)?.text = getString(R.string.no_coupon)
    }


    private fun buildCurrentRecord(): PhoneMobileRecord {
        // Derives the record's flag and name from the number and the operator label.
        val record = PhoneMobileRecord()
        record.setMobile(et_phone.bankCardText.toString())

        // split always yields at least one element, so the check below always passes. A label such
        // as "Other (X)" gives "Other " and "X)", and the ")" is removed from the type below.
        val type = findViewById<TextView>(R.id.tv_type).getText().toString().split("(")
        if (type.isNotEmpty()) {
            record.flagStr = type[0]

            // Flag 1 with the own-number text applies when the number equals the user's own mobile
            // suffix.
            if (record.getMobile() == PhoneNumberHelper.getUserMobileSuffix()) {
                record.setFlag(1)
                record.flagStr = getString(R.string.msg_self_mobile)
            } else if (showContact != null) {
                if (record.mobile == contactPhone) {
                    record.setFlag(2)
                    record.flagStr = showContact?.localName ?: ""
                }
            } else {
                // Flag 0 with the other-number text applies when no contact has ever been chosen.
                record.setFlag(0)
                record.flagStr = getString(R.string.msg_other_mobile)
            }
        }
        // After a pick in the operator dialog the label is the bare vendor, so the type is that vendor.
        record.type = if (type.size > 1) type[1].replace(")", "") else vendor
        return record
    }


    /**
     * A non-empty query keeps the records whose mobile contains it, for example "917" anywhere in
     * the number, and makes the overlay and the list visible. An empty query restores the full
     * list without changing visibility.
     */
    private fun filterHistory(query: String?) {
        if (!TextUtils.isEmpty(query)) {
            filteredData.clear()
            val upperQuery = query?.uppercase() ?: ""
            for (record in allHistory) {
                val mobile = record.mobile

                if (mobile.contains(upperQuery)) {
                    filteredData.add(record)
                }
            }
            this.findViewById<RelativeLayout>(R.id.keyboard_root_layout).setVisibility(View.VISIBLE)
            this.findViewById<RecyclerView>(R.id.mobile_historys)
                .setVisibility(View.VISIBLE)
            historyAdapter?.notifyDataSetChanged()
        } else {
            filteredData.clear()
            filteredData.addAll(allHistory)
            historyAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Style -1 hides the label row, 1 shows it in red (used for unsupported numbers and network
     * errors), and any other style shows it in blue. The text is assigned last in every case, so
     * callers pass "" with -1.
     */
    private fun setTypeLabel(style: Int, text: String?) {
        if (style != -1) {
            if (style == 1) {
                findViewById<RelativeLayout>(R.id.layout_type).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_type).setTextColor(
                    resources.getColor(R.color.red_F43E2E)
                )
            } else {
                findViewById<RelativeLayout>(R.id.layout_type).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_type).setTextColor(
                    resources.getColor(R.color.blue_common)
                )
            }
        } else {
            findViewById<TextView>(R.id.tv_type).text = ""
            findViewById<RelativeLayout>(R.id.layout_type).visibility = View.GONE
        }
        findViewById<TextView>(R.id.tv_type).text = text
    }

    /**
     * On confirm, an empty list is written to storage and both in-memory lists are cleared. Cancel
     * does nothing.
     */
    private fun showClearHistoryDialog() {
        DialogHelper.showConfirm(
            this,
            getString(R.string.is_delete_contact_history_tips),
            null,
            null,
            null,
            object : InputDialogCallback {
                override fun onBtnCancel(view: View?) {
                }

                // The coupon tip is reset only when there are no coupon values at all.
                override fun onBtnConfirm(view: View?) {
                    PhoneNumberHelper.savePhoneRecords(ArrayList<PhoneMobileRecord>())
                    allHistory.clear()
                    filteredData.clear()
                    historyAdapter?.notifyDataSetChanged()

                    if ((couponList?.size ?: 0) == 0) clearCouponTips()
                }
            })
    }


    /**
     * Hides the keypad's outer container as well as the keys. onBackPressed checks the outer
     * container's visibility to decide whether a back press only closes the overlay.
     */
    private fun hideKeyboardLayout() {
        isKeyboardShowing = false
        findViewById<View>(R.id.keyboard_root_layout).visibility = View.GONE
        findViewById<View>(R.id.keyboard_layout).visibility = View.GONE
    }

    /**
     * Sets the flag and both containers together, mirroring hideKeyboardLayout.
     */
    private fun showKeyboardPanel() {
        isKeyboardShowing = true
        findViewById<View>(R.id.keyboard_root_layout).visibility = View.VISIBLE
        findViewById<View>(R.id.keyboard_layout).visibility = View.VISIBLE
    }

    /**
     * Read by the focus listener and by requestProducts' onError.
     */
    fun isKeyboardShowing(): Boolean {
        return isKeyboardShowing
    }

    /**
     * Puts a space after the 4th and the 8th character, so "0123456789" becomes "0123 4567 89".
     * Characters after the 8th get no further spaces.
     */
    private fun formatPhone(mobile:String):String{
        val s: StringBuffer = StringBuffer()
        for (i in mobile.indices) {
            val c = mobile[i]
            s.append(c)
            if (i == 3 || i == 7) {
                s.append(" ")
            }
        }
        return s.toString()
    }

    /**
     * Saves the field text as displayed, spaces included; onInit reads it back under the same
     * "phoneNum" key.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val editText = findViewById<EditText>(R.id.et_phone)
        outState.putString(
            "phoneNum",
            editText?.text?.toString()
        )
    }

    /**
     * Puts the cursor after the last character, or at 0 when the field has no text.
     */
    private fun moveCursorToEnd() {
        val editText = findViewById<EditText>(R.id.et_phone)
        editText.setSelection(if (editText.text != null) editText.text.toString().length else 0)
    }

    /**
     * contactPhone is stored before setText, so that refreshProductsUi, started through the
     * watcher, can already match the number to the contact.
     */
    private fun setSelectedPhone(phone: String) {
        val formattedPhone = formatPhone(phone)
        this.contactPhone = phone
        this.findViewById<PhoneEditText>(R.id.et_phone).setText(formattedPhone)
        // The 200 ms delay lets the new text settle before the cursor moves.
        handler.postDelayed(Runnable { moveCursorAfterRestore() }, 200)

        // 手机号变化后清空运营商
        setTypeLabel(-1, "")

        // 隐藏提示和历史
        this.findViewById<View>(R.id.keyboard_root_layout).setVisibility(View.GONE)

    }

    /**
     * Also puts the cursor after the last character, but is only used by setSelectedPhone.
     */
    private fun moveCursorAfterRestore() {
        val editText = findViewById<EditText>(R.id.et_phone)
        editText.setSelection(if (editText.text != null) editText.text.toString().length else 0)
    }


    /**
     * Loads the local product list from JsonUtils. When it holds both amounts and combos, every
     * item is marked hidden before being drawn.
     */
    fun loadDefaultCharges() {
        productList = JsonUtils.getPhoneChargeList(this, null)
        if ((productList?.productDetailList?.size ?: 0) > 0) {
            // 同时有套餐时，本地默认产品全部置为隐藏
            if ((productList?.types?.size ?: 0) > 0) {
                for (charge in productList?.productDetailList ?: ArrayList<PhoneChargeV19>()) {
                    charge.setHide(true)
                }
                for (combo in productList?.types ?: ArrayList<MobileProductList.TypesBean>()) {
                    combo.setHide(true)
                }
            }
        }
        // This also runs the vendor and label logic of refreshProductsUi whenever the local list
        // carries a vendor.
        refreshProductsUi()
    }


    /**
     * Asks the server for the coupon values of the "TELEPHONE_FEE" category. The error and
     * completion overrides only pass through to the base callback.
     */
    private fun loadCouponDenomination() {
        execute(
            TradeRepository.getEffectCouponCount2("TELEPHONE_FEE"),
            LoginValidCallback.wrap(this, object : LoginValidCallback<List<Int>?>(this@PhoneChargeNewActivity) {
                override fun onSuccess(t: List<Int>?) {
                    super.onSuccess(t)
                    // Applied 200 ms later on the main looper. Only a non-empty result is stored
                    // and reveals the coupon row.
                    Handler().postDelayed(Runnable {
                        if (t != null && t.isNotEmpty()) {
                            this@PhoneChargeNewActivity.couponList = t
                            this@PhoneChargeNewActivity.showCouponAreaFor()
                        }
                    }, 200)
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                }

                override fun onComplete() {
                    super.onComplete()
                }
            })
        )
    }

    /**
     * Shows the coupon selection row and its count. showCouponArea below controls different views:
     * the divider and the coupon container.
     */
    fun showCouponAreaFor() {
        findViewById<RelativeLayout>(R.id.rl_select_coupon)?.visibility = View.VISIBLE
        showCouponTips(couponList?.size ?: 0)
    }

    /**
     * Called after products arrive, and hidden again by showNoProductState.
     */
    private fun showCouponArea() {
        findViewById<View>(R.id.line1)!!.visibility = View.VISIBLE
        findViewById<View>(R.id.ll_coupons).visibility = View.VISIBLE
    }


    private fun showOperatorDialog() {
        // The dialog is 4/5 of the screen width and lists the operators in two columns with 10 dp
        // and 15 dp gaps.
        val dialog = JBaseDialog(
            this,
            ScreenUtils.getScreenWidth() * 4 / 5,
            0,
            R.layout.rv_operator_dialogs,
            R.style.dialogStyleDefault
        )
        val btnClose = dialog.findViewById<TextView>(R.id.tv_set)
        val rvOperators = dialog.findViewById<RecyclerView>(R.id.rv_operator)
        rvOperators.layoutManager = GridLayoutManager(this, 2)

        rvOperators.addItemDecoration(
            GridSpaceItemDecoration(
                2, AppUtils.dpToPx(10), AppUtils.dpToPx(15)
            )
        )

        val phoneOperators: List<NumberOperator> = PhoneNumberHelper.getNumberOperators()

        val adapter = OperatorAdapter(this, phoneOperators)
        adapter.setListener(object : OperatorAdapter.OperatorListener {
            override fun onOperatorSelected(position: Int, operator: String) {
                // The vendor changes as soon as an operator is tapped, even before the dialog is
                // closed. The flag makes the next redraw show the bare vendor.
                vendor = operator

                isTextFromOperatorDialog = true
                // Only the tapped operator stays checked.
                phoneOperators.forEachIndexed { i, o -> o.isChecked = (i == position) }
                adapter.notifyDataSetChanged()
            }
        })
        rvOperators.adapter = adapter

        // Closing requests products by vendor alone; with no cache map passed, an error has no
        // cached fallback.
        btnClose.setOnClickListener {
            dialog.dismiss()
            this.requestProducts(null, false, vendor)
        }
        dialog.show()
    }


    /**
     * Shows the overlay and history list, then applies the current text as the filter.
     */
    private fun showHistoryList() {
        findViewById<View>(R.id.keyboard_root_layout).visibility = View.VISIBLE

        this.findViewById<RecyclerView>(R.id.mobile_historys).visibility = View.VISIBLE
        filterHistory(this.et_phone.bankCardText)
    }


    /**
     * cacheList is the fallback for errors, mIsShowDialog controls whether onComplete closes
     * LoadDialog, and mobileStr is a vendor to query by.
     */
    private fun requestProducts(cacheList: Map<String, MobileProductList>?, mIsShowDialog: Boolean?= null, mobileStr: String?= null) {
        // The typed number is sent only when no vendor is given; with a vendor the number sent is
        // "" and the vendor is sent instead.
        val queryMobile = if (mobileStr.isNullOrEmpty()) et_phone.bankCardText.toString() else ""
        execute(TradeRepository.getPhoneProductList(queryMobile, 0, mobileStr ?: ""),
            object : LoginValidCallback<MobileProductList?>(this@PhoneChargeNewActivity) {
                override fun onSuccess(productList: MobileProductList?) {
                    super.onSuccess(productList)
                    this@PhoneChargeNewActivity.productList = productList
                    // Products are shown only when productDetailList is non-null and at least one
                    // of the amount or combo lists has entries; otherwise the no-product state is
                    // used.
                    if (!(this@PhoneChargeNewActivity.productList == null || this@PhoneChargeNewActivity.productList!!.productDetailList == null)) {
                        if (((this@PhoneChargeNewActivity.productList!!.productDetailList?.size ?: 0) > 0) || ((this@PhoneChargeNewActivity.productList!!.types?.size ?: 0) > 0)) {
                            this@PhoneChargeNewActivity.refreshProductsUi()

                            // A list is cached only for the user's own number: a stored mobile
                            // starting with "63" whose remaining digits equal the input.
                            if (et_phone.bankCardText.length == 10) {
                                val mobile = UserInfo.getInstance().mobile
                                if (mobile.startsWith("63")) {
                                    val second = mobile.substring(2, UserInfo.getInstance().mobile.length)
                                    if (second == this@PhoneChargeNewActivity.et_phone.bankCardText) {
                                        CachesHelp.saveMobilePhoneProductList(
                                            this@PhoneChargeNewActivity.et_phone.bankCardText.toString(), this@PhoneChargeNewActivity.productList
                                        )
                                    }
                                }
                            }

                            this@PhoneChargeNewActivity.showCouponArea()
                        } else {
                            showNoProductState()
                        }
                    } else {
                        this@PhoneChargeNewActivity.showNoProductState()
                    }

                    // A response without a vendor always ends with the red unsupported label, even
                    // when products were drawn.
                    if (this@PhoneChargeNewActivity.productList?.vendor.isNullOrEmpty()) {
                        val string =
                            this@PhoneChargeNewActivity.getString(R.string.not_support_this_phone_recharge)
                        setTypeLabel(1, string)
                    }
                    // Any amount chosen before is dropped, because the list it belonged to was
                    // replaced.
                    this@PhoneChargeNewActivity.selectedCharge = null
                }

                // A cached list for the current number is shown in place of an error.
                override fun onError(e: Throwable?) {
                    super.onError(e)

                    if (cacheList?.containsKey(this@PhoneChargeNewActivity.et_phone.bankCardText) ?: false) {
                        this@PhoneChargeNewActivity.productList = cacheList?.get(this@PhoneChargeNewActivity.et_phone.bankCardText)
                        this@PhoneChargeNewActivity.refreshProductsUi()

                        this@PhoneChargeNewActivity.showCouponArea()

                    } else {
                        // A SocketTimeoutException as the cause selects the timeout text; every
                        // other error shows the general network text.
                        var timeoutStatus = false
                        if (e != null && e.cause is SocketTimeoutException) {
                            timeoutStatus = true
                        }
                        // 只在 10 位手机号时显示错误
                        val phone = this@PhoneChargeNewActivity.et_phone.bankCardText
                        // Without a cache entry, an incomplete number or an open keypad ends the
                        // handler without changing the screen.
                        if (!(phone.length == 10) || this@PhoneChargeNewActivity.isKeyboardShowing()) {
                            return
                        }
                        showNoProductState()

                        val string =
                            this@PhoneChargeNewActivity.getString(if (timeoutStatus) R.string.network_timeout else R.string.network_error)
                        this@PhoneChargeNewActivity.setTypeLabel(1, string)
                    }

                }

                // Closes the loading dialog only for calls that opened it through
                // refreshProduct(true).
                override fun onComplete() {
                    super.onComplete()
                    if (mIsShowDialog == true) {
                        LoadDialog.dismiss(this@PhoneChargeNewActivity)
                    }
                }
            }
        )
    }

    /**
     * Sets isChecked on every item, true only at selectedIndex, so exactly one item is checked
     * when the index is in range.
     */
    private fun markChargeSelected(list: List<PhoneChargeV19>, selectedIndex: Int) {
        for (i in list.indices) {
            list[i].isChecked = (i == selectedIndex)
        }
    }

    /**
     * Disables pay, hides the coupon area, shows the red unsupported label, and then falls back to
     * the local default products.
     */
    fun showNoProductState() {
        findViewById<TextView>(R.id.bt_pay).isEnabled = false
        findViewById<View>(R.id.line1).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_coupons).visibility = View.GONE
        val string = getString(R.string.not_support_this_phone_recharge)
        setTypeLabel(1, string)
        // If the default list carries a vendor, the refreshProductsUi run from here replaces the
        // red label with a blue one.
        loadDefaultCharges()
    }

    private fun refreshProductsUi() {
        val list = this.productList
        // Does nothing unless productDetailList is non-null, even when combos are present.
        if (list != null && list.productDetailList != null) {
            proItemCode = list.proItemId

            // Each section is refilled and shown when its list has entries, and hidden together
            // with its title when it is empty.
            if (list.productDetailList?.isNotEmpty() == true) {
                this.phoneChargeList.clear()
                this.phoneChargeList.addAll(list.productDetailList ?: ArrayList<PhoneChargeV19>())
                chargeAdapter?.notifyDataSetChanged()
                phone_charge_list.visibility = View.VISIBLE
                buyLoadTitle.visibility = View.VISIBLE
            } else {
                phone_charge_list.visibility = View.GONE
                buyLoadTitle.visibility = View.GONE
            }

            if (list.types?.isNotEmpty() == true) {
                this.comboList.clear()
                this.comboList.addAll(list.types ?: ArrayList<MobileProductList.TypesBean>())
                comboAdapter?.notifyDataSetChanged()
                buyCombo.visibility = View.VISIBLE
                phone_combo_list.visibility = View.VISIBLE
            } else {
                buyCombo.visibility = View.GONE
                phone_combo_list.visibility = View.GONE
            }

            // A non-empty vendor in the list replaces the field and sets a blue label. For the
            // user's own number and vendor "X" the label reads the own-number text followed by "
            // (X)".
            if (!TextUtils.isEmpty(list.vendor)) {
                var label = list.vendor ?: ""
                vendor = label
                // 运营商由弹窗选择时直接显示运营商名
                if (isTextFromOperatorDialog) {
                    // After an operator-dialog pick the label stays the bare vendor, and the flag
                    // is used up here.
                    isTextFromOperatorDialog = false
                } else {
                    // The contact's name is used only when the typed number equals contactPhone.
                    val phone = et_phone.bankCardText
                    label = if (phone == PhoneNumberHelper.getUserMobileSuffix()) {
                        getString(R.string.msg_self_mobile) + " (" + vendor + ")"
                    } else if (contactPhone == phone) {
                        (showContact?.localName ?: "") + " (" + vendor + ")"
                    } else {
                        getString(R.string.msg_other_mobile) + " (" + vendor + ")"
                    }
                }
                setTypeLabel(2, label)
            }
        }
    }

    /**
     * Shows any cached list for the number at once and then always asks the network, handing over
     * the cache map as the error fallback.
     */
    private fun refreshProduct(mIsShowDialog: Boolean? = false) {
        val productMap: Map<String, MobileProductList>? =
            CachesHelp.getMobilePhoneProductList()

        if (productMap?.containsKey(et_phone.bankCardText) ?:false) {
            this.productList = productMap?.get(et_phone.bankCardText)
            this.refreshProductsUi()
            this.showCouponArea()
        }

        // The dialog opened here is closed by requestProducts' onComplete when the same flag is
        // true.
        if (mIsShowDialog == true) {
            LoadDialog.show(this)
        }
        this.requestProducts(productMap, mIsShowDialog)
    }

}
