/*
 * Shows a market of demand listings in a two-column grid, with a category list beside it and four
 * filter popups (area, city, guarantee type, trade type) above it. Every load goes through
 * requestMarketData, which sends the current page index and all filter fields to
 * MarketDemandRepository.demandFind2 and hands the reply to applyMarketData. The first call passes
 * initFilters = true. That reply fills the filter lists, popups and categories, then starts a
 * second request for the list itself. Pull-to-refresh, load-more, filter picks, category taps and
 * a DemandReleasedEvent all change the shared fields (pageIndex, filter codes and ids) and call
 * requestMarketData again.
 */
package com.mivevan.juancash.ui.module.market

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.ListPopupWindow
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.framework.logger.StatusBar
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.tools.DoubleUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.mivevan.juancash.R
import com.mivevan.juancash.api2.MarketDemandRepository
import com.mivevan.juancash.bean.market.CategoryBean
import com.mivevan.juancash.bean.market.DemandBean
import com.mivevan.juancash.bean.market.MarketData
import com.mivevan.juancash.bean.market.release.init.BehaviorBean
import com.mivevan.juancash.bean.market.release.init.CityBean
import com.mivevan.juancash.bean.market.release.init.GuaranteeTypeBean
import com.mivevan.juancash.bean.market.release.init.ProvinceBean
import com.mivevan.juancash.event.DemandReleasedEvent
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.market.release.ReleaseEntranceActivity
import com.mivevan.juancash.ui.module.market.release.msg.MessageEntranceActivity
import com.mivevan.juancash.ui.view.DividerItemDecoration
import com.mivevan.juancash.ui.view.custom.HorizontalTextView
import com.mivevan.juancash.ui.view.widget.pop.CommonPopUtil
import com.mivevan.juancash.util.common.DelayUtils
import com.mivevan.juancash.util.help.QmkjAppUtils
import com.mivevan.juancash.util.net.LoginValidCallback
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MarketHomeActivity : RequestActivity() {
    companion object {
        private const val searchRequestCode = 100
    }

    /**
     * 1-based page sent with each request. Refresh, filter picks and category changes reset it to
     * 1, and load-more raises it.
     */
    var pageIndex = 1
    /**
     * True from the start of a request until its onComplete. Category taps are ignored while it is
     * set.
     */
    var loading = false
    private var keyword = ""
    var categoryCode = ""
    /**
     * Index into categories of the selected entry, -1 until one is picked. A tap on the same index
     * does nothing.
     */
    var selectedCategoryPosition = -1
    /**
     * -1 matches the "all" entry that populateFilters puts first in the guarantee and trade type
     * lists. These ids are sent exactly as picked, -1 included.
     */
    private var guaranteeTypeId = -1
    private var tradeTypeId = -1
    /**
     * Province and city codes sent with each request. Both start empty, and picking the "all" city
     * sets cityCode back to empty.
     */
    private var provinceCode = ""
    private var cityCode = ""

    lateinit var adapter: DemandAdapter
    lateinit var classifyAdapter: CategoryAdapter
    /**
     * Handed to DemandAdapter in initListener. Later updates go through the adapter's setNewData
     * and addData.
     */
    private val demands = mutableListOf<DemandBean>()
    /**
     * Shared with CategoryAdapter, so it is cleared and refilled in place and the adapter is then
     * notified.
     */
    val categories = ArrayList<CategoryBean>()
    /**
     * Filter option lists, refilled by populateFilters from each init reply and shown by the
     * popups built over them.
     */
    private val behaviorTypes = ArrayList<BehaviorBean>()
    private val cities = ArrayList<CityBean>()
    private val provinces = ArrayList<ProvinceBean>()
    private val guaranteeTypes = ArrayList<GuaranteeTypeBean>()

    /**
     * These stay null until the first init reply arrives, so taps on the filter bars do nothing
     * before then.
     */
    var areaPopup: ListPopupWindow? = null
    var cityPopup: ListPopupWindow? = null
    var guaranteePopup: ListPopupWindow? = null
    var tradeTypePopup: ListPopupWindow? = null

    override fun setEvent(): Boolean = true

    override fun clearEvent(): Boolean = false

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.act_home_grid)
        val rlContainerParams = findViewById<RelativeLayout>(R.id.rl_container).layoutParams
        QmkjAppUtils.setTitleStatusBarHeight(this, rlContainerParams)
        // Order matters here. initListener creates the adapters that applyMarketData uses later
        // and makes the notice icon visible, and applyNavigationStyle only tints views that are
        // visible when it runs.
        initListener()
        applyNavigationStyle()
        // Initial load with initFilters = true. Its reply leaves the grid untouched and starts the
        // list load itself once the filters are in.
        requestMarketData(true)
    }

    /**
     * An DemandReleasedEvent reloads from page 1 and keeps the current filters and category.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: DemandReleasedEvent) {
        pageIndex = 1
        requestMarketData()
    }

    private fun initListener() {
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.mall)
        findViewById<ImageView>(R.id.iv_right).setImageResource(R.mipmap.common_release)
        findViewById<ImageView>(R.id.iv_recharge_card).setImageResource(R.mipmap.common_notice)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.iv_recharge_card).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_recharge_card).setOnClickListener {
            // Fast repeated taps are dropped so the screen is not opened twice.
            if (!DoubleUtils.isFastDoubleClick()) {
                MessageEntranceActivity.start(this@MarketHomeActivity)
            }
        }
        findViewById<ImageView>(R.id.iv_right).setOnClickListener {
            if (!DoubleUtils.isFastDoubleClick()) {
                ReleaseEntranceActivity.start(this@MarketHomeActivity)
            }
        }
        findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            // The clear icon follows the field: visible while it holds text, gone when it is
            // empty.
            override fun afterTextChanged(s: Editable?) {
                if (s == null) {
                    return
                }
                findViewById<ImageView>(R.id.iv_clear).visibility = if (s.isNotEmpty()) View.VISIBLE else View.GONE
            }
        })

        adapter = DemandAdapter(demands)
        classifyAdapter = CategoryAdapter(this, categories)
        // Both the search bar and its field open the search screen for a result with
        // searchRequestCode instead of taking typed text here.
        findViewById<RelativeLayout>(R.id.rl_search).setOnClickListener {
            SearchReleaseMessageActivity.start(this, searchRequestCode)
        }
        findViewById<EditText>(R.id.et_search).setOnClickListener {
            SearchReleaseMessageActivity.start(this, searchRequestCode)
        }

        // Two columns with 8dp spacing. The span count in the decoration matches the
        // GridLayoutManager below.
        findViewById<RecyclerView>(R.id.rv_product).addItemDecoration(
            GridSpacingItemDecoration(2, com.blankj.utilcode.util.ConvertUtils.dp2px(8f), false)
        )
        findViewById<RecyclerView>(R.id.rv_product).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.rv_product).adapter = adapter

        findViewById<RecyclerView>(R.id.rv_classification).addItemDecoration(
            DividerItemDecoration(this, LinearLayoutManager.VERTICAL)
        )
        findViewById<RecyclerView>(R.id.rv_classification).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_classification).adapter = classifyAdapter

        // The clicked item's id is widened to Long for the detail screen.
        adapter.setOnItemClickListener { _, _, position ->
            MessageDetailsActivity.start(this, adapter.data[position].id.toLong())
        }

        classifyAdapter.setOnItemClickListener { _, _, position ->
            if (DoubleUtils.isFastDoubleClick() || loading || selectedCategoryPosition == position) {
                return@setOnItemClickListener
            }
            val entity = categories[position]
            // Only one category carries selected = 1: all flags are cleared before the tapped one
            // is set, and the whole list is redrawn.
            clearCategorySelection()
            entity.selected = 1
            selectedCategoryPosition = position
            classifyAdapter.notifyDataSetChanged()
            categoryCode = entity.code
            // A new category starts the list over at page 1, so applyMarketData replaces the grid
            // rather than appending to it.
            pageIndex = 1
            requestMarketData()
        }

        // Each bar opens its popup once one has been built.
        findViewById<HorizontalTextView>(R.id.view_trade_type).setOnClickListener { tradeTypePopup?.show() }
        findViewById<HorizontalTextView>(R.id.view_area).setOnClickListener { areaPopup?.show() }
        findViewById<HorizontalTextView>(R.id.view_city).setOnClickListener { cityPopup?.show() }
        findViewById<HorizontalTextView>(R.id.view_guarantee).setOnClickListener { guaranteePopup?.show() }

        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageIndex = 1
                requestMarketData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Example: on page 2, load-more asks for page 3. If that fails, onError puts
                // pageIndex back to 2.
                pageIndex += 1
                requestMarketData()
            }
        })
    }

    // initFilters = true rebuilds the filters and categories, then loads the list separately
    private fun requestMarketData(initFilters: Boolean? = false) {
        loading = true
        execute(
            MarketDemandRepository.demandFind2(
                pageIndex,
                keyword,
                categoryCode,
                guaranteeTypeId,
                tradeTypeId,
                provinceCode,
                cityCode
            ),
            LoginValidCallback.wrap(this, object : LoginValidCallback<MarketData>(this@MarketHomeActivity) {
                override fun onSuccess(response: MarketData?) {
                    super.onSuccess(response)
                    // A null body is ignored, so neither the list nor the filters change.
                    response ?: return
                    applyMarketData(response, initFilters)
                }

                override fun onComplete() {
                    super.onComplete()
                    // finishRefreshing chooses between the refresh header and the load-more footer
                    // by pageIndex, so it relies on pageIndex still holding the requested page
                    // here.
                    finishRefreshing()
                    loading = false
                }

                // This runs after onComplete. A failed load-more gives its page back, so the next
                // load-more asks for that page again.
                override fun onError(e: Throwable?) {
                    super.onError(e)
                    if (pageIndex > 1) pageIndex -= 1
                }
            })
        )
    }

    /**
     * Rebuilds the four filter lists from an init reply and then recreates their popups. Trade
     * types, cities and guarantee types each get a leading "all" entry with id -1. Provinces are
     * copied as sent, with no such entry.
     */
    private fun populateFilters(data: MarketData) {
        behaviorTypes.clear()
        cities.clear()
        provinces.clear()
        guaranteeTypes.clear()

        val allTradeType = BehaviorBean()
        allTradeType.id = -1
        allTradeType.name = getString(R.string.all)
        behaviorTypes.add(allTradeType)
        behaviorTypes.addAll(data.behaviorType)

        if (data.province == null || data.province.isEmpty()) {
            ProvinceBean().name = getString(R.string.home_getAllArea)
        } else {
            provinces.addAll(data.province)
        }

        val allCity = CityBean()
        allCity.id = -1
        allCity.name = getString(R.string.all)
        cities.add(allCity)
        cities.addAll(data.city)

        val allGuarantee = GuaranteeTypeBean()
        allGuarantee.id = -1
        allGuarantee.name = getString(R.string.all)
        guaranteeTypes.add(allGuarantee)
        guaranteeTypes.addAll(data.guaranteeType)
        // The popups are built last so that they wrap the refilled lists.
        buildFilterPopups()
    }

    /**
     * Init replies (initFilters = true) only set up the filters and categories. Every other reply
     * updates paging and the grid. The calls in this class never pass null, since
     * requestMarketData defaults the flag to false.
     */
    private fun applyMarketData(data: MarketData, initFilters: Boolean?) {
        val pageItems = data.items
        val categoryList = data.category
        // An init response that carries a category list resets the area filter. It uses the first
        // province, or an all-area entry with an empty code when no provinces came back.
        if (categoryList != null && initFilters != null) {
            if (initFilters) setAreaFilter(
                if (data.province == null || data.province.isEmpty()) {
                    ProvinceBean().apply {
                        name = getString(R.string.home_getAllArea)
                        code = ""
                    }
                } else {
                    data.province[0]
                }
            )
            if (initFilters) {
                populateFilters(data)
                // Starts the actual list load for the current page, now carrying the chosen
                // province code. Its reply goes through the non-init branch below.
                requestMarketData()

                if (categoryList.isNotEmpty()) {
                    // Categories are replaced only when the reply has some, so an empty list keeps
                    // whatever was shown before.
                    categories.clear()
                    categories.addAll(categoryList)
                    clearCategorySelection()
                    if (categories.size > 0) {
                        classifyAdapter.notifyDataSetChanged()
                        // select the first category once the list has been laid out
                        DelayUtils.delayAction(object : DelayUtils.IDelayListener {
                            override fun onExecute() {
                                classifyAdapter.setOnItemClick(findViewById(R.id.rv_classification), 0)
                            }
                        }, 600L)
                    }
                }
                // Load-more stays off until a list reply reports more pages.
                findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
            }
        }

        if (initFilters == null || !initFilters) {
            // Example: with pageCount 3, pages 1 and 2 leave load-more on, and page 3 turns it
            // off.
            if (pageIndex < data.items.pageCount) {
                findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(true)
            } else {
                findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
            }
            val size = pageItems?.list?.size ?: 0
            if (size > 0) {
                findViewById<TextView>(R.id.market_show_tips).visibility = View.GONE
                findViewById<LinearLayout>(R.id.layoutContent).visibility = View.VISIBLE
                // Page 1 replaces the grid, and later pages append to it.
                if (pageIndex == 1) {
                    adapter.setNewData(pageItems!!.list)
                } else {
                    adapter.addData(pageItems!!.list)
                }
            } else if (pageIndex == 1) {
                // An empty first page hides the grid and shows the tip text. An empty later page
                // leaves the grid as it was.
                findViewById<LinearLayout>(R.id.layoutContent).visibility = View.GONE
                findViewById<TextView>(R.id.market_show_tips).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Ends the refresh header on page 1 and the load-more footer on any other page. Example: a
     * load-more for page 3 ends with finishLoadMore.
     */
    private fun finishRefreshing() {
        if (pageIndex == 1) {
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        } else {
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
        }
    }

    /**
     * Each popup lists one filter list. On a pick it dismisses itself and passes the item to
     * onFilterSelected with its fixed id.
     */
    private fun buildFilterPopups() {
        areaPopup = CommonPopUtil.getCommonPopWin(this, findViewById(R.id.ll_pop_top), provinces) {
            areaPopup?.dismiss()
            onFilterSelected(1, it)
        }
        cityPopup = CommonPopUtil.getCommonPopWin(this, findViewById(R.id.ll_pop_top), cities) {
            cityPopup?.dismiss()
            onFilterSelected(2, it)
        }
        guaranteePopup = CommonPopUtil.getCommonPopWin(this, findViewById(R.id.ll_pop_top), guaranteeTypes) {
            guaranteePopup?.dismiss()
            onFilterSelected(3, it)
        }
        tradeTypePopup = CommonPopUtil.getCommonPopWin(this, findViewById(R.id.ll_pop_top), behaviorTypes) {
            tradeTypePopup?.dismiss()
            onFilterSelected(4, it)
        }
    }

    // id: 1 = area, 2 = city, 3 = guarantee type, 4 = trade type
    private fun onFilterSelected(id: Int, entity: Any) {
        // Items are cast by id, so each id must stay paired with the list its popup was built
        // from.
        when (id) {
            1 -> setAreaFilter(entity as ProvinceBean)
            2 -> {
                val city = entity as CityBean
                findViewById<HorizontalTextView>(R.id.view_city).setTvLeft(city.name)
                // The "all" city (id -1) clears the code. Any other city sends its own code.
                cityCode = if (city.id == -1) "" else city.code
            }

            3 -> {
                val guarantee = entity as GuaranteeTypeBean
                findViewById<HorizontalTextView>(R.id.view_guarantee).setTvLeft(guarantee.name)
                // Guarantee and trade type ids go out as picked, so "all" is sent as -1.
                guaranteeTypeId = guarantee.id
            }

            4 -> {
                val tradeType = entity as BehaviorBean
                findViewById<HorizontalTextView>(R.id.view_trade_type).setTvLeft(tradeType.name)
                tradeTypeId = tradeType.id
            }
        }
        // autoRefresh runs the refresh listener set in initListener, which resets pageIndex to 1
        // and reloads with the new filter.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
    }

    /**
     * Used both for popup picks and for the default area on each init reply. The label and the
     * code are updated together.
     */
    private fun setAreaFilter(province: ProvinceBean) {
        findViewById<HorizontalTextView>(R.id.view_area).setTvLeft(province.name)
        provinceCode = province.code
    }

    private fun clearCategorySelection() {
        for (category in categories) {
            category.selected = 0
        }
    }

    /**
     * Styles the title bar from the navigationMap in configPages when there is one. Otherwise it
     * applies the defaults at the end: #333333 controls, a white background and the status bar
     * style whose last flag is true.
     */
    private fun applyNavigationStyle() {
        val configPages = configPages
        if (configPages != null) {
            // When configPages is set but clienPageVO is null, it returns here and no style is
            // applied, not even the defaults.
            val page = configPages.clienPageVO ?: return
            val navigationMap = page.navigationMap
            if (navigationMap != null) {
                val controlColor = navigationMap["controlColor"].toString()
                val bgColor = navigationMap["backgroundColor"].toString()
                val statusBarStyle = navigationMap["statusBarStyle"].toString()
                val transparent = navigationMap["transparent"].toString()

                // Controls are tinted only when the color differs from the default #333333, and
                // only those that are visible.
                if (!TextUtils.equals(controlColor, "#333333")) {
                    val color = Color.parseColor(controlColor)
                    val backView = findViewById<ImageView>(R.id.iv_back)
                    val rightView = findViewById<ImageView>(R.id.iv_right)
                    val rechargeView = findViewById<ImageView>(R.id.iv_recharge_card)
                    val titleView = findViewById<TextView>(R.id.tv_title)
                    if (backView != null && backView.visibility == View.VISIBLE) {
                        backView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
                    }
                    if (rightView != null && rightView.visibility == View.VISIBLE) {
                        rightView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
                    }
                    if (rechargeView != null && rechargeView.visibility == View.VISIBLE) {
                        rechargeView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
                    }
                    if (titleView != null && titleView.visibility == View.VISIBLE) {
                        titleView.setTextColor(color)
                    }
                }

                val backgroundColor = Color.parseColor(bgColor)
                // A white background leaves the container as it is.
                if (!TextUtils.equals(bgColor, "#FFFFFF")) {
                    val contentView = findViewById<RelativeLayout>(R.id.llContainer)
                    if (contentView != null && contentView.visibility == View.VISIBLE) {
                        contentView.setBackgroundColor(backgroundColor)
                    }
                }

                // Any style other than "white" passes true as the last flag, the same as the
                // defaults. "white" passes false.
                if (!TextUtils.equals(statusBarStyle, "white")) {
                    StatusBar.setStatusBarStyle(this, false, false, true, true)
                } else {
                    StatusBar.setStatusBarStyle(this, false, false, true, false)
                }

                val titleContainer = findViewById<RelativeLayout>(R.id.rl_container)
                // transparent = "true" hides the whole title bar.
                if (TextUtils.equals(transparent, "true")) {
                    titleContainer.visibility = View.GONE
                }
                // Returns so that the defaults below do not override the configured style.
                return
            }
        }

        // Defaults, used when there is no configPages or no navigationMap.
        val controlColor = Color.parseColor("#333333")
        val backView = findViewById<ImageView>(R.id.iv_back)
        val rightView = findViewById<ImageView>(R.id.iv_right)
        val rechargeView = findViewById<ImageView>(R.id.iv_recharge_card)
        val titleView = findViewById<TextView>(R.id.tv_title)
        if (backView != null && backView.visibility == View.VISIBLE) {
            backView.setColorFilter(controlColor, PorterDuff.Mode.SRC_ATOP)
        }
        if (rightView != null && rightView.visibility == View.VISIBLE) {
            rightView.setColorFilter(controlColor, PorterDuff.Mode.SRC_ATOP)
        }
        if (rechargeView != null && rechargeView.visibility == View.VISIBLE) {
            rechargeView.setColorFilter(controlColor, PorterDuff.Mode.SRC_ATOP)
        }
        if (titleView != null && titleView.visibility == View.VISIBLE) {
            titleView.setTextColor(controlColor)
        }

        val backgroundColor = Color.parseColor("#FFFFFF")
        val contentView = findViewById<RelativeLayout>(R.id.llContainer)
        if (contentView != null && contentView.visibility == View.VISIBLE) {
            contentView.setBackgroundColor(backgroundColor)
        }
        StatusBar.setStatusBarStyle(this, false, false, true, true)
    }
}
