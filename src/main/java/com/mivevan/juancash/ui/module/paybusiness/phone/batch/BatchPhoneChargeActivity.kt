/*
 * Collects phone numbers for a batch top-up typed on a custom keyboard, lists them in a two-column
 * grid and lets the user pick a supplier. Once every number passes the check, it opens the
 * selection screen. Suppliers load first from the cache and then from the network, and each load
 * resets the selection and rebuilds the popup. Each change to the number list goes through
 * updateNumberCount, and showSelectedSupplier keeps BatchHelp.supply in step with the label. When
 * started with a history entry, the batch info is fetched to refill the screen, along with the
 * phone list for an unfinished batch.
 */
package com.mivevan.juancash.ui.module.paybusiness.phone.batch

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import androidx.appcompat.widget.ListPopupWindow
import androidx.recyclerview.widget.GridLayoutManager
import com.android.framework.logger.AppLogger
import com.android.framework.logger.AppUtils
import com.mivevan.juancash.R
import com.mivevan.juancash.api.BatchRepository
import com.mivevan.juancash.bean.batch.BatchHistoryBean
import com.mivevan.juancash.bean.batch.res.BatchInfoData
import com.mivevan.juancash.bean.batch.res.BatchPhoneData
import com.mivevan.juancash.bean.charge.SupplierBean
import com.mivevan.juancash.event.batch.BatchFinishEvent
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.paybusiness.phone.PhoneNumberHelper
import com.mivevan.juancash.ui.module.paybusiness.phone.batch.history.BatchPhoneHistoryActivity
import com.mivevan.juancash.ui.module.paybusiness.phone.batch.select.BatchChargeSelectActivityV19
import com.mivevan.juancash.ui.view.GridSpaceItemDecoration
import com.mivevan.juancash.ui.view.widget.keyview.KeyboardUtil
import com.mivevan.juancash.ui.view.widget.pop.CommonPopUtilNew
import com.mivevan.juancash.util.ToastUtils
import com.mivevan.juancash.util.help.batch.BatchHelp
import com.mivevan.juancash.util.help.cache.CachesHelp
import com.mivevan.juancash.util.keyboard.SoftKeyBoardListener
import com.mivevan.juancash.util.net.LoginValidCallback
import kotlinx.android.synthetic.main.activity_batch_phone_charge.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.Serializable

/**
 * 批量号码充值页面
 */
class BatchPhoneChargeActivity : RequestActivity() {

