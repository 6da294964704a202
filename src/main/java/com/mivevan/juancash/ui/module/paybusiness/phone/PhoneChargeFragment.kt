/*
 * Shows a grid of phone charge items for the supplier detected from the typed number, lets the
 * user pick one and an optional coupon, and then creates a bill order that opens a payment dialog.
 * Supplier data arrives from a cache read on a background thread and from the network in lazyLoad.
 * Both paths, and edits to the phone field, end in switchType, which sets the supplier icon and
 * rebuilds phoneList from phoneDataMap. bindViews must run before initData and lazyLoad, because
 * those paths use the lateinit mEtPhone and mIvType. The chosen item is tracked by selectedCharge
 * and its x_checked flags, and refreshRealMoney and onActivityResult keep the shown price in step
 * with the coupon.
 */
package com.mivevan.juancash.ui.module.paybusiness.phone

import android.app.Activity
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.android.framework.logger.AppLogger
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.tools.DoubleUtils
import com.mivevan.juancash.R
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.base.fragment.LazyFragment
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.charge.phone.PhoneChargeBean
import com.mivevan.juancash.bean.charge.phone.PhoneCodeData
import com.mivevan.juancash.bean.charge.phone.PhoneData
import com.mivevan.juancash.bean.coupon.SelectCouponBean
import com.mivevan.juancash.bean.payV3.PayResult
import com.mivevan.juancash.ui.module.businesspay.PayResultCallback
import com.mivevan.juancash.ui.module.businesspay.coupon.ChooseCouponActivity
import com.mivevan.juancash.ui.module.businesspay.pay.dialog.OpenPayDialogFragment
import com.mivevan.juancash.ui.view.text.PhoneEditText
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.help.cache.CachesHelp
import com.mivevan.juancash.util.help.cache.ChargeSupplierHelp
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.txt.NumberHelp

class PhoneChargeFragment : LazyFragment() {

