/*
 * Lets the user search SWIFT codes by bank name within one country and hands the chosen entry back
 * to the activity that started it for a result. A caller starts it through launch with a
 * CountryBean. Each non-empty edit updates keyword through a TextWatcher, and an Rx stream
 * debounced by 300 ms then restarts the query at page 1. requestSwiftCodes reads and advances the
 * page counter, which pull-to-refresh resets and load-more reuses, so results arrive in 20-item
 * pages that either replace or extend the adapter's list.
 */
package com.mivevan.juancash.ui.module.emqglobal

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.jakewharton.rxbinding2.widget.RxTextView
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.zeus.framwork.response.ApiResponse
import com.mivevan.juancash.R
import com.mivevan.juancash.api.ApiEndpoints
import com.mivevan.juancash.bean.global.CountryBean
import com.mivevan.juancash.bean.global.QueryBankSwiftCodeDTO
import com.mivevan.juancash.bean.global.SwiftCodeBean
import com.mivevan.juancash.bean.global.SwiftCodeBeanList
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.util.DoubleUtils
import com.mivevan.juancash.util.net.LoginValidCallback
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_emq_global_receive_country_search.*
import java.util.concurrent.TimeUnit

class SearchSwiftCodeActivity : RequestActivity() {
    /**
     * Holds the trimmed search text. It is only overwritten when the field is non-empty, so
     * clearing the field keeps the previous value for refresh and load-more.
     */
    var keyword: String = ""
    /**
     * Filled from the "country" extra in onInit. Its abbreviation becomes the query's country, or
     * null when no country was passed.
     */
    private var country: CountryBean? = null
    var adapter: SwiftCodeAdapter? = null
    /**
     * Serves as both the requested page size and the threshold: a response shorter than this ends
     * load-more.
     */
    val pageSize = 20
    /**
     * Kept so onDestroy can stop the debounced search stream.
     */
    private var searchDisposable: Disposable? = null

    companion object {
        /**
         * Puts the country in the "country" extra that onInit reads back, then starts for a
         * result, so the pick arrives in the caller's onActivityResult under requestCode.
         */
        fun launch(context: Activity, country: CountryBean?, requestCode: Int) {
            val intent = Intent(context, SearchSwiftCodeActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("country", country)
            intent.putExtras(bundle)
            context.startActivityForResult(intent, requestCode)
        }
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_emq_global_receive_country_search)
        country = intent?.extras?.getParcelable("country")
        initViews()
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(this.et_search, 0)
        et_search.requestFocus()
        // The debounced stream reads the keyword field rather than the event text. The TextWatcher
        // sets keyword synchronously on each edit, so after 300 ms of quiet it already holds the
        // latest trimmed text.
        RxTextView.textChangeEvents(this.et_search)
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<TextViewTextChangeEvent> {
                    override fun onSubscribe(d: Disposable) {
                        searchDisposable = d
                    }

                    override fun onNext(t: TextViewTextChangeEvent) {
                        // An empty keyword sends no request and leaves the current list as it is.
                        if (TextUtils.isEmpty(keyword).not()) {
                            // a new keyword starts again from the first page
                            page = 1
                            requestSwiftCodes(keyword)
                        }

                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {
                    }
                })
    }



