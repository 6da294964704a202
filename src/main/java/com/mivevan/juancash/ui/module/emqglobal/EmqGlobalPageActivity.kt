/*
 * Shows the cross-border remittance home screen: a short list of unfinished orders, the exchange
 * rate from the remittance config, and entry points for individual or business remittance, the
 * full unfinished list and the records page. loadOrders rebuilds the orders list in place, and the
 * adapter holds that same list, so every response clears it, refills it and notifies the adapter.
 * loadConfig shows the cached rate first and then replaces it with the server's. Initialisation,
 * swipe-to-refresh and reload run both loads, while onResume reloads only the orders.
 * B2BCheckInfoCallback and ConfirmCallback handle the two actions the adapter reports.
 */
package com.mivevan.juancash.ui.module.emqglobal

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zeus.framwork.response.ApiResponse
import com.mivevan.juancash.R
import com.mivevan.juancash.api.ApiEndpoints
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.global.EmqGlobalConfig
import com.mivevan.juancash.bean.global.EmqGlobalUnfinishBeanList
import com.mivevan.juancash.bean.global.GlobalUsdRemittanceQueryDTO
import com.mivevan.juancash.bean.global.GlobalUsdUnfinishOrderVO
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.emqglobal.record.GlobalRecordActivity
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.DoubleUtils
import com.mivevan.juancash.util.help.cache.EmqCachesHelp
import com.mivevan.juancash.util.net.LoginValidCallback

/**
 * 跨境汇款页面
 *
 */
class EmqGlobalPageActivity : RequestActivity(), OrderListAdapter.OrderListListener {

    /**
     * Created in initViews and null before that, which is why every call on it uses ?.
     */
    private var adapter: OrderListAdapter?=null
    /**
     * Passed by reference to the adapter as its data. It holds real orders followed by marker
     * rows, and the only fields set on a marker are pageType and, for pageType 2,
     * netErrorPageType.
     */
    private var orders: ArrayList<GlobalUsdUnfinishOrderVO> = arrayListOf()
    /**
     * Read by B2BCheckInfoCallback and sent as the econfig extra. It stays null until the cache or
     * the server supplies a value.
     */
    var config: EmqGlobalConfig? = null

