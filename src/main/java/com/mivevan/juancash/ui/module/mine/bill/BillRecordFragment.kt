/*
 * Shows a paged list of bill orders with two dropdown filters (category and filter), a time-range
 * selector and a header summary of month, income and expenses. loadData starts everything: it
 * calls autoRefresh on the refresh layout, whose onRefresh resets pageNum and calls loadOrders,
 * and it also fetches the data for both popups. Picking a popup item, or returning from
 * SelectTimeActivity, writes into filterParam (and, for the time selector, billType) and then
 * calls autoRefresh again, so every new filter reloads from page 1. pageNum, refreshing,
 * filterParam and the adapter's data are shared by the load callbacks, the refresh listener and
 * the scroll listener, which tracks the first visible row to update the summary and slide the
 * rl_select bar.
 */
package com.mivevan.juancash.ui.module.mine.bill

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.PopupWindowCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.zeus.framwork.response.ApiResponse
import com.mivevan.juancash.R
import com.mivevan.juancash.adapter.ListAdapterHelper
import com.mivevan.juancash.api.BillRepository
import com.mivevan.juancash.base.fragment.LazyLoadFragment
import com.mivevan.juancash.bean.bill.BillParam
import com.mivevan.juancash.bean.bill.SubListItem
import com.mivevan.juancash.bean.common.pload.PageData
import com.mivevan.juancash.bean.order.OrderData
import com.mivevan.juancash.config.BaseConfig
import com.mivevan.juancash.ui.module.mine.bill.classfy.BillClassifySection
import com.mivevan.juancash.ui.module.mine.bill.list.BillListLoader
import com.mivevan.juancash.ui.module.mine.bill.list.BillOrderAdapter
import com.mivevan.juancash.ui.module.mine.bill.time.BillTimeType
import com.mivevan.juancash.ui.module.mine.bill.time.SelectTimeActivity
import com.mivevan.juancash.ui.module.pay.detail.TradeDetailsActivity
import com.mivevan.juancash.ui.view.custom.RoundButton
import com.mivevan.juancash.ui.view.widget.pop.list.CustomPopUtil
import com.mivevan.juancash.ui.view.widget.pop.list.PopItemListener
import com.mivevan.juancash.util.SharedPreferencesUtils
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.txt.NumberHelp

class BillRecordFragment : LazyLoadFragment() {
    /**
     * The category popup and its list helper, built once on the first non-empty classification
     * response; categoryPopup holds the same window.
     */
    var categoryPopupPair: Pair<PopupWindow, CustomPopUtil<BillClassifySection>>? = null
    /**
     * Refilled in place on each non-empty classification response; the popup is built only on the
     * first one.
     */
    val classifySections: MutableList<BillClassifySection> = ArrayList()
    val subListItems: MutableList<SubListItem> = ArrayList()
    var filterPopupPair: Pair<PopupWindow, CustomPopUtil<SubListItem>>? = null
    /**
     * Passed to BillListLoader.requestBillList for non-zero bill types; nothing in this class adds
     * to it.
     */
    val orders: ArrayList<OrderData> = ArrayList()

    /**
     * Adapter index of the first visible row, updated in onScrolled; updateSummary reads the order
     * at this index.
     */
    private var firstVisiblePosition = 0
    /**
     * Height of rl_select, refreshed on each scroll-state change and 0 before the first one;
     * onScrolled compares row tops against it.
     */
    private var filterOffset = 0
    /**
     * Read from the "key_from" argument in initComponents.
     */
    var fromType = 0

    /**
     * Built in initComponents from BaseConfig.H5_BASE_URL.
     */
    private var recordUrl: String = ""

    /**
     * Chooses the request in loadOrders: the type-zero value uses the month list and its own merge
     * logic, any other value uses requestBillList and ListAdapterHelper. Replaced by the time
     * selector's result.
     */
    var billType: Int = BillTimeType.getTypeZero()

    var categoryPopup: PopupWindow? = null
    var filterPopup: PopupWindow? = null

