/*
 * Shows the coupons a shop offers for a business type and amount, lets the user pick or unpick
 * one, and hands the choice back to the screen that opened it. Callers launch it through start()
 * for a result; onInit reads the extras, builds the views, then triggers a refresh whose listener
 * calls loadCoupons. The loaded list marks the coupon passed in, taps toggle selectedCoupon and
 * the discount tip, and the button returns the choice. selectedCoupon, refreshing and adapter are
 * shared by the tap handler, the load callbacks and the result button.
 */
package com.mivevan.juancash.ui.module.businesspay.coupon

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.zeus.framwork.response.ApiResponse
import com.mivevan.juancash.R
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.bean.coupon.SelectCouponBean
import common.util.android.network.NetworkUtils
import com.mivevan.juancash.ui.base.activity.BaseTitleCompatRequestActivity
import com.mivevan.juancash.ui.module.businesspay.confirm.ConfirmAmountActivity
import com.mivevan.juancash.ui.module.businesspay.couponadapter.CouponAdapter
import com.mivevan.juancash.ui.view.WhiteTitleBar
import com.mivevan.juancash.ui.view.widget.NetErrorTipsLayout
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.txt.NumberHelp

class ChooseCouponActivity : BaseTitleCompatRequestActivity() {
    private var moneyAmount = 0.0
    private var shopId: Long = 0
    /**
     * The coupon currently chosen, matched against list items by code rather than by identity, so
     * a copy passed in through the intent still matches reloaded items.
     */
    var selectedCoupon: SelectCouponBean? = null
    /**
     * Raised by one for each loaded item whose available field is 1; nothing in this class reads
     * it.
     */
    var availableCount = 0
    private var adapter: CouponAdapter? = null
    // set once a pull-to-refresh has been triggered
    private var refreshing = false
    private var businessType: String? = ""

    companion object {
        private val SELECT_COUPON_BEAN = "KEY_SELECT_COUPON_BEAN"
        private val KEY_SHOP_ID = "key_shop_id"

        /**
         * Both overloads put the same extras and differ only in launching from an Activity or a
         * Fragment; the coupon extra is left out when null, so onInit leaves selectedCoupon null.
         */
        fun start(
            context: Activity,
            businessType: String?,
            shopId: Int,
            moneyAmount: Double,
            requestCode: Int,
            selectCouponBean: SelectCouponBean?
        ) {
            val intent = Intent(context, ChooseCouponActivity::class.java)
            intent.putExtra("key_business_type", businessType)
            intent.putExtra("key_money_amount", moneyAmount)
            intent.putExtra(KEY_SHOP_ID, shopId)
            if (selectCouponBean != null) {
                intent.putExtra(SELECT_COUPON_BEAN, selectCouponBean)
            }
            context.startActivityForResult(intent, requestCode)
        }

        fun start(
            context: Fragment,
            businessType: String?,
            shopId: Int,
            moneyAmount: Double,
            requestCode: Int,
            selectCouponBean: SelectCouponBean?
        ) {
            val intent = Intent(context.context, ChooseCouponActivity::class.java)
            intent.putExtra("key_business_type", businessType)
            intent.putExtra("key_money_amount", moneyAmount)
            intent.putExtra(KEY_SHOP_ID, shopId)
            if (selectCouponBean != null) {
                intent.putExtra(SELECT_COUPON_BEAN, selectCouponBean)
            }
            context.startActivityForResult(intent, requestCode)
        }

        /**
         * Exposes the extra keys so other code can use the same keys that start writes.
         */
        fun getShopIdKey(): String {
            return KEY_SHOP_ID
        }

        fun getSelectCouponKey(): String {
            return SELECT_COUPON_BEAN
        }
    }

