/*
 * Shows the user's bill accounts in a two-column grid, paged through getBillAccountPage2. After
 * the first page loads, the list ends with a footer item whose itemType is 1, and tapping it opens
 * a SupplierDialog of service items. Service items come from the start intent's "data" extra, or
 * are fetched when first needed through getProjectTypes2(0). pageIndex holds the next page to
 * request: pull-to-refresh resets it to 1, and load-more appends the next page before the footer.
 * The bottom button opens AcountManageActivity for a result, and RESULT_OK reloads the list from
 * page 1.
 */
package com.mivevan.juancash.ui.module.paybusiness.group

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.framework.logger.AppUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.mivevan.juancash.R
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.bean.bill.AccountListBean
import com.mivevan.juancash.bean.bill.BillAccountVO
import com.mivevan.juancash.bean.service.LifeServiceBean
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.paybusiness.s.SupplierDialog
import com.mivevan.juancash.ui.view.GridSpaceItemDecoration
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.net.LoginValidCallback

class AllBillPaymentActivity : RequestActivity(),
    BillAccountAdapter.FooterClickListener {
    /**
     * One footer is added after the page, so a full first page of 19 accounts shows 20 items.
     */
    private var pageSize = 19
    /**
     * Advanced after each response unless it equals pageCount. It is reset to 1 on refresh and on
     * RESULT_OK.
     */
    var pageIndex = 1
    val bills = arrayListOf<BillAccountVO>()
    var adapter: BillAccountAdapter? = null
        private set
    /**
     * Filled in onInit or by loadServices. While it is non-empty, a footer tap opens the dialog
     * without a request.
     */
    val serviceItems = arrayListOf<LifeServiceBean.ListBean>()

    companion object {
        // Passed to AcountManageActivity; onActivityResult does not compare against it.
        private const val requestCode: Int = 1121

        fun start(activity: Activity, data: ArrayList<LifeServiceBean.ListBean>){
            val intent = Intent(activity, AllBillPaymentActivity::class.java)
            intent.putParcelableArrayListExtra("data", data)
            activity.startActivity(intent)
        }
    }

    // 过滤隐藏的项目。
    private fun filterVisibleServices(list: List<LifeServiceBean>?): List<LifeServiceBean> {
        val new = arrayListOf<LifeServiceBean>()
        list?.forEach{
            // Only hide values 0 and -1 are kept, and any other value drops the service. A null
            // list gives an empty result.
            if (it.hide == 0 || it.hide == -1) {
                new.add(it)
            }
        }
        return new
    }

    private fun loadBills() {
        execute(TradeRepository.instance.getBillAccountPage2(pageIndex, pageSize),
            object :
                LoginValidCallback<AccountListBean>(this@AllBillPaymentActivity) {
                override fun onSuccess(t: AccountListBean?) {
                    super.onSuccess(t)
                    // False when the response is null or its list is null or empty.
                    val hasData = t != null && !t.list.isNullOrEmpty()
                    // Page 1 replaces the content. With no data, the list becomes just the footer,
                    // so the footer tile still appears.
                    if (pageIndex == 1) {
                        if(hasData) {
                            bills.clear()
                            bills.addAll(t!!.list ?: emptyList())
                            val footer = BillAccountVO()
                            footer.itemType = 1
                            bills.add(footer)
                            adapter?.notifyDataSetChanged()
                        }else{
                            bills.clear()
                            val footer = BillAccountVO()
                            footer.itemType = 1
                            bills.add(footer)
                            adapter?.notifyDataSetChanged()
                        }
                        findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
                    } else {
                        if(hasData) {
                            var lastItem: BillAccountVO? = null
                            var hasFooter = false
                            // The footer is detached before appending and added back afterwards,
                            // which keeps it last. For example, [a, b, footer] plus [c, d] becomes
                            // [a, b, c, d, footer].
                            if (bills.size > 0 && bills.last().itemType == 1) {
                                lastItem = bills.removeAt(bills.size - 1)
                                hasFooter = lastItem!!.itemType == 1
                            }

                            bills.addAll(t!!.list ?: emptyList())

                            if (hasFooter) {
                                bills.add(lastItem!!)
                            }
                        }
                        // A later page with no data leaves the list as it was, but the notify and
                        // finishLoadMore still run.
                        adapter?.notifyDataSetChanged()
                        findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
                    }

                    // For example, with pageCount 3, loading page 2 moves pageIndex to 3, and
                    // loading page 3 keeps it at 3 and turns off load-more. A null t keeps
                    // load-more on and still advances pageIndex.
                    if (t != null && pageIndex == t.pageCount) {
                        findViewById<SmartRefreshLayout>(R.id.refresh).setEnableLoadMore(false)
                    } else {
                        findViewById<SmartRefreshLayout>(R.id.refresh).setEnableLoadMore(true)
                        pageIndex++
                    }
                }

                override fun onComplete() {
                    super.onComplete()
                    LoadDialog.dismiss(this@AllBillPaymentActivity)
                }
            })
    }

    /**
     * Flattens each visible service's list into serviceItems and then opens the dialog. If no
     * service is visible, it returns without a dialog and serviceItems keeps its earlier content.
     */
    private fun loadServices(){
        LoadDialog.show(this)
        execute(TradeRepository.instance.getProjectTypes2(0), object : LoginValidCallback<List<LifeServiceBean>>(this@AllBillPaymentActivity) {
            override fun onSuccess(t: List<LifeServiceBean>?) {
                super.onSuccess(t)
                val services = filterVisibleServices(t)
                if (services.isEmpty()){
                    return
                }
                if(serviceItems.isNotEmpty()){
                    serviceItems.clear()
                }
                services.forEach {
                    serviceItems.addAll(it.list)
                }
                showServiceDialog()
            }

            override fun onComplete() {
                super.onComplete()
                LoadDialog.dismiss(this@AllBillPaymentActivity)
            }
        })
    }

    private fun showServiceDialog(){
        // create() runs before show(), and the items are passed in only after the dialog is
        // showing.
        val dialog = SupplierDialog(this)
        dialog.create()
        dialog.show()
        dialog.setCanceledOnTouchOutside(true)
        dialog.showSuppliers(serviceItems)
    }

    private fun initView() {
        val activity = this
        findViewById<TitleBar>(R.id.title_bar).setBackListener {
            finish()
        }


        adapter = BillAccountAdapter(this, bills)
        adapter?.setFooterClickListener(this)

        val layoutManaget = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManaget

        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(GridSpaceItemDecoration(2, AppUtils.dpToPx(10), AppUtils.dpToPx(11)))

        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        findViewById<Button>(R.id.button_confirm).setOnClickListener {
            AcountManageActivity.start(activity, requestCode)
        }

        findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener {
            // Load-more is turned on again because reaching the last page may have turned it off.
            pageIndex = 1
            findViewById<SmartRefreshLayout>(R.id.refresh).setEnableLoadMore(true)
            loadBills()
        }

        findViewById<SmartRefreshLayout>(R.id.refresh).setOnLoadMoreListener {
            loadBills()
        }
    }

    override fun onFooterClick() {
        // Service items are fetched only on the first tap, or when none came with the intent.
        if (serviceItems.size == 0) {
            loadServices()
        }else{
            showServiceDialog()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode == Activity.RESULT_OK){
            pageIndex = 1
            loadBills()
        }
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_account_bill)

        // The "data" extra is read once for the null check and again for the copy into
        // serviceItems.
        if(intent?.getParcelableArrayListExtra<LifeServiceBean.ListBean>("data") != null){
            serviceItems.addAll(intent?.getParcelableArrayListExtra<LifeServiceBean.ListBean>("data") as ArrayList<LifeServiceBean.ListBean>)
        }

        // The first page is requested before initView creates the adapter. The adapter reads the
        // same bills list that the callback fills.
        loadBills()
        initView()
    }
}