    companion object {
        /**
         * Bundle key used both for the index passed to newInstance and for pageType in saved
         * state.
         */
        val INDEX_KEY = "key_index"
        /**
         * Passed to ChooseCouponActivity.start and matched again in onActivityResult to pick up
         * the chosen coupon.
         */
        val REQUEST_CODE_COUPON = 0x03E9

        fun newInstance(index: Int): PhoneChargeFragment {
            val fragment = PhoneChargeFragment()
            val args = Bundle()
            args.putInt(INDEX_KEY, index)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Adapter and list are created in initData; the adapter keeps this same list instance, so
     * later updates change it in place.
     */
    lateinit var loadAdapter: PromoAdapter
    lateinit var phoneList: MutableList<PhoneChargeBean>
    /**
     * Set only by bindViews; reading either view before that throws, because they are lateinit.
     */
    lateinit var mEtPhone: PhoneEditText
    lateinit var mIvType: ImageView

    /**
     * A value of 0 selects each supplier's phoneCharge list; any other value selects its combo
     * list, and 1 also shows the tips1 text.
     */
    var pageType = 0
    var supplierKey: String = PhoneNumberHelper.getGlobe()
    /**
     * Stays null until the cache load or the network reply fills it; the cache load writes it only
     * while it is still null, so it never replaces network data.
     */
    var phoneDataMap: Map<String, PhoneData>? = null
    var selectedCharge: PhoneChargeBean? = null
    var selectedAmount = 0.0

    /**
     * Cleared by refreshRealMoney on every new item choice, so a coupon picked for an earlier
     * amount is dropped.
     */
    var selectedCoupon: SelectCouponBean? = null
        private set
    var couponThresholds: MutableList<Int>? = null //优惠券门槛(可用)
    val phoneCodeMap: HashMap<String, List<String>> = HashMap()

    /**
     * Zero means no layout pass has been measured yet; the first pass stores the full visible
     * height here as the reference.
     */
    private var baseWindowHeight = 0

    override fun getLayoutId(): Int = R.layout.fragment_phone_charge

    override fun initComponents() {
        super.initComponents()
        // When the fragment was not built with newInstance, arguments is null and pageType keeps
        // its default of 0.
        arguments?.let {
            pageType = it.getInt(INDEX_KEY)
        }
    }

    override fun initData() {
        super.initData()
        // The coupon row is shown here only if couponThresholds was filled before initData ran.
        if ((couponThresholds?.size ?: 0) > 0) {
            showCouponView()
        }
        if (pageType == 1) {
            view?.findViewById<TextView>(R.id.tips1)!!.visibility = View.VISIBLE
        }
        phoneList = arrayListOf()
        // The position indexes phoneList. The listener marks only that row as checked, redraws the
        // grid and copies the amount, and on the combo page it shows the item's description.
        // refreshRealMoney then recounts usable coupons and clears any coupon already chosen.
        loadAdapter = PromoAdapter(context, phoneList, pageType, object : PromoAdapter.BeanListener {
            override fun onBeanSelected(position: Int, bean: PhoneChargeBean) {
                selectedCharge = phoneList[position]
                markChecked(phoneList, position)
                loadAdapter.notifyDataSetChanged()
                selectedAmount = phoneList[position].amount

                if (pageType == 1) {
                    view?.findViewById<TextView>(R.id.tips1)!!.text = phoneList[position].description
                }
                refreshRealMoney()
            }
        })

        // Three-column vertical grid with 12dp spacing between cells.
        view?.findViewById<RecyclerView>(R.id.rv_load)?.run {
            layoutManager = GridLayoutManager(this@PhoneChargeFragment.context, 3, RecyclerView.VERTICAL, false)
        }
        view?.findViewById<RecyclerView>(R.id.rv_load)
            ?.addItemDecoration(GridSpacingItemDecoration(3, com.blankj.utilcode.util.ConvertUtils.dp2px(12f), false))

        view?.findViewById<RecyclerView>(R.id.rv_load)?.adapter = loadAdapter
        view?.findViewById<Button>(R.id.bt_pay)?.setOnClickListener { onPayClick(it) }
        view?.findViewById<RelativeLayout>(R.id.rl_select_coupon)
            ?.setOnClickListener { onCouponClick(it) }

        // The watcher is attached to mEtPhone, so bindViews has to be called before this point.
        addAmountWatcher()

        // Registered here and removed in onDestroyView, because the listener looks up views that
        // exist only while the fragment's view is alive.
        activity?.window?.decorView?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
    }

    override fun onDestroyView() {
        activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        super.onDestroyView()
    }

    /**
     * Restores pageType and the selected item. selectedAmount is recomputed from the restored
     * item's amount, or 0 when the item's amount is null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            pageType = savedInstanceState.getInt(INDEX_KEY)
            if (savedInstanceState.getParcelable<PhoneChargeBean>("mData") != null) {
                selectedCharge = savedInstanceState.getParcelable<PhoneChargeBean>("mData")
                selectedAmount = (selectedCharge?.amount ?: 0).toDouble()
            }
        }
    }
    /**
     * The item is saved under "mData" only when one is selected; onCreate reads the same key back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(INDEX_KEY, pageType)
        if (selectedCharge != null) {
            outState.putParcelable("mData", selectedCharge)
        }
    }

    fun bindViews(editText: PhoneEditText, imageView: ImageView) {
        this.mEtPhone = editText
        this.mIvType = imageView
    }

    /**
     * The cache load and the network requests run together, so either may finish first; both
     * update the grid through switchType.
     */
    override fun lazyLoad() {
        loadPhoneDataAsync()
        requestPhoneData()
    }

    /**
     * The cache is read off the main thread, and the result is applied on the UI thread. If the
     * fragment has no activity by then, the result is dropped.
     */
    private fun loadPhoneDataAsync() {
        Thread {
            val cachedMap = ChargeSupplierHelp.getPhoneAll() ?: HashMap()
            activity?.runOnUiThread {
                if (phoneDataMap == null) {
                    phoneDataMap = cachedMap
                }
                // supplierKey is recomputed from the current field text, and the grid switches
                // only when the map holds that supplier.
                if (hasPhoneData()) {
                    supplierKey = PhoneNumberHelper.findOperatorForNumber(
                        supplierKey,
                        mEtPhone.text.toString()
                    )
                    switchType(supplierKey)
                }
                // Cached phone codes are merged into phoneCodeMap only when the cache returns a
                // non-empty map.
                if (CachesHelp.getPhoneCodeMap() != null && !CachesHelp.getPhoneCodeMap().isEmpty()) {
                    phoneCodeMap.putAll(CachesHelp.getPhoneCodeMap())
                }
            }
        }.start()
    }

    /**
     * Two independent requests: one for every supplier's charge lists and one for phone codes.
     */
    private fun requestPhoneData() {
        sendRequest(TradeRepository.getPhoneApplies2(PhoneNumberHelper.ALL),
            LoginValidCallback.wrap(context, object : LoginValidCallback<Map<String, PhoneData>>(context) {
                override fun onSuccess(data: Map<String, PhoneData>?) {
                    super.onSuccess(data)
                    // A null reply leaves the map unchanged. Otherwise the map is stored for the
                    // next cache load and the grid is rebuilt without a hasPhoneData check, so a
                    // supplier missing from the reply leaves the grid empty.
                    data?.run {
                        phoneDataMap = this
                        ChargeSupplierHelp.savePhoneAll(phoneDataMap)
                        switchType(supplierKey)
                    }
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                }
            })
        )

        sendRequest(TradeRepository.getPhoneCode2(),
            LoginValidCallback.wrap(context, object : LoginValidCallback<PhoneCodeData>(context) {
                override fun onSuccess(data: PhoneCodeData?) {
                    super.onSuccess(data)
                    // The codes are cached first. supplierKey is then recomputed from the current
                    // number, and the grid switches only if that supplier has data.
                    data?.run {
                        CachesHelp.setPhoneCode(data)
                        supplierKey = PhoneNumberHelper.findOperatorForNumber(supplierKey, mEtPhone.bankCardText.orEmpty())
                        if (hasPhoneData()) {
                            switchType(supplierKey)
                        }
                    }
                }
            })
        )
    }

    /**
     * Elvis binds tighter than >, so this reads (size ?: 0) > 0 && entry exists. For example, a
     * map holding only the Globe key gives false while supplierKey is Smart.
     */
    private fun hasPhoneData() = phoneDataMap?.size ?: 0 > 0 && phoneDataMap?.get(supplierKey) != null

    /**
     * Fast repeated taps are ignored. A missing item gives the amount hint, and a number that is
     * not exactly 10 characters gives the phone hint; either is shown as a toast.
     */
    private fun onPayClick(view: View?) {
        if (!DoubleUtils.isFastDoubleClick()) {
            var message: String? = null
            selectedCharge?.run {
                mEtPhone.bankCardText.let {
                    if (it != null && it.length == 10) {
                        // A "0" is prefixed to the 10 digits, so "1234567890" is sent as
                        // "01234567890".
                        createOrder("0$it", selectedAmount, selectedCharge!!)
                    } else {
                        message = getString(R.string.phone_hint)
                    }
                }
            } ?: run {
                message = getString(R.string.amount_hint)
            }

            message?.let {
                showToast(it)
            }
        }
    }

    /**
     * The loading dialog shown here is dismissed in onComplete.
     */
    private fun createOrder(phone: String, amount: Double, charge: PhoneChargeBean) {
        LoadDialog.show(activity)
        // The coupon code is null when no coupon is selected.
        val req = PhoneNumberHelper.buildBillOrderReq(
            phone, amount, charge, selectedCoupon?.code
        )
        sendRequest(TradeRepository.createBillOrder2(req),
            object : LoginValidCallback<JSONObject>(activity) {
                override fun onSuccess(data: JSONObject?) {
                    super.onSuccess(data)
                    // The member id, current time and user mobile are added to the server's JSON
                    // reply before it is handed to the pay dialog.
                    data?.run {
                        put("memberId", UserInfo.getInstance().uid)
                        put("timestamp", System.currentTimeMillis())
                        put("cellphone", UserInfo.getInstance().mobile)
                        val payDialog = OpenPayDialogFragment.newInstance(this)
                        payDialog.setPayCallback(object : PayResultCallback {
                            override fun onPayResult(message: String?, code: Int, result: PayResult?) {
                                // Code 0 finishes the host activity unless it is already
                                // finishing, and -2 dismisses the dialog; any other code leaves
                                // both as they are.
                                when (code) {
                                    0 -> {
                                        if (activity != null && activity?.isFinishing == false) {
                                            activity?.finish()
                                        }
                                    }
                                    // Payment was cancelled
                                    -2 -> payDialog.dismissAllowingStateLoss()
                                }
                            }
                        })
                        // The dialog is shown only while the activity exists and is not finishing.
                        if (activity?.isFinishing != true) {
                            activity?.supportFragmentManager?.let {
                                payDialog.show(it, "open-pay")
                            }
                        }
                    }
                }

                override fun onComplete() {
                    super.onComplete()
                    LoadDialog.dismiss(activity)
                }
            })
    }

    /**
     * Opens the coupon chooser with the current item amount (0.0 with no item) and the current
     * coupon; the choice comes back through onActivityResult with REQUEST_CODE_COUPON.
     */
    private fun onCouponClick(view: View?) {
        if (activity?.isFinishing != true) {
            ChooseCouponActivity.start(
                this,
                "TELEPHONE_FEE",
                0,
                selectedCharge?.amount ?: 0.0,
                REQUEST_CODE_COUPON,
                selectedCoupon
            )
        }
    }

    /**
     * Once bankCardText has at least 4 characters, the supplier is re-detected on every edit;
     * shorter input keeps the previous supplier and grid.
     */
    private fun addAmountWatcher() {
        mEtPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                s?.run {
                    if (s.isNotEmpty()) {
                        val number = mEtPhone.bankCardText
                        if (number.length >= 4) {
                            supplierKey = PhoneNumberHelper.findOperatorForNumber(supplierKey, number)

                            if (hasPhoneData()) {
                                switchType(supplierKey)
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Only the three known keys change the icon; any other key keeps the old icon but still
     * rebuilds the list.
     */
    private fun switchType(supplierKey: String?) {
        when (supplierKey) {
            PhoneNumberHelper.getGlobe() -> {
                mIvType.setImageResource(R.drawable.ic_globe)
            }
            PhoneNumberHelper.getSmart() -> {
                mIvType.setImageResource(R.drawable.ic_smart)
            }
            PhoneNumberHelper.getSun() -> {
                mIvType.setImageResource(R.drawable.ic_sun)
            }
        }
        // The list is cleared and refilled in place rather than reassigned, because loadAdapter
        // holds this same instance.
        phoneList.clear()
        refreshPhoneList(supplierKey, phoneList)
        loadAdapter.notifyDataSetChanged()
    }

    /**
     * A supplier missing from the map, or a null list, adds nothing, which leaves the grid empty.
     */
    private fun refreshPhoneList(supplierKey: String?, phoneList: MutableList<PhoneChargeBean>?) {
        val phoneData = phoneDataMap?.get(supplierKey)
        val list: MutableList<PhoneChargeBean>? = if (pageType == 0)
            phoneData?.phoneCharge
        else
            phoneData?.combo
        phoneList?.addAll(list ?: arrayListOf())
        markSelectedChecked(phoneList, selectedCharge)
    }

    /**
     * When position is in range, exactly one row ends with x_checked 1 and every other row has 0.
     */
    private fun markChecked(phoneList: MutableList<PhoneChargeBean>, position: Int) {
        for (i in 0 until phoneList.size) {
            if (i == position) {
                phoneList[i].x_checked = 1
            } else {
                phoneList[i].x_checked = 0
            }
        }
    }

    /**
     * 刷新选中数据
     */
    private fun markSelectedChecked(phoneList: MutableList<PhoneChargeBean>?, selected: PhoneChargeBean?) {
        // Runs only when the saved item is still flagged as checked. Rows are matched by id, so a
        // re-fetched or restored copy of the same item is checked again.
        if (selected != null && selected.x_checked == 1) {
            for (i in 0 until (phoneList?.size ?: 0)) {
                if (selected.id == phoneList?.get(i)?.id) {
                    phoneList?.get(i)?.x_checked = 1
                } else {
                    phoneList?.get(i)?.x_checked = 0
                }
            }
        }
    }

    /**
     * Counts the thresholds at or below the selected amount. For example, thresholds [50, 100,
     * 300] with an amount of 100 give 2. With no item or a zero amount, the total count is shown
     * instead. The coupon is then cleared and the undiscounted amount is shown.
     */
    fun refreshRealMoney() {
        if ((couponThresholds?.size ?: 0) > 0) {
            var usableCount = 0
            (couponThresholds ?: arrayListOf()).forEach {
                if ((selectedCharge?.amount ?: 0.0) >= it) {
                    usableCount++
                }
            }
            if (selectedCharge != null && (selectedCharge?.amount ?: 0.0) > 0.0) {
                updateCouponTips(usableCount)
            } else {
                updateCouponTips(couponThresholds?.size ?: 0)
            }
        }
        selectedCoupon = null
        view?.findViewById<TextView>(R.id.tv_real_money)!!.text = selectedCharge?.amount.toString()
    }

    /**
     * Makes the coupon row visible and shows the total threshold count as the tip.
     */
    fun showCouponView() {
        view?.findViewById<RelativeLayout>(R.id.rl_select_coupon)?.visibility =
            View.VISIBLE
        updateCouponTips(couponThresholds?.size ?: 0)
    }

    fun showNoCouponTips() {
        view?.findViewById<TextView>(R.id.select_coupon_tips)?.text = getString(R.string.no_coupon)
    }

    /**
     * Acts only on RESULT_OK. A coupon is applied only when the item amount is at least its
     * payAmount: 100 with a discount of 15 shows "-15" and 85.0, rounded to 2 decimals. Below
     * payAmount, the coupon is stored but the labels stay as they were.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_COUPON -> {
                    if (data?.getSerializableExtra("mData") != null) {
                        selectedCoupon =
                            data?.getSerializableExtra("mData") as SelectCouponBean
                        if ((selectedCharge?.amount
                                ?: 0.0) >= (selectedCoupon?.payAmount ?: 0.0)
                        ) {
                            val tips =
                                view?.findViewById<TextView>(R.id.select_coupon_tips)
                            tips!!.text = getString(R.string.coupon) + "-" + (selectedCoupon?.discountAmount ?: 0)
                            val money =
                                view?.findViewById<TextView>(R.id.tv_real_money)
                            money!!.text = NumberHelp.getNDec(
                                (selectedCharge?.amount ?: 0.0) - (selectedCoupon?.discountAmount ?: 0.0), 2
                            ).toString()
                        }
                    } else {
                        // No coupon was returned, so the coupon is cleared, the full amount is
                        // shown if an item is selected, and the tip goes back to the total count.
                        selectedCoupon = null
                        if (this.selectedCharge != null) {
                            val money =
                                view?.findViewById<TextView>(R.id.tv_real_money)
                            money!!.text = (selectedCharge?.amount ?: 0.0).toString()
                        }
                        updateCouponTips(couponThresholds?.size ?: 0)
                    }
                }
            }
        }
    }

    fun resetCouponTips() {
        updateCouponTips(couponThresholds?.size ?: 0)
    }

    /**
     * 0 shows the no-coupon text, 1 uses the singular format and larger counts use the plural
     * format. The method returns early when the view is gone.
     */
    fun updateCouponTips(values: Int) {
        val tips = view?.findViewById<TextView>(R.id.select_coupon_tips) ?: return
        tips.text = when (values) {
            0 -> getString(R.string.no_coupon)
            1 -> String.format(
                getString(R.string.coupon_pecie_one),
                values.toString()
            )
            else -> String.format(
                getString(R.string.coupon_pecies),
                values.toString()
            )
        }
    }

    // Hides the bottom bar while the soft keyboard shrinks the visible window
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        // The first call stores the visible height. Any later height that differs from it counts
        // as the keyboard being open: a 1920 base and a 1200 reading hide the bar and log 720.
        val r = Rect()
        activity?.window?.decorView?.getWindowVisibleDisplayFrame(r)
        val h = r.height()
        if (baseWindowHeight == 0) {
            baseWindowHeight = h
            view?.findViewById<LinearLayout>(R.id.ll_bottom)!!.visibility = View.VISIBLE
        } else {
            if (baseWindowHeight != h) {
                view?.findViewById<LinearLayout>(R.id.ll_bottom)!!.visibility = View.GONE
                val keyboardHeight = baseWindowHeight - h
                AppLogger.instance.debugWithTag("hzd", "SoftKeyboard height = $keyboardHeight")
            } else {
                view?.findViewById<LinearLayout>(R.id.ll_bottom)!!.visibility = View.VISIBLE
            }
        }
    }
}