    /**
     * Only delegates to the base class; no request code is handled here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_choose_coupon)
        applyStatusBarStyle(R.id.title_bar)
        businessType = intent.getStringExtra("key_business_type")
        moneyAmount = intent.getDoubleExtra("key_money_amount", 0.0)
        // The shop id is written as an Int by start, so it must be read with getIntExtra and then
        // widened; reading it as a Long would not find the Int value and would return the default.
        shopId = intent.getIntExtra(KEY_SHOP_ID, 0).toLong()
        // The coupon travels as a Serializable extra and is cast back to SelectCouponBean here.
        if (intent.getSerializableExtra(SELECT_COUPON_BEAN) != null) {
            selectedCoupon = intent.getSerializableExtra(SELECT_COUPON_BEAN) as SelectCouponBean
        }
        initViews()
        if (NetworkUtils.isNetworkAvailable()) {
            // refresh() fires the onRefresh listener set in initViews, so the first load goes
            // through that listener; this is why initViews must run before it.
            findViewById<XRecyclerView>(R.id.recyclerView).refresh()
        } else {
            showNoNetView()
        }
    }

    private fun initViews() {
        findViewById<WhiteTitleBar>(R.id.title_bar).setBackListener { finish() }
        // The third argument is true only when the amount is zero, including when the amount extra
        // was missing and defaulted to 0.0.
        adapter = CouponAdapter(this, arrayListOf(), moneyAmount == 0.0)
        adapter?.attachCallback(object : CouponAdapter.CouponSelectListener {
            override fun onCouponSelected(selectCouponBean: SelectCouponBean) {
                // Tapping the coupon that is already chosen, by code, clears the choice, hides the
                // tip and unmarks every item.
                if (selectedCoupon != null && selectedCoupon?.code == selectCouponBean.code) {
                    selectedCoupon = null
                    findViewById<TextView>(R.id.tips).visibility = View.GONE
                    findViewById<TextView>(R.id.tips).text = ""
                    clearSelection(adapter?.getCoupons().orEmpty())
                } else {
                    selectedCoupon = selectCouponBean
                    // The tip is shown only for a positive discount; a missing discount counts as
                    // 0.0 and hides it.
                    if ((selectedCoupon?.discountAmount ?: 0.0) > 0.0) {
                        findViewById<TextView>(R.id.tips).visibility = View.VISIBLE
                        val tips = getString(R.string.coupon_select_tips)
                        // The tip string resource is formatted with the literal "1" as its
                        // argument.
                        val colorText = String.format(tips, "1")
                        // The peso sign is prefixed to the discount, formatted by
                        // NumberHelp.getNDec with 2 as its precision argument.
                        val money = "\u20b1" + NumberHelp.getNDec(selectedCoupon?.discountAmount ?: 0.0, 2)
                        val ssb = SpannableStringBuilder(colorText + money)
                        // The formatted text and the amount get separate color spans: the first
                        // covers indices 0 to colorText.length, the second runs from there for
                        // money.length characters.
                        ssb.setSpan(ForegroundColorSpan(Color.parseColor("#333333")), 0, colorText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        ssb.setSpan(ForegroundColorSpan(Color.parseColor("#F44403")), colorText.length, colorText.length + money.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        findViewById<TextView>(R.id.tips).text = ssb
                    } else {
                        findViewById<TextView>(R.id.tips).visibility = View.GONE
                        findViewById<TextView>(R.id.tips).text = ""
                    }
                    updateSelection(selectCouponBean, adapter?.getCoupons().orEmpty())
                }
            }
        })
        findViewById<XRecyclerView>(R.id.recyclerView).adapter = adapter
        findViewById<XRecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        // Loading more is turned off because onLoadMore does nothing; only pull-to-refresh loads
        // data.
        findViewById<XRecyclerView>(R.id.recyclerView).setLoadingMoreEnabled(false)
        findViewById<XRecyclerView>(R.id.recyclerView).setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                refreshing = true
                loadCoupons()
            }

            override fun onLoadMore() {}
        })
        // The result intent carries the coupon under "mData" only when one is chosen, so the
        // caller sees no extra when the user cleared the choice; RESULT_OK is returned either way.
        findViewById<Button>(R.id.btn).setOnClickListener {
            val intent = Intent(this@ChooseCouponActivity, ConfirmAmountActivity::class.java)
            if (selectedCoupon != null) {
                intent.putExtra("mData", selectedCoupon)
            }
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    private fun loadCoupons() {
        // The callback is wrapped with LoginValidCallback.wrap before being passed to execute
        // together with the repository request.
        execute(
            TradeRepository.getSelectCouponList2(shopId, businessType.orEmpty(), moneyAmount),
            LoginValidCallback.wrap(this, object : LoginValidCallback<List<SelectCouponBean>>(this@ChooseCouponActivity) {
                override fun onSuccess(t: List<SelectCouponBean>?) {
                    // A null or empty response empties the adapter and shows the no-coupon message
                    // instead of the list.
                    if (t.isNullOrEmpty()) {
                        adapter?.clear()
                        showNoDataView()
                    } else {
                        // Old items are cleared only when refreshing is set; otherwise the new
                        // items are appended to the adapter's list.
                        if (refreshing) adapter?.clear()
                        showContent()
                        t.forEach { item ->
                            if (item.available == 1) availableCount++
                            if (selectedCoupon != null && item.code == selectedCoupon?.code) {
                                // Re-marks the coupon chosen earlier so the selection survives a
                                // reload; every other item keeps the isSelect value the response
                                // gave it.
                                item.isSelect = true
                            }
                        }
                        adapter?.addCoupons(t)
                        findViewById<XRecyclerView>(R.id.recyclerView).setLoadingMoreEnabled(false)
                    }
                }

                override fun onComplete() {
                    super.onComplete()
                    // Stops the refresh indicator when a refresh is active, otherwise ends the
                    // load-more state.
                    if (refreshing) {
                        findViewById<XRecyclerView>(R.id.recyclerView)?.refreshComplete()
                    } else {
                        findViewById<XRecyclerView>(R.id.recyclerView)?.loadMoreComplete()
                    }
                }

                override fun onError(t: Throwable?) {
                    super.onError(t)
                    // Connectivity decides between the error and no-network views; both retry by
                    // calling loadCoupons directly, without going through onRefresh.
                    if (NetworkUtils.isNetworkAvailable()) showNetErrorView() else showNoNetView()
                }

                override fun onFailure(code: Int, message: String?, response: ApiResponse<List<SelectCouponBean>>?) {
                    super.onFailure(code, message, response)
                    // A failed response always shows the error view with a retry, whatever the
                    // connectivity.
                    showNetErrorView()
                }
            })
        )
    }

    /**
     * Sets isSelect on every item, true only where the code equals the tapped coupon's, so at most
     * one code is marked; then redraws the whole list.
     */
    private fun updateSelection(selectCouponBean: SelectCouponBean, coupons: List<SelectCouponBean>) {
        coupons.forEach { item ->
            item.isSelect = item.code == selectCouponBean.code
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * The list and the tip layout share the screen; each show method makes exactly one of them
     * visible.
     */
    private fun showContent() {
        findViewById<NetErrorTipsLayout>(R.id.net_work_layout).visibility = View.GONE
        findViewById<XRecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
    }

    private fun showNetErrorView() {
        findViewById<XRecyclerView>(R.id.recyclerView).visibility = View.GONE
        findViewById<NetErrorTipsLayout>(R.id.net_work_layout).visibility = View.VISIBLE
        findViewById<NetErrorTipsLayout>(R.id.net_work_layout).showNetError { loadCoupons() }
    }

    private fun showNoDataView() {
        findViewById<XRecyclerView>(R.id.recyclerView).visibility = View.GONE
        findViewById<NetErrorTipsLayout>(R.id.net_work_layout).visibility = View.VISIBLE
        findViewById<NetErrorTipsLayout>(R.id.net_work_layout).showNoData(getString(R.string.coupon_no_coupons))
    }

    private fun showNoNetView() {
        findViewById<XRecyclerView>(R.id.recyclerView).visibility = View.GONE
        findViewById<NetErrorTipsLayout>(R.id.net_work_layout).visibility = View.VISIBLE
        findViewById<NetErrorTipsLayout>(R.id.net_work_layout).showNoNet { loadCoupons() }
    }

    /**
     * Unmarks every item and redraws the list; it does not reload the coupons.
     */
    private fun clearSelection(coupons: List<SelectCouponBean>) {
        coupons.forEach { it.isSelect = false }
        adapter?.notifyDataSetChanged()
    }
}