    /**
     * Refilled in place from the cache and then from the network; buildSupplierPopup runs after
     * each refill so the popup shows the current entries.
     */
    var supplierList = ArrayList<SupplierBean>()
        private set
    lateinit var adapter: BatchPhoneAdapter
    var popupWindow: ListPopupWindow? = null
        private set
    var selectedSupplier: SupplierBean? = null
    /**
     * Tracks the custom keyboard layout, so a repeated click or focus event does not show it
     * again.
     */
    var keyboardVisible = false
    var batchHistory: BatchHistoryBean? = null
    lateinit var keyboardUtil: KeyboardUtil
    /**
     * Stays -1 until BatchInfoCallback stores the group id from the loaded batch info.
     */
    var groupId = -1

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_batch_phone_charge)

        val rootView = window.decorView
        rootView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)

        // Null when started through launch(); loadBatchState then makes no request.
        @Suppress("DEPRECATION")
        batchHistory = intent.getSerializableExtra(BATCH_HISTORY) as BatchHistoryBean?

        initKeyboard()
        initListener()
        // Must follow initListener, since the load callbacks write into adapter, which
        // initListener creates.
        loadBatchState()
    }

    private fun initKeyboard() {
        keyboardUtil = KeyboardUtil(this)
        keyboardUtil.attachTo(et_number)

        // The click handler covers taps on a field that already has focus, where the focus
        // listener would not fire again.
        et_number.setOnClickListener {
            if (!keyboardVisible) {
                showKeyboardLayout()
                keyboardVisible = true
            }
        }

        et_number.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus && !keyboardVisible) {
                showKeyboardLayout()
                keyboardVisible = true
            }
        }

        // clickLayout is only visible while the keyboard layout is shown, so tapping it acts as a
        // tap outside that closes the keyboard.
        clickLayout.setOnClickListener {
            if (keyboardVisible) {
                hideKeyboard()
                keyboardVisible = false
            }
        }
    }

    private val layoutListener = GlobalLayoutListener()

    private fun initListener() {
        adapter = BatchPhoneAdapter()
        title_bar.setBackListener { finish() }
        title_bar.setAddVisibility(View.VISIBLE)
        title_bar.setAddListener { startActivity(Intent(this, BatchPhoneHistoryActivity::class.java)) }

        // 初始化供应商数据
        val cacheSupplierList = CachesHelp.getProjectItem()
        // The elvis binds tighter than the comparison, so a null cache counts as size 0; cached
        // suppliers are applied only when there is at least one, and they appear before the
        // network reply.
        if (cacheSupplierList?.size ?: 0 > 0) {
            supplierList.clear()
            supplierList.addAll(cacheSupplierList)
            if (cacheSupplierList.isNotEmpty()) {
                selectedSupplier = cacheSupplierList[0]
                showSelectedSupplier()
            }
            BatchHelp.setSupplyList(cacheSupplierList)
            buildSupplierPopup()
        }

        // 拉取最新供应商数据
        execute(BatchRepository.getProjectItems(), object : LoginValidCallback<List<SupplierBean>>(this@BatchPhoneChargeActivity) {
            override fun onSuccess(data: List<SupplierBean>?) {
                super.onSuccess(data)
                data?.let {
                    supplierList.clear()
                    supplierList.addAll(it)
                    if (it.isNotEmpty()) {
                        selectedSupplier = it[0]
                        showSelectedSupplier()
                    }
                    CachesHelp.saveBatchProjectItem(it)
                    BatchHelp.setSupplyList(it)
                    buildSupplierPopup()
                }
            }
        })

        recyclerView.layoutManager = GridLayoutManager(this, 2)
        recyclerView.addItemDecoration(GridSpaceItemDecoration(2, AppUtils.dpToPx(10), AppUtils.dpToPx(10)))
        recyclerView.adapter = adapter

        // Built even when no suppliers are loaded yet, so popupWindow is set before the first
        // click on the supplier row.
        buildSupplierPopup()

        operation_business_type_layout.setOnClickListener {
            operation_business_type_layout.setBackgroundResource(R.drawable.shape_green)
            popupWindow?.show()
        }

        et_number.addTextChangedListener(object : TextWatcher {
            // Clearing the field here calls this again with empty text, which returns at the
            // isEmpty check. Shorter input stays in the field; at exactly 10 characters the entry
            // moves into the list, or is dropped with a toast if already there; longer text, such
            // as a pasted block, goes to extractNewNumbers with the current list and the result is
            // appended.
            override fun afterTextChanged(s: Editable?) {
                s?.let { input ->
                    val str = input.toString().trim()
                    if (str.isEmpty()) return@let
                    if (str.length == 10) {
                        if (adapter.containsNumber(str)) {
                            et_number.setText("")
                            ToastUtils.makeText(getString(R.string.phone_number_has_add))
                            return@let
                        } else {
                            et_number.setText("")
                            adapter.addData(str)
                        }
                        updateNumberCount()
                        recyclerView.scrollToPosition(adapter.data.size - 1)
                    } else if (str.length > 10) {
                        et_number.setText("")
                        val currentNumbers = adapter.data
                        val newNumbers = PhoneNumberHelper.extractNewNumbers(str, currentNumbers)
                        adapter.appendNumbers(newNumbers)
                        updateNumberCount()
                        recyclerView.scrollToPosition(adapter.data.size - 1)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                AppLogger.debugWithTag("hzd", "beforeTextChanged s$s")
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                AppLogger.debugWithTag("hzd", "onTextChanged s$s")
            }
        })

        // An empty list shows the enter-number toast. Otherwise findWrongPhone must return an
        // empty phone before the selection screen opens with the supplier name, and nothing
        // happens without a named supplier; a non-empty phone is scrolled to and named in the
        // toast.
        btn_next.setOnClickListener { btnView ->
            val adapterData = adapter.data
            val message: String
            if (adapterData.isNotEmpty()) {
                val wrongPhone = PhoneNumberHelper.findWrongPhone(adapter.data)
                if (TextUtils.isEmpty(wrongPhone.phone)) {
                    if (selectedSupplier != null && selectedSupplier!!.name != null) {
                        BatchChargeSelectActivityV19.start(this, selectedSupplier!!.name!!)
                    }
                    return@setOnClickListener
                } else {
                    recyclerView.scrollToPosition(wrongPhone.position)
                    message = String.format(getString(R.string.please_enter_10_digit_phone_no2), wrongPhone.phone)
                }
            } else {
                message = getString(R.string.enter_phone_number)
            }
            showToast(message)
        }

        // Removes the tapped row and refreshes BatchHelp.numbers and the counter through
        // updateNumberCount.
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.iv_del) {
                adapter.remove(position)
                updateNumberCount()
            }
        }

        // While the system keyboard is up, the Next button is hidden, the same as with the custom
        // keyboard.
        SoftKeyBoardListener.setListener(this, object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {
                btn_next.visibility = View.GONE
            }

            override fun keyBoardHide(height: Int) {
                btn_next.visibility = View.VISIBLE
            }
        })
    }

    /**
     * Call after every change to the adapter list so BatchHelp.numbers and the counter match it;
     * both branches show the list size, for example 3 numbers give "3".
     */
    fun updateNumberCount() {
        BatchHelp.numbers = adapter.data
        val data = adapter.data
        if (data.isNotEmpty()) {
            tv_number_count.text = data.size.toString()
        } else {
            tv_number_count.text = "0"
        }
    }

    private fun showSelectedSupplier() {
        selectedSupplier?.let { BatchHelp.supply = it }
        operation_business_type.text = selectedSupplier?.name.toString()
    }

    /**
     * Creates a new popup over supplierList on every call, replacing the previous one; choosing an
     * item stores it as the selection, updates the label and BatchHelp.supply, and closes the
     * popup.
     */
    private fun buildSupplierPopup() {
        popupWindow = CommonPopUtilNew.getCommonPopWin(this, operation_business_type_layout, supplierList) {
            selectedSupplier = it as SupplierBean
            showSelectedSupplier()
            popupWindow?.dismiss()
        }
        popupWindow?.setOnDismissListener { operation_business_type_layout.setBackgroundResource(R.drawable.shape_gray) }
    }

    /**
     * Fetches page 1, with up to 500 entries, of the batch's phone list and replaces the adapter
     * data with the numbers getPhoneNumbers takes from it.
     */
    private fun loadPhoneList() {
        execute(BatchRepository.getPhoneListPaged(batchHistory?.id ?: 0L, "2", "", 1, 500),
            object : LoginValidCallback<BatchPhoneData>(this@BatchPhoneChargeActivity) {
                override fun onSuccess(data: BatchPhoneData?) {
                    super.onSuccess(data)
                    data?.let {
                        val numbers = PhoneNumberHelper.getPhoneNumbers(it)
                        adapter.setNewData(numbers)
                        updateNumberCount()
                    }
                }

                override fun onComplete() {
                    super.onComplete()
                }
            })
    }

    private fun loadBatchInfo(showList: Boolean) {
        execute(BatchRepository.getAssignmentInfo(batchHistory?.id ?: 0L),
            LoginValidCallback.wrap(this, BatchInfoCallback(showList, this)))
    }

    /**
     * A finished batch, for example 5 successes out of 5, takes its list from the batch info;
     * otherwise, say 3 out of 5, the info loads without the list and loadPhoneList supplies it, so
     * the two replies never both write the list.
     */
    private fun loadBatchState() {
        batchHistory?.let {
            if (it.successNumber == batchHistory!!.number) {
                loadBatchInfo(true)
            } else {
                loadBatchInfo(false)
                loadPhoneList()
            }
        }
    }

    private fun hideKeyboard() {
        btn_next.visibility = View.VISIBLE
        keyboard_layout.visibility = View.GONE
        clickLayout.visibility = View.GONE
    }

    private fun showKeyboardLayout() {
        keyboard_layout.visibility = View.VISIBLE
        btn_next.visibility = View.GONE
        clickLayout.visibility = View.VISIBLE
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    override fun clearEvent(): Boolean = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BatchFinishEvent) {
        finish()
    }

    override fun setEvent(): Boolean = true

    /**
     * Back first closes an open custom keyboard and only leaves the screen once the keyboard is
     * hidden.
     */
    override fun onBackPressed() {
        if (keyboard_layout.visibility == View.VISIBLE) {
            hideKeyboard()
            keyboardVisible = false
        } else {
            super.onBackPressed()
        }
    }

    /**
     * For a non-null reply, it replaces the number list with phoneListInfo when showList is set,
     * then stores groupId and updates the supplier selection.
     */
    class BatchInfoCallback(private val showList: Boolean, private val host: BatchPhoneChargeActivity) :
        LoginValidCallback<BatchInfoData>(host) {
        override fun onSuccess(data: BatchInfoData?) {
            super.onSuccess(data)
            data?.let {
                if (showList) {
                    host.adapter.setNewData(it.phoneListInfo)
                    host.updateNumberCount()
                }
                host.groupId = it.groupId
                host.selectedSupplier = BatchHelp.getSupplyById(it.proItemId.toLong()).takeIf { s -> s.name != null } ?: host.selectedSupplier
                // With no match the lookup gives an empty bean with no name; then the current selection
                // and its label are kept.
                if (host.selectedSupplier != null) {
                    host.showSelectedSupplier()
                }
            }
        }
    }

    class GlobalLayoutListener : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
        }
    }

    companion object {
        private const val BATCH_HISTORY = "batch_history"

        fun launch(context: Context) {
            context.startActivity(Intent(context, BatchPhoneChargeActivity::class.java))
        }

        /**
         * Passes the entry under BATCH_HISTORY, which onInit reads back to restore that batch.
         */
        fun launchWithHistory(context: Context, batchHistory: BatchHistoryBean) {
            val intent = Intent(context, BatchPhoneChargeActivity::class.java)
            intent.putExtra(BATCH_HISTORY, batchHistory as Serializable)
            context.startActivity(intent)
        }
    }
}
