/*
 * Shows the user's bank cards in a pull-to-refresh list and adds a trailing item with viewType 1
 * after the real cards. The list loads on first lazy display. The from_key_manager argument sets
 * what a tap does: it either opens the card's detail screen or returns the card to the host
 * activity and finishes it. Results from the add and delete screens change the adapter in place.
 * The list and net_work_layout, which shows the empty and error states, are toggled so that only
 * one of them is visible.
 */
package com.mivevan.juancash.ui.module.mine.bankcard

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.zeus.framwork.response.ApiResponse
import com.mivevan.juancash.R
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.base.fragment.LazyFragment
import com.mivevan.juancash.bean.card.BankCard
import com.mivevan.juancash.util.net.LoginValidCallback
import kotlinx.android.synthetic.main.fragment_bank_card_list.*

class BankCardListFragment : LazyFragment() {

    private var mAdapter: BankCardAdapter? = null
    private var mFromKeyManager = false
    // Adapter index of the card last opened in the detail screen; removeCardAt uses it when that
    // screen returns RESULT_OK for DELETE_CARD_REQUEST_CODE.
    private var mPosition = 0
    // Set by the loading listener before each fetch; fetchCards reads it to decide whether to
    // clear the adapter first and which loading indicator to stop.
    private var mIsRefresh = false

    override fun initComponents() {
        super.initComponents()
        val bundle = arguments
        // With no arguments or no key, this falls back to false, which is the mode where tapping a
        // card returns it as a result.
        mFromKeyManager = bundle?.getBoolean(FROM_KEY_MANAGER_ARG) ?: false
    }

    override fun getLayoutId(): Int = R.layout.fragment_bank_card_list

    override fun lazyLoad() {
        initRecyclerView()
        // refresh() makes XRecyclerView call the listener's onRefresh, which runs the first
        // fetchCards.
        recyclerView.refresh()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == ADD_CARD_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                val bankCard = data?.getSerializableExtra("key_bank_card") as BankCard

                showRecyclerView()

                // Checked before adding the card: if the list was empty, as it is after the
                // no-data view, no viewType 1 item exists yet, so one is appended after the new
                // card.
                val addGutter = mAdapter?.cards?.isEmpty() == true
                // addFirst puts the new card at index 0, above existing cards and the trailing
                // item.
                addCard(bankCard)

                if (addGutter) {
                    //do add gutter view
                    val gutter = BankCard()
                    gutter.viewType = 1

                    mAdapter?.addCard(gutter)
                }
            }
        } else if (requestCode == DELETE_CARD_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                removeCardAt(mPosition)
                showToast(getString(R.string.del_success))

                // After the removal, a size of 1 means only one item is left; if it is the
                // viewType 1 item, it is dropped and the no-data view is shown.
                val noRecord = mAdapter?.cards?.size == 1
                if (noRecord) {
                    val card = mAdapter?.cards?.get(0)
                    if (card?.viewType == 1) {
                        mAdapter?.removeAt(0)

                        showNoDataView()
                    }
                }
            }
        }
    }

    private fun addCard(bankCard: BankCard) {
        mAdapter?.addFirst(bankCard)
    }

    private fun removeCardAt(position: Int) {
        mAdapter?.removeAt(position)
    }

    private fun fetchCards() {
        val task = TradeRepository.instance.getMyBanks2()
        sendRequest(task, object : LoginValidCallback<List<BankCard>>(context) {
            override fun onSuccess(data: List<BankCard>?) {
                // A null or empty result leaves the adapter untouched and shows the no-data view.
                if (data != null && data.isNotEmpty()) {
                    if (mIsRefresh) {
                        mAdapter?.clear()
                    }
                    // For example, two cards from the server give a three-item list whose last
                    // entry is the viewType 1 item.
                    val list = ArrayList<BankCard>()
                    list.addAll(data)
                    //add gutter view
                    val gutter = BankCard()
                    gutter.viewType = 1
                    list.add(gutter)

                    mAdapter?.addCards(list)

                    showRecyclerView()
                } else {
                    showNoDataView()
                }
                // Pull-to-refresh is turned off after any successful response, so further pulls no
                // longer reach onRefresh.
                recyclerView.setPullRefreshEnabled(false)
            }

            override fun onComplete() {
                super.onComplete()
                // Stops whichever indicator matches the request: refresh when mIsRefresh is set,
                // load-more otherwise.
                if (mIsRefresh) recyclerView?.refreshComplete()
                else recyclerView?.loadMoreComplete()
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                showNetErrorView()
            }

            override fun onFailure(code: Int, descr: String?, response: ApiResponse<List<BankCard>>?) {
                super.onFailure(code, descr, response)
                showNetErrorView()
            }
        })
    }

    private fun initRecyclerView() {
        mAdapter = BankCardAdapter(this, ArrayList())
        recyclerView.setRefreshProgressStyle(23)
        recyclerView.setLoadingMoreProgressStyle(7)
        recyclerView.setArrowImageView(R.mipmap.ic_refresh_arrow)

        recyclerView.adapter = mAdapter
        recyclerView.layoutManager = LinearLayoutManager(context)

        recyclerView.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                mIsRefresh = true

                // Load-more is disabled whenever a refresh starts, so onLoadMore is not triggered
                // by scrolling afterwards.
                recyclerView.setLoadingMoreEnabled(false)
                fetchCards()
            }

            override fun onLoadMore() {
                mIsRefresh = false

                fetchCards()
            }
        })

        mAdapter?.setListener(object : BankCardAdapter.OnCardClickListener {
            override fun onCardClick(position: Int, bankCard: BankCard) {
                if (isFromKeyManager()) {
                    mPosition = position
                    BankCardDetailActivity.start(this@BankCardListFragment, bankCard)
                } else {
                    val intent = Intent()
                    intent.putExtra("key_bank_card", bankCard)
                    activity?.setResult(Activity.RESULT_OK, intent)
                    activity?.finish()
                }
            }
        })
    }

    private fun showRecyclerView() {
        net_work_layout.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
    }

    private fun showNetErrorView() {
        recyclerView.visibility = View.GONE
        net_work_layout.visibility = View.VISIBLE
        // The retry action calls fetchCards directly and keeps whatever mIsRefresh value the last
        // request set.
        net_work_layout.showNetError { fetchCards() }
    }

    private fun showNoDataView() {
        recyclerView.visibility = View.GONE
        net_work_layout.visibility = View.VISIBLE
        net_work_layout.findViewById<Button>(R.id.btn_no_data).visibility = View.VISIBLE
        net_work_layout.findViewById<Button>(R.id.btn_no_data).setOnClickListener {
            // The add screen's result comes back through onActivityResult with
            // ADD_CARD_REQUEST_CODE.
            AddCardActivity.startFromFragment(this, ADD_CARD_REQUEST_CODE)
        }
        net_work_layout.showNoData(getString(R.string.no_band_card_tips))
    }

    fun isFromKeyManager(): Boolean = mFromKeyManager

    companion object {
        val FROM_KEY_MANAGER_ARG = "from_key_manager"
        val ADD_CARD_REQUEST_CODE = 121
        val DELETE_CARD_REQUEST_CODE = 1002

        fun chooseBankRequestCode() = 1003

        fun newInstance(fromKeyManager: Boolean) = BankCardListFragment().apply {
            arguments = Bundle().apply { putBoolean(FROM_KEY_MANAGER_ARG, fromKeyManager) }
        }
    }
}