    private fun initViews() {
        this.et_search.hint = getString(R.string.bank_swift_code_search_hint)
        // Input of only spaces is non-empty here but trims to an empty keyword, so the debounced
        // search skips it.
        this.et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(s.toString()).not()) {
                    keyword = s.toString().trim()
                    cancel.visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        // Closes without calling setResult, so the caller receives RESULT_CANCELED.
        this.cancel.setOnClickListener {
            finish()
        }

        adapter = SwiftCodeAdapter(getmGlideRequest(), object : SwiftCodeAdapter.SwiftCodeClickListener {
            override fun onItemClick(item: SwiftCodeBean) {
                if (DoubleUtils.isFastDoubleClick()) return
                // This Intent only carries the chosen SwiftCodeBean back through setResult under
                // "data"; its target class is not started here.
                Intent(this@SearchSwiftCodeActivity, EmqB2BSelectSwiftCodeActivity::class.java).apply {
                    putExtra("data", item)
                    setResult(Activity.RESULT_OK, this)
                    finish()
                }
            }
        })
        history_list.adapter = adapter
        history_list.layoutManager = LinearLayoutManager(this)
        this.refresh_layout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // Requests whatever page the last full response advanced the counter to.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                requestSwiftCodes(keyword)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Restarts from the first page with the same keyword.
                page = 1
                requestSwiftCodes(keyword)
            }

        })
    }
    /**
     * Backs the adapter on page 1; later pages are appended to adapter.data instead.
     */
    val swiftCodes = ArrayList<SwiftCodeBean>()
    private fun requestSwiftCodes(keyword: String) {
        // Captured before the request so an empty response can tell whether it answered a
        // first-page query.
        val isFirstPage = page == 1
        execute(ApiEndpoints.querySwiftCodes(QueryBankSwiftCodeDTO().apply {
            pageNumber = page
            pageSize = this@SearchSwiftCodeActivity.pageSize
            bankName = keyword
            country = this@SearchSwiftCodeActivity.country?.abbreviation
        }), object : LoginValidCallback<SwiftCodeBeanList>(this@SearchSwiftCodeActivity) {
            override fun onSuccess(data: SwiftCodeBeanList?) {
                // An empty or null list on any page stops load-more. On page 1 it also shows the
                // empty view in place of the list.
                if (data?.list.isNullOrEmpty().not()) {
                    if (page == 1) {
                        this@SearchSwiftCodeActivity.swiftCodes.clear()
                        this@SearchSwiftCodeActivity.swiftCodes.addAll(data?.list
                                ?: ArrayList())
                        adapter?.setNewData(this@SearchSwiftCodeActivity.swiftCodes)
                    } else {
                        adapter?.data?.addAll(data?.list ?: ArrayList())
                        adapter?.notifyDataSetChanged()
                    }
                    // Example: 20 rows enable load-more and advance page from 1 to 2, while 7 rows
                    // disable load-more and leave page unchanged.
                    if ((data?.list?.size ?: 0) < pageSize) {
                        refresh_layout.setEnableLoadMore(false)
                    } else {
                        refresh_layout.setEnableLoadMore(true)
                        ++page
                    }
                    // Brings the list back if an earlier failure had replaced it with the empty
                    // view.
                    hideNetEmpty()
                } else {
                    refresh_layout.setEnableLoadMore(false)
                    if (isFirstPage) {
                        showNetEmpty()
                    }
                }
            }
            // A transport error or a failed response hides the list behind the empty view on any
            // page, even when earlier pages were shown.
            override fun onError(throwable: Throwable?) {
                super.onError(throwable)
                showNetEmpty()
            }

            override fun onFailure(code: Int, message: String?, error: ApiResponse<SwiftCodeBeanList>?) {
                super.onFailure(code, message, error)
                showNetEmpty()
            }

            // Chooses between ending the refresh indicator and the load-more indicator by the
            // value of page at this point.
            override fun onComplete() {
                super.onComplete()
                if (page == 1) {
                    this@SearchSwiftCodeActivity.refresh_layout.finishRefresh()
                } else {
                    refresh_layout.finishLoadMore()
                }
            }
        })
    }

    /**
     * The empty view and the refresh layout are always swapped together, so only one of them is
     * visible at a time.
     */
    private fun showNetEmpty() {
        ll_net_empty.visibility = View.VISIBLE
        refresh_layout.visibility = View.GONE
    }

    private fun hideNetEmpty() {
        refresh_layout.visibility = View.VISIBLE
        ll_net_empty.visibility = View.GONE
    }

    override fun onDestroy() {
        // Disposing first keeps a pending debounce from calling requestSwiftCodes on a destroyed
        // activity.
        searchDisposable?.dispose()
        super.onDestroy()
    }

}
