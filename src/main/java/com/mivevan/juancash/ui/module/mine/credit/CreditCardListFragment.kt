/*
 * Shows the user's credit cards in a RecyclerView. A tapped card either opens its detail screen or
 * goes back to the calling activity, depending on the flag passed to newInstance. initComponents
 * reads that flag and builds the adapter over cardList, and initData wires up the RecyclerView.
 * lazyLoad runs loadCards, whose callback refills cardList, adds a trailing viewType 1 entry and
 * switches between the content, empty and error views. onActivityResult reloads the list after an
 * add, and after a delete it removes the entry at selectedPosition, showing the empty view when
 * only the trailing entry is left.
 */
package com.mivevan.juancash.ui.module.mine.credit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import com.zeus.framwork.response.ApiResponse
import com.mivevan.juancash.R
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.bean.card.creditcard.CreditCard
import com.mivevan.juancash.adapter2.CreditCardAdapter
import com.mivevan.juancash.base.fragment.LazyFragment
import com.mivevan.juancash.util.net.LoginValidCallback
import kotlinx.android.synthetic.main.fragment_list_credit_card.*

class CreditCardListFragment : LazyFragment() {

    private lateinit var cardList: ArrayList<CreditCard>
    private lateinit var adapter: CreditCardAdapter

    // True when the fragment was created with newInstance(true); it is read back through
    // isSelectMode.
    private var selectMode = false

    // Index of the card last opened in detail mode; onActivityResult removes this index when
    // REQUEST_DELETE_CARD comes back with RESULT_OK.
    private var selectedPosition = 0

    override fun initComponents() {
        super.initComponents()
        cardList = ArrayList()
        // A missing bundle or key leaves selectMode false, so a tap then returns the card to the
        // caller instead of opening its details.
        selectMode = arguments?.getBoolean(ARG_FROM_KEY_MANAGER) ?: false
        adapter = CreditCardAdapter(cardList, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_list_credit_card
    }

    override fun initData() {
        super.initData()
        recyclerview.layoutManager = LinearLayoutManager(context)
        recyclerview.adapter = adapter
        adapter.setOnItemClickListener {
            onItemClick(it)
        }
        recyclerview.setItemViewCacheSize(100)
        recyclerview.setHasFixedSize(true)
    }

    override fun lazyLoad() {
        loadCards()
    }

    private fun onItemClick(position: Int) {
        val card = cardList[position]
        // In select mode the position is kept for a later delete and the detail screen opens;
        // otherwise the card goes back under KEY_SELECT_CARD with RESULT_OK and the host activity
        // finishes.
        if (isSelectMode) {
            selectedPosition = position
            CreditCardDetailActivity.start(this, card)
        } else {
            val data = Intent()
            data.putExtra(KEY_SELECT_CARD, card)
            activity?.setResult(Activity.RESULT_OK, data)
            activity?.finish()
        }
    }

    private fun showContent() {
        net_work_layout.visibility = View.GONE
        recyclerview.visibility = View.VISIBLE
    }

    private fun showNetError() {
        recyclerview.visibility = View.GONE
        net_work_layout.visibility = View.VISIBLE
        net_work_layout.showNetError { loadCards() }
    }

    private fun showEmpty() {
        recyclerview.visibility = View.GONE
        net_work_layout.visibility = View.VISIBLE
        // The no-data button is reused to start AddCreditCardActivity with REQUEST_ADD_CARD, so a
        // successful add reloads the list through onActivityResult.
        net_work_layout.findViewById<Button>(R.id.btn_no_data).visibility = View.VISIBLE
        net_work_layout.findViewById<Button>(R.id.btn_no_data).text = getString(R.string.addcredictcard)
        net_work_layout.findViewById<Button>(R.id.btn_no_data).setOnClickListener {
            AddCreditCardActivity.startFromFragment(this@CreditCardListFragment, REQUEST_ADD_CARD)
        }
        net_work_layout.showNoData(getString(R.string.no_data_title1))
    }

    fun loadCards() {
        val task = TradeRepository.getCreditCards2()
        val callback = object : LoginValidCallback<List<CreditCard>>(context) {
            override fun onSuccess(t: List<CreditCard>?) {
                super.onSuccess(t)
                // A null or empty reply shows the empty view and leaves cardList as it was.
                if (t.isNullOrEmpty()) {
                    showEmpty()
                } else {
                        // Old entries, including the previous trailing entry, are cleared first so
                        // that reloading after an add does not duplicate cards; for example, 2
                        // cards returned give a cardList of size 3.
                        if (cardList.isNotEmpty()) {
                            cardList.clear()
                        }
                    cardList.addAll(t)
                    /**
                     * 加一个空格
                     */
                    val card = CreditCard()
                    // viewType 1 marks the extra entry, which lets onActivityResult tell when it
                    // is the only entry left.
                    card.viewType = 1
                    cardList.add(card)
                    adapter.notifyDataSetChanged()
                    showContent()
                }
            }

            // A thrown error and a failure code both lead to the error view, whose retry action
            // calls loadCards again.
            override fun onError(e: Throwable?) {
                super.onError(e)
                showNetError()
            }

            override fun onFailure(code: Int, msg: String?, response: ApiResponse<List<CreditCard>>?) {
                super.onFailure(code, msg, response)
                showNetError()
            }
        }
        sendRequest(task, LoginValidCallback.wrap(context, callback))
    }

    val isSelectMode: Boolean
        get() = selectMode

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_ADD_CARD) {
            if (resultCode == Activity.RESULT_OK) {
                loadCards()
            }
        } else if (requestCode == REQUEST_DELETE_CARD) {
            if (resultCode == Activity.RESULT_OK) {
                // Example: [A, trailer] with A deleted at 0 leaves [trailer]; size is 1 and
                // viewType is 1, so removeAt(0) empties the list and the empty view is shown.
                cardList.removeAt(selectedPosition)
                adapter.notifyDataSetChanged()
                showToast(getString(R.string.txt_delete_card_success))
                val size = cardList.size
                if (size == 1) {
                    if (cardList[0]?.viewType == 1) {
                        cardList.removeAt(selectedPosition)
                        adapter.notifyDataSetChanged()
                        showEmpty()
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Bundle key for the selectMode flag, written only by newInstance.
         */
        val ARG_FROM_KEY_MANAGER = "from_key_manager"

        /**
         * Intent extra key under which the chosen CreditCard is returned with RESULT_OK.
         */
        val KEY_SELECT_CARD = "key_select_card"
        val REQUEST_ADD_CARD = 121
        val REQUEST_DELETE_CARD = 1002

        fun newInstance(from: Boolean): CreditCardListFragment {
            val fragment = CreditCardListFragment()
            val bundle = Bundle()
            bundle.putBoolean(ARG_FROM_KEY_MANAGER, from)
            fragment.arguments = bundle
            return fragment
        }
    }
}
