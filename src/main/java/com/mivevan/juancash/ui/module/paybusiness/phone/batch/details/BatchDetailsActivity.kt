/*
 * Shows the phone entries of one batch as a paged list with pull-to-refresh, load-more and a
 * filter popup. The batch id comes in as an Intent extra under the key from getKeyName. onInit
 * reads it, wires the views and starts an automatic refresh. Refresh, load-more and a filter
 * selection each set pageIndex and then call loadData4, which sends the batch id, filter state,
 * phone number and page to BatchRepository.getPhoneList. Its callback replaces the adapter's list
 * for page 1 and appends for later pages, then ends whichever refresh-layout animation matches
 * that page.
 */
package com.mivevan.juancash.ui.module.paybusiness.phone.batch.details

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.mivevan.juancash.R
import com.mivevan.juancash.api.BatchRepository
import com.mivevan.juancash.bean.batch.res.BatchPhoneData
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.util.net.LoginValidCallback
import com.zeus.framwork.response.ApiResponse

class BatchDetailsActivity : RequestActivity() {
    /**
     * Page requested from the server, starting at 1; page 1 means a fresh list and any higher page
     * means an append.
     */
    var pageIndex = 1
    private var batchId = 0L
    /**
     * Filter state sent as a string with every request; it stays -1 until a popup selection
     * replaces it, and the phone-number filter starts empty.
     */
    private var filterType = -1
    private var filterNumber = ""
    var numberPopup: DetailsFilterPopup? = null

    companion object {
        private val EXTRA_ID = "key_id"
        fun getKeyName(): String {
            return EXTRA_ID
        }

        /**
         * Launches the screen for one batch; the id goes under the same key onInit reads back, and
         * onInit falls back to 0 when the extra is missing.
         */
        fun start(context: Context, id: Long) {
            val intent = Intent(context, BatchDetailsActivity::class.java)
            intent.putExtra(getKeyName(), id)
            context.startActivity(intent)
        }
    }

    /**
     * Applying a filter restarts at page 1, so the callback replaces the list instead of appending
     * the filtered rows to the old ones.
     */
    private fun setFilter(type: Int, number: String) {
        filterType = type
        filterNumber = number
        pageIndex = 1
        loadData4()
    }

    lateinit var adapter: BatchPhoneAdapter
    private fun loadData4() {
        execute(BatchRepository.getPhoneList(
            id = batchId, state = filterType.toString(), phoneNumber = filterNumber, pageNumber = pageIndex
        ), object : LoginValidCallback<BatchPhoneData>(this@BatchDetailsActivity) {
            override fun onSuccess(data: BatchPhoneData?) {
                super.onSuccess(data)
                // A null body changes nothing, so the list and the load-more state stay as they
                // were.
                if (data != null) {
                    // For example, with pageCount 3, page 1 replaces the list, pages 2 and 3
                    // append, and load-more is switched off only after page 3.
                    if (pageIndex == 1) {
                        adapter.setNewData(data.list)
                    } else {
                        adapter.addData(data.list)
                    }
                    // load more stays enabled until the last page has been loaded
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                        .setEnableLoadMore(pageIndex < data.pageCount)
                }
            }


            override fun onComplete() {
                super.onComplete()
                // This runs before the failure handlers give the page back, so pageIndex is still
                // the requested page and picks the animation that was actually started.
                if (pageIndex == 1) {
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                        .finishRefresh()
                } else {
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                        .finishLoadMore()
                }
            }

            // Both run after onComplete. A failed load-more gives its page back, so the next
            // load-more asks for that page again.
            override fun onFailure(code: Int, message: String?, response: ApiResponse<BatchPhoneData>?) {
                super.onFailure(code, message, response)
                if (pageIndex > 1) pageIndex--
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                if (pageIndex > 1) pageIndex--
            }
        })

    }

    private fun initListener() {
        findViewById<TitleBar>(R.id.title_bar).setAddVisibility(View.VISIBLE)
        findViewById<TitleBar>(R.id.title_bar).setBackListener { super.onBackPressed() }
        findViewById<TitleBar>(R.id.title_bar).setAddListener {


            // The popup is built on the first tap and reused afterwards; its select and dismiss
            // listeners both restore the list title and the add button, which are swapped out
            // below while it is showing.
            if (null == numberPopup) {
                numberPopup = DetailsFilterPopup(this, object : DetailsFilterPopup.SelectListener {
                    override fun onSelected(type: Int, number: String) {
                        setFilter(type, number)

                        findViewById<TitleBar>(R.id.title_bar).setTitle(this@BatchDetailsActivity
                            .getString(R.string.batch_phone_list))
                        findViewById<TitleBar>(R.id.title_bar).setAddVisibility(View.VISIBLE)
                    }

                })
                numberPopup?.setOnDismissListener {
                    findViewById<TitleBar>(R.id.title_bar).setTitle(this@BatchDetailsActivity
                        .getString(R.string.batch_phone_list))
                    findViewById<TitleBar>(R.id.title_bar).setAddVisibility(View.VISIBLE)
                }
            }
            findViewById<TitleBar>(R.id.title_bar).setTitle(this@BatchDetailsActivity
                .getString(R.string.search))
            findViewById<TitleBar>(R.id.title_bar).setAddVisibility(View.GONE)
            numberPopup?.showAsDropDown(findViewById<View>(R.id.view_none))
        }

        findViewById<RecyclerView>(R.id.rv_batch_detail).layoutManager = LinearLayoutManager(this)
        val decoration = DividerItemDecoration(
            this,
            DividerItemDecoration.VERTICAL
        )
        val divider: Drawable? = ContextCompat.getDrawable(this, R.drawable.divider_normal)
        if (null != divider) decoration.setDrawable(divider)
        findViewById<RecyclerView>(R.id.rv_batch_detail).addItemDecoration(decoration)
        adapter = BatchPhoneAdapter()
        findViewById<RecyclerView>(R.id.rv_batch_detail).adapter = adapter
        // Pull-down resets to page 1, while pull-up advances the page before the request; the
        // failure handlers undo that step if the request fails.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {

            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageIndex = 1
                loadData4()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                pageIndex++
                loadData4()
            }

        })
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_batch_details)

        batchId = intent.getLongExtra(EXTRA_ID, 0L)
        findViewById<TitleBar>(R.id.title_bar).setTitle(getString(R.string.batch_phone_list))
        // initListener must run before autoRefresh because it creates the adapter the callback
        // writes to and registers the listener that autoRefresh triggers, which loads page 1.
        initListener()
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()

    }
}