    /**
     * Needs an attached context; a null or empty response keeps the previous sections and popup
     * unchanged.
     */
    private fun loadClassifySections() {
        context?.let {
            sendRequest(BillRepository.getBillClassifications(it), object : LoginValidCallback<List<BillClassifySection>?>(it) {
                override fun onSuccess(baseBean: List<BillClassifySection>?) {
                    super.onSuccess(baseBean)
                    if (baseBean != null) {
                        if (!baseBean.isEmpty()) {
                            classifySections.clear()
                            classifySections.addAll(baseBean)
                            if (categoryPopup == null) {
                                categoryPopupPair = CustomPopUtil<BillClassifySection>().getCustomListDialog(
                                    it, classifySections, createItemListener(true)
                                )

                                categoryPopup = categoryPopupPair?.first
                            }
                        }
                    }
                }
            })
        }
    }


    /**
     * Handles a pick from either popup. isCategoryPopup picks the branch; both write into the
     * fragment's filterParam and then call autoRefresh() on the refresh layout.
     */
    private class BuildItemListener<T>(val isCategoryPopup: Boolean, private val fragment: BillRecordFragment) : PopItemListener<T> {

        /**
         * Category popups deliver BillClassifySection rows; a header row yields null, so picking
         * it changes nothing and triggers no reload.
         */
        override fun onItemSelect(item: T) {
            val subListItem = if (item is BillClassifySection) {
                if (item.isHeader) null else item.t as SubListItem?
            } else {
                item as? SubListItem
            }

            //点击筛选数据
            subListItem?.let {
                // Both popups write the same three fields, so the last pick from either popup
                // decides the filter.
                fragment.filterParam.paySource = it.paySource
                fragment.filterParam.payType = it.payType
                fragment.filterParam.projectKey = it.projectKey
                // A category pick shows its name on tv_category and clears every check in the
                // filter list, so only one popup shows a choice.
                if (isCategoryPopup) {
                    val tvCategory = fragment.requireView().findViewById<CheckBox>(R.id.tv_category)

                    tvCategory.text = it.nameShow

                    //如果筛选项有默认数据，则全部取消
                    if (fragment.subListItems.size > 0) {
                        for (temp in fragment.subListItems) {
                            temp.checked = 0
                        }
                        fragment.filterPopupPair?.second?.setNewData(fragment.subListItems)
                    }

                } else {
                    // An item whose zz_typeAll is -1 sends no paySource, so the request is not
                    // narrowed by source.
                    it.zz_typeAll?.let {
                        if (it == -1) {
                            fragment.filterParam.paySource = null
                        }
                    }
                    // Checks every item whose paySource equals the picked one's, not only the
                    // picked item; items sharing a paySource are all checked.
                    for (temp in fragment.subListItems) {
                        if (temp.paySource == it.paySource) {
                            temp.checked = 1
                        } else {
                            temp.checked = 0
                        }
                    }

                    fragment.filterPopupPair?.second?.setNewData(fragment.subListItems)
                    //如果分类选项有选择，则不选中
                    val tvCategory = fragment.requireView().findViewById<CheckBox>(R.id.tv_category)
                    // A filter pick puts the default label back on tv_category.
                    tvCategory.text = fragment.getString(R.string.bill_filter2)

                }
                // autoRefresh goes through onRefresh, which sets pageNum to 1 and refreshing to
                // true before loadOrders.
                fragment.requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
            }
        }
    }