    /**
     * initViews runs before the loads so the adapter is already bound to orders when a response
     * arrives.
     */
    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_emq_global_page)
        initViews()
        loadOrders()
        loadConfig()
    }
    private fun loadConfig(){
        // A cached config shows the rate at once, while the request below fetches a fresh one that
        // overwrites both the cache and the text.
        config = EmqCachesHelp.getGlobalConfig()
        if(config != null){
            findViewById<TextView>(R.id.emq_exchange_rate).text =
                String.format(getString(R.string.emq_1_dollar_rate),config?.rate)
        }
        execute(
            ApiEndpoints.getGlobalConfig("individual"),
            object : LoginValidCallback<EmqGlobalConfig?>(this@EmqGlobalPageActivity){
                override fun onSuccess(result: EmqGlobalConfig?) {
                    super.onSuccess(result)
                    // The response is handed to the cache and becomes the shared config, even when
                    // it is null.
                    EmqCachesHelp.saveGlobalConfig(result)
                    config = result;
                    findViewById<TextView>(R.id.emq_exchange_rate).text =
                        String.format(getString(R.string.emq_1_dollar_rate),result?.rate)
                }
            })
    }

    fun loadOrders(){
        // Requests page 1 with page size 3 and status 0 for the current user's uid, so at most
        // three orders reach this screen.
        val dto = GlobalUsdRemittanceQueryDTO().apply {
            pageNumber = 1
            pageSize = 3
            status = 0
            uid = UserInfo.getInstance().uid
        }
        execute(
            ApiEndpoints.queryGlobalUsdRemittances(dto),
            object : LoginValidCallback<EmqGlobalUnfinishBeanList?>(this@EmqGlobalPageActivity){
                override fun onSuccess(result: EmqGlobalUnfinishBeanList?) {
                    super.onSuccess(result)
                    // Clearing first keeps repeated loads from stacking rows. For example, two
                    // returned orders give [o1, o2, pageType 1 marker], and a null or empty list
                    // gives [pageType 2 with netErrorPageType 0, pageType 1 marker].
                    orders.clear()
                    // let is called with . rather than ?., so it also runs when result is null;
                    // the null check inside then takes the empty branch.
                    result?.list.let {
                        if(!it.isNullOrEmpty()){
                            orders.addAll(it)
                            orders.add(GlobalUsdUnfinishOrderVO().apply {
                                pageType = 1
                            })
                        }else{
                            orders.add(GlobalUsdUnfinishOrderVO().apply {
                                pageType = 2
                                netErrorPageType = 0
                            })
                            orders.add(GlobalUsdUnfinishOrderVO().apply {
                                pageType = 1
                            })
                        }
                    }
                    adapter?.notifyDataSetChanged()
                }

                override fun onComplete() {
                    super.onComplete()
                    // Stops the swipe indicator whatever the outcome, including for loads that no
                    // swipe started.
                    val refreshLayout: SwipeRefreshLayout? = findViewById(R.id.refresh_layout2)
                    refreshLayout?.let {
                        it.setRefreshing(false)
                    }
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    // Error rows are added only when the list is empty, so a failed refresh keeps
                    // the orders already shown. netErrorPageType 1 marks this case, while 0 marks
                    // an empty success.
                    if(orders.isEmpty()){
                        orders.add(GlobalUsdUnfinishOrderVO().apply {
                            pageType = 2
                            netErrorPageType = 1
                        })
                        orders.add(GlobalUsdUnfinishOrderVO().apply {
                            pageType = 1
                        })
                        adapter?.notifyDataSetChanged()
                        // After the error rows are shown, the page is scrolled back to the top
                        // after a 300 ms delay on the main thread.
                        val handler = Handler(Looper.getMainLooper())
                        handler.postDelayed({
                            findViewById<NestedScrollView>(R.id.scrollView).fullScroll(View.FOCUS_UP)
                        }, 300)
                    }
                }

                override fun onFailure(
                    code: Int,
                    message: String?,
                    response: ApiResponse<EmqGlobalUnfinishBeanList?>?
                ) {
                    // Same handling as onError, applied to a failure reported by the server.
                    super.onFailure(code, message, response)
                    if(orders.isEmpty()){
                        orders.add(GlobalUsdUnfinishOrderVO().apply {
                            pageType = 2
                            netErrorPageType = 1
                        })
                        orders.add(GlobalUsdUnfinishOrderVO().apply {
                            pageType = 1
                        })
                        adapter?.notifyDataSetChanged()
                        val handler = Handler(Looper.getMainLooper())
                        handler.postDelayed({
                            findViewById<NestedScrollView>(R.id.scrollView).fullScroll(View.FOCUS_UP)
                        }, 300)
                    }
                }
            })
    }

    private fun initViews(){
        adapter = OrderListAdapter(this, orders, getmGlideRequest(), this)
        adapter?.setOrderListListener(this)
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).setLayoutManager(layoutManager)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // A swipe runs the same two loads as reload.
        findViewById<SwipeRefreshLayout>(R.id.refresh_layout2).setOnRefreshListener {
            refreshAll()
        }
        findViewById<TextView>(R.id.tv_person).setOnClickListener { onPersonClick(it) }
        findViewById<TextView>(R.id.tv_qy).setOnClickListener { onQyClick(it) }
        findViewById<TextView>(R.id.check_all).setOnClickListener { onCheckAllClick(it) }
        findViewById<LinearLayout>(R.id.layout_remmit).setOnClickListener { onRemitClick(it) }
        adapter?.setItemClickListener(object : OrderListAdapter.ItemClickListener{
            override fun onCheckInfoClick(bean: GlobalUsdUnfinishOrderVO) {
                // Fast repeated taps are dropped, so one tap starts one lookup and one check-info
                // screen.
                if(com.mivevan.juancash.util.DoubleUtils.isFastDoubleClick()){
                    return
                }
                // This dialog is dismissed in B2BCheckInfoCallback.onComplete.
                LoadDialog.show(this@EmqGlobalPageActivity)
                execute(
                    ApiEndpoints.findGlobalUsdOrder(bean.businessId,true),
                    B2BCheckInfoCallback(this@EmqGlobalPageActivity, bean))
            }

            // The dialog shown here is dismissed in ConfirmCallback.onComplete, and a successful
            // confirmation reloads the list.
            override fun onConfirmClick(bean: GlobalUsdUnfinishOrderVO) {
                LoadDialog.show(this@EmqGlobalPageActivity)
                execute(
                    ApiEndpoints.confirmOrder(bean.businessId),
                    ConfirmCallback(this@EmqGlobalPageActivity))
            }
        })
    }

    private fun refreshAll(){
        loadOrders()
        loadConfig()
    }

    private fun onPersonClick(v: View) {
        if (!DoubleUtils.isFastDoubleClick()) {
            // Opens amount entry with the type "individual"; onQyClick passes "business" instead.
            EmqInputAmountActivity.start(this, null, "individual")
        }
    }
    private fun onQyClick(v: View) {
        if (!DoubleUtils.isFastDoubleClick()) {
            EmqInputAmountActivity.start(this, null, "business")
        }
    }

    private fun onCheckAllClick(v:View){
        if (!DoubleUtils.isFastDoubleClick()) {
            val intent = Intent(this,UnFinishOrderActivity::class.java)
            // Passes the config as it currently stands, which may be null.
            intent.putExtra("econfig", config)
            startActivity(intent)
        }
    }

    private fun onRemitClick(v:View){
        if (!DoubleUtils.isFastDoubleClick()) {
            startActivity(Intent(this, GlobalRecordActivity::class.java))
        }
    }

    override fun reload() {
        loadOrders()
        loadConfig()
    }

    /**
     * Fetches the orders again each time the screen returns to the foreground; the config is not
     * reloaded here.
     */
    override fun onResume() {
        super.onResume()
        loadOrders()
    }
}