    /**
     * A no-op checked-change listener, set on tv_filter in initData; it replaces any listener
     * already on that box.
     */
    private class EmptyCheckedListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(
            buttonView: CompoundButton?,
            isChecked: Boolean
        ) {
        }
    }

    /**
     * Dismisses and unchecks the category control first, so only one popup is shown at a time; if
     * the filter list has not loaded yet the click only does that.
     */
    private fun onFilterClick(view: View?) {
        //先取消已经显示的popup
        dismissWindow(categoryPopup)
        uncheckBox(requireView().findViewById(R.id.tv_category))
        if (filterPopup != null) {
            if (filterPopup!!.isShowing) {
                filterPopup!!.dismiss()
            } else {
                // The popup drops down under ll_condition with no offset, aligned to the start
                // edge.
                PopupWindowCompat
                    .showAsDropDown(
                        filterPopup!!,
                        requireView().findViewById(R.id.ll_condition),
                        0,
                        0,
                        Gravity.START
                    )
            }
        }
    }

    /**
     * Mirror of onFilterClick for the category popup: the filter popup is closed and tv_filter
     * unchecked first.
     */
    private fun onCategoryClick(view: View?) {
        //先取消已经显示的popup
        dismissWindow(filterPopup)
        uncheckBox(requireView().findViewById(R.id.tv_filter))
        if (categoryPopup != null) {
            if (categoryPopup!!.isShowing) {
                categoryPopup!!.dismiss()
            } else {
                PopupWindowCompat
                    .showAsDropDown(
                        categoryPopup!!,
                        requireView().findViewById(R.id.ll_condition),
                        0,
                        0,
                        Gravity.START
                    )
            }
        }
    }

    private fun onEmptyButtonClick(v: View?) {
        openTimeSelector()
    }

    /**
     * Same pattern as loadClassifySections: a null or empty response keeps the old list, and the
     * popup is built only once.
     */
    private fun loadSubList() {
        val request = BillRepository.getTradeFilter()
        sendRequest(request, object : LoginValidCallback<List<SubListItem>?>(context) {
            override fun onSuccess(baseBean: List<SubListItem>?) {
                super.onSuccess(baseBean)
                if (baseBean != null) {
                    if (!baseBean.isEmpty()) {
                        subListItems.clear()
                        subListItems.addAll(baseBean)
                        if (filterPopup == null) {
                            filterPopupPair = CustomPopUtil<SubListItem>().getCustomListDialog(
                                getContext()!!, subListItems, createItemListener(false)
                            )
                            filterPopup = filterPopupPair?.first
                        }
                    }
                }
            }
        })
    }

    /**
     * Carries the filter fields, the time range and the page number for every order request.
     */
    var filterParam: BillParam = BillParam()
    var projectParam: BillParam = BillParam()

    /**
     * 1-based page index; onRefresh sets it to 1 and onLoadMore raises it before loadOrders reads
     * it.
     */
    var pageNum = 1;

    lateinit var adapter: BillOrderAdapter

    //获取订单列表
    private fun loadOrders() {
        // Does nothing while the fragment has no context, so a refresh started then never finishes
        // through onComplete.
        context?.let {
            filterParam.pageNum = pageNum
            // projectParam is re-synced from filterParam before each request so both carry the
            // same three filter fields.
            projectParam.projectKey = filterParam.projectKey
            projectParam.payType = filterParam.payType
            projectParam.paySource = filterParam.paySource

            // Type zero requests month-grouped data; other types pass billType and the orders list
            // to requestBillList.
            val request = if (billType == BillTimeType.getTypeZero()) {
                BillListLoader.requestMonthBillList(it, filterParam, projectParam)
            } else {
                BillListLoader.requestBillList(it, filterParam, projectParam, billType, orders)
            }


            sendRequest(request, object : LoginValidCallback<PageData<OrderData>>(it) {

                override fun onSuccess(pData: PageData<OrderData>?) {
                    super.onSuccess(pData)
                    if (pData != null) {
                        val orderArray = pData.getList()
                        if (billType == BillTimeType.getTypeZero()) {

                            //如果是下拉刷新，第一页数据加载前需要重置为空
                            if (refreshing && pageNum == 1) {
                                adapter.data.clear()
                                adapter.setNewData(null)
                            }

                            val currentOrderList = adapter.data
                            // An empty list takes the page as new data; otherwise the page is
                            // appended.
                            if (currentOrderList == null || currentOrderList.isEmpty()) {
                                adapter.setNewData(orderArray)
                            } else {
                                adapter.addData(orderArray)
                            }

                        } else {
                            // Non-zero types hand the page and pageNum to
                            // ListAdapterHelper.updateData instead.
                            ListAdapterHelper.updateData(orderArray, pageNum, adapter)
                        }

                        //设置页面显示
                        val srf = view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                        // Load-more stays on only while pages remain: pageCount 3 with pageNum 2
                        // enables it, pageNum 3 disables it.
                        srf?.setEnableLoadMore(pData.getPageCount() > pageNum)
                        updateEmptyState()
                        updateSummary()
                        // Cleared only here, after a response with data; a failed refresh leaves
                        // it true until the next successful load.
                        refreshing = false
                    }
                }

                // Runs after success or failure and passes pageNum to
                // ListAdapterHelper.finishLoading together with the refresh layout.
                override fun onComplete() {
                    super.onComplete()
                    val srf = view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)

                    ListAdapterHelper.finishLoading(srf, pageNum)
                }

                override fun onFailure(code: Int, message: String?, baseBack: ApiResponse<PageData<OrderData>>?) {
                    super.onFailure(code, message, baseBack)
                    // A failed response without a page gives the page number back.
                    if (baseBack?.data == null && pageNum > 1) pageNum--
                    if (baseBack != null) {
                        // A failed response that still carries a page is shown, and load-more is
                        // set from its page count as on success.
                        val pData = baseBack.data
                        if (pData != null) {
                            val orderArray = pData.getList()
                            ListAdapterHelper.updateData(orderArray, pageNum, adapter)
                            val srf = view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                            srf?.setEnableLoadMore(pData.getPageCount() > pageNum)
                        }
                    }
                    updateEmptyState()
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    // Undoes the pageNum increment from onLoadMore; page 1 is never lowered.
                    if (pageNum > 1) pageNum--
                    updateEmptyState()
                }
            })
        }
    }

    /**
     * Safe to call with a null or already dismissed window; it then does nothing.
     */
    private fun dismissWindow(dismissView: PopupWindow?) {
        //先取消已经显示的popup
        if (dismissView != null && dismissView.isShowing) {
            dismissView.dismiss()
        }
    }


    private fun onDateClick(v: View?) {
        openTimeSelector()
    }

    /**
     * Unchecks only when checked, so no checked-change event fires for a box that is already off.
     */
    private fun uncheckBox(checkBox: CheckBox) {
        if (checkBox.isChecked()) {
            checkBox.isChecked = false
        }
    }


    /**
     * Called after each response; an empty list hides the filter bar and installs emptyView on the
     * adapter.
     */
    private fun updateEmptyState() {
        val orderArray = adapter.data
        if (orderArray.size == 0) {
            setFilterBarHidden(true)
            adapter.setEmptyView(emptyView)
        } else {
            setFilterBarHidden(false)
        }
    }

    private fun <T> createItemListener(isCategoryPopup: Boolean): PopItemListener<T> {
        return BuildItemListener(isCategoryPopup, this)
    }

    lateinit var emptyView: View

    /**
     * 筛选条件显示与否，传true时隐藏
     *
     * @param hidden
     */
    private fun setFilterBarHidden(hidden: Boolean) {
        val rlFilter = view?.findViewById<RelativeLayout>(R.id.rl_select)
        // INVISIBLE keeps the bar's space in the layout, unlike GONE.
        rlFilter?.setVisibility(if (hidden) View.INVISIBLE else View.VISIBLE)
    }

    /**
     * Reads the two stored times, 0 when absent, and opens the selector with them and the current
     * billType under selectTimeRequestCode.
     */
    private fun openTimeSelector() {
        var selectStartTime = SharedPreferencesUtils.getLong(getContext(), "KEY_SELECT_TIME1", 0L)
        var selectEndTime = SharedPreferencesUtils.getLong(getContext(), "KEY_SELECT_TIME2", 0L)

        SelectTimeActivity.launch(this, selectTimeRequestCode, billType, selectStartTime, selectEndTime)
    }

    lateinit var linearLayoutManager: LinearLayoutManager

    /**
     * Creates the lateinit layout manager and adapter; this must have run before initView, which
     * attaches both to rv_base.
     */
    override protected fun initComponents() {
        super.initComponents()
        linearLayoutManager = LinearLayoutManager(context)
        this.adapter = BillOrderAdapter()
        val arguments = getArguments()
        if (arguments != null) {
            fromType = arguments.getInt("key_from")
        }

        val appUrl = BaseConfig.H5_BASE_URL
        // Keeps the part of the base URL before the first "#/" and appends the path: "base#/x"
        // becomes "baseMerchantCollectionRecord/"; without "#/" the whole URL is kept.
        recordUrl = appUrl!!.split("#/")[0] + "MerchantCollectionRecord/"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_bill_record
    }

    /**
     * Wires the two checkbox headers to their popup toggles.
     */
    override fun initData() {
        super.initData()
        requireView().findViewById<CheckBox>(R.id.tv_filter).setOnCheckedChangeListener(EmptyCheckedListener())
        requireView().findViewById<CheckBox>(R.id.tv_filter).setOnClickListener({ this.onFilterClick(it) })
        requireView().findViewById<CheckBox>(R.id.tv_category).setOnClickListener({ this.onCategoryClick(it) })
    }

    override fun initView(view: View?) {
        super.initView(view)

        requireView().findViewById<RecyclerView>(R.id.rv_base).setLayoutManager(linearLayoutManager)
        requireView().findViewById<RecyclerView>(R.id.rv_base).setAdapter(adapter)
        // Inflated against rv_base's parent for layout params but not attached; updateEmptyState
        // hands it to the adapter.
        emptyView = getLayoutInflater().inflate(R.layout.layout_empty_bills, requireView().findViewById<RecyclerView>(R.id.rv_base).getParent() as ViewGroup, false)
        emptyView.findViewById<RoundButton>(R.id.rbtn_filter).setOnClickListener { v: View? ->
            onEmptyButtonClick(
                v
            )
        }
        // Opens the trade details of the tapped order, converting its order id to Long.
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View?,
                position: Int
            ) {
                val data = adapter.data
                if (!data.isEmpty()) {
                    getContext()?.let {
                        val orderData = data.get(position) as OrderData
                        val orderId = orderData.getOrderId()
                        TradeDetailsActivity.start(it, orderId.toLong())
                    }
                }
            }
        })
        // A tap on a row's tv_date opens the time selector preset to that order's start and end
        // times, not the stored ones.
        adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                when (view.id) {
                    R.id.tv_date -> {
                        val data = adapter.data
                        if (!data.isEmpty() && getContext() != null) {
                            //按该订单的起止时间打开时间选择
                            val orderData = data.get(position) as OrderData
                            val startTime = orderData.getStartTimeL()
                            val endTime = orderData.getEndTimeL()
                            SelectTimeActivity.launch(this@BillRecordFragment, getSelectTimeRequestCode(), billType, startTime, endTime)
                        }
                    }
                }
            }
        })

        // The header date opens the selector with the times stored in SharedPreferences.
        requireView().findViewById<AppCompatTextView>(R.id.tv_date).setOnClickListener({ this.onDateClick(it) })
        val srf = requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        // Both pull-to-refresh and load-more go through loadOrders; only pageNum and refreshing
        // differ between them.
        srf.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshing = true
                pageNum = 1
                loadOrders()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page number advances before the request; a failed request gives it back.
                pageNum++
                loadOrders()
            }
        })

        // Must run after the adapter and layout manager are attached, since the listener reads
        // both.
        addScrollListener()
    }

    /**
     * True from onRefresh until a successful response; it makes the month branch drop old rows
     * before page 1 is shown.
     */
    var refreshing = false

    override fun onFirstResume() {
        super.onFirstResume()
    }


    /**
     * The autoRefresh starts the first order load through onRefresh, while the two popup lists
     * load in parallel.
     */
    override fun loadData() {
        //查询订单
        val srf = requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        srf.autoRefresh()

        //查询列表
        loadClassifySections()
        loadSubList()
    }

    /**
     * Returning false tells LazyLoadFragment not to reload on later visits.
     */
    override fun shouldReload(): Boolean {
        return false
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for selectTimeRequestCode is handled; other results keep the current
        // filters.
        if (resultCode == Activity.RESULT_OK && requestCode == selectTimeRequestCode) {
            data?.let {
                val keyStartTime = SelectTimeActivity.getKeyStartTime()
                var startTime = it.getLongExtra(keyStartTime, 0L)
                val keyEndTime = SelectTimeActivity.getKeyEndTime()
                var endTime = it.getLongExtra(keyEndTime, 0L)
                // A time of 0 is stored as null, so that bound is dropped from the request.
                filterParam.startTimeLong = (if (startTime == 0L) null else startTime)
                filterParam.endTimeLong = (if (endTime == 0L) null else endTime)

                //更新显示类型
                billType = it.getIntExtra(SelectTimeActivity.getKeyTimeType(), 0)

                //刷新
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
            }
        }
    }

    /**
     * Fills income, expenses and month from the order at firstVisiblePosition, only when that
     * index is inside the list and the order has a month head.
     */
    fun updateSummary() {
        val orderArray = adapter.data
        val size = orderArray.size
        if (size > 0 && firstVisiblePosition > -1 && firstVisiblePosition < size) {
            val order = orderArray.get(firstVisiblePosition)
            val month = order.getMonthHead()
            val pay = order.getExpenses()
            val income = order.getInCome()
            if (!TextUtils.isEmpty(month)) {
                // Both amounts are shown as absolute values; any exception while formatting is
                // printed and leaves the previous texts in place.
                try {
                    requireView().findViewById<TextView>(R.id.tv_income)
                        .setText(String.format(mContext.getString(R.string.income), NumberHelp.formatTosepara(Math.abs(income.toDouble()))
                            .first))
                    requireView().findViewById<TextView>(R.id.tv_out)
                        .setText(String.format(mContext.getString(R.string.expenses), NumberHelp.formatTosepara(Math.abs(pay.toDouble())).first))
                    requireView().findViewById<AppCompatTextView>(R.id.tv_date).setText(month)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * The listener keeps the rl_select bar and summary in step with the list as it scrolls.
     */
    private fun addScrollListener() {
        requireView().findViewById<RecyclerView>(R.id.rv_base).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val rlFilter = view?.findViewById<RelativeLayout>(R.id.rl_select)
                // Captured on each state change so filterOffset follows the bar's current height.
                filterOffset = if (rlFilter == null) 0 else rlFilter.height
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Looks at the row just after the first visible one to see whether it has reached
                // the bar.
                val firstView = linearLayoutManager.findViewByPosition(firstVisiblePosition + 1)
                val orderArray = adapter.data
                if (firstView != null && orderArray.size > 0 && orderArray.size > firstVisiblePosition) {
                    val order = orderArray.get(firstVisiblePosition)
                    // When that row's top is at or above the bar's bottom and the current first
                    // order has a month head, type zero pushes the bar up by the overlap:
                    // filterOffset 120 and top 80 give y = -40.
                    if (firstView.top <= filterOffset && !order.getMonthHead().isNullOrBlank()) {
                        if (billType == BillTimeType.getTypeZero()) {
                            val rlSelect = view?.findViewById<RelativeLayout>(R.id.rl_select)
                            val offset = (filterOffset - firstView.top).toFloat()
                            rlSelect?.y = -offset
                        } else {
                            val rlSelect = view?.findViewById<RelativeLayout>(R.id.rl_select)
                            rlSelect?.y = 0f
                        }
                    } else {
                        val rlSelect = view?.findViewById<RelativeLayout>(R.id.rl_select)
                        rlSelect?.y = 0f
                    }
                }
                // When the first visible index changes, the summary is redrawn for the new row and
                // the bar snaps back to y 0.
                if (firstVisiblePosition != linearLayoutManager.findFirstVisibleItemPosition()) {
                    firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition()
                    updateSummary()
                    val rlSelect = view?.findViewById<RelativeLayout>(R.id.rl_select)
                    rlSelect?.y = 0f
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
    }

    companion object Factory {
        /**
         * Also read through getSelectTimeRequestCode by the row tv_date handler; onActivityResult
         * only accepts this code.
         */
        private val selectTimeRequestCode = 11

        fun getSelectTimeRequestCode(): Int {
            return selectTimeRequestCode
        }


        /**
         * Stores fromType under "key_from", which initComponents reads back.
         */
        fun newInstance(fromType: Int): BillRecordFragment {
            val fragment: BillRecordFragment = BillRecordFragment()
            val bundle = Bundle()
            bundle.putInt("key_from", fromType)
            fragment.setArguments(bundle)
            return fragment
        }
    }


}
