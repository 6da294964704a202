/*
 * Lets the user choose one bank account for an offline remittance from a list loaded in lazyLoad,
 * and copy a card's bank, account name or number to the clipboard. Rows are drawn by
 * RemittanceCardAdapter, and a row tap marks it as the only chosen one and stores it in the
 * hosting OfflineRemittanceActivity. The Next button calls the listener given to newInstance only
 * when a row is chosen.
 */
package com.mivevan.juancash.ui.module.topup.remittance

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivevan.juancash.R
import com.mivevan.juancash.api.RemittanceRepository
import com.mivevan.juancash.base.fragment.LazyFragment
import com.mivevan.juancash.bean.remittance.RCardData
import com.mivevan.juancash.ui.view.click.clickWithTrigger
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.txt.ClipBoardUtil

class BankAccountFragment : LazyFragment() {
    lateinit var adapter: RemittanceCardAdapter
    private lateinit var dataList: ArrayList<RCardData>
    var listener: OfflineRemittanceActivity.OnNextListener? = null
        private set

    fun setOnNextListener(listener: OfflineRemittanceActivity.OnNextListener) {
        this.listener = listener
    }

    override fun getLayoutId(): Int {
        // The list is created here so that it exists before initView builds the adapter over it.
        dataList = ArrayList()
        return R.layout.fragment_bank_account
    }

    override fun initView(root: View?) {
        super.initView(root)
        view?.findViewById<Button>(R.id.btn_next)?.clickWithTrigger(800) {
            // Next goes on only when some row has cheked equal to 1; with an empty list or no
            // choice it shows a toast instead.
            if (hasCheckedItem()) {
                // 通知 Activity 去显示 B Fragment
                listener?.onNext()

            } else {
                showToast(getString(R.string.no_bank_account_choosed))
            }
        }
        view!!.findViewById<RecyclerView>(R.id.rv_bank_account).layoutManager =
            LinearLayoutManager(context)
        adapter = RemittanceCardAdapter(dataList)
        view!!.findViewById<RecyclerView>(R.id.rv_bank_account).adapter = adapter

        // Single choice: the tapped row gets 1 and every other row gets 0, so tapping position 2
        // of three rows leaves flags 0, 0, 1. The cast means this fragment must be hosted by
        // OfflineRemittanceActivity.
        adapter.setOnItemClickListener { baseAdapter, _, position ->
            for (i in dataList.indices) {
                if (i == position) {
                    dataList[i].cheked = 1
                    (activity as OfflineRemittanceActivity).remittanceCard =
                        baseAdapter.data[i] as RCardData
                } else {
                    dataList[i].cheked = 0
                }

            }
            // Rebinding with dataList redraws every row, so the check views match the new flags.
            baseAdapter.setNewData(dataList)

        }

        adapter.setOnItemChildClickListener { _, view, position ->

            var text = ""
            // If the lookup throws or the view id matches none of the three icons, text keeps its
            // initial value and is still copied before the toast.
            try {
                val item = dataList[position]
                when (view.getId()) {
                    R.id.iv_copy_bank -> {
                        text = item.bank

                    }

                    R.id.iv_copy_account_name -> {
                        text = item.accountName
                    }

                    R.id.iv_copy_account_number -> {
                        text = item.accountNo
                    }


                }
            } catch (e: Exception) {

            }

            ClipBoardUtil.copy2Clip(mContext, text)

            showToast(getString(R.string.already_copied))

        }
    }

    private fun hasCheckedItem(): Boolean {
        return dataList.any { it.cheked == 1 }
    }

    override fun lazyLoad() {
        view?.findViewById<RecyclerView>(R.id.rv_bank_account)
        val cardList2 = RemittanceRepository.instance.getCardList2()
        sendRequest(cardList2,
            object :
                LoginValidCallback<List<RCardData>?>(context) {
                override fun onSuccess(response: List<RCardData>?) {
                    super.onSuccess(response)
                    // A null or empty response leaves the list empty. Otherwise the same card
                    // objects go into dataList and also become the adapter's data, so flag changes
                    // made through dataList show in the rows.
                    if (!response.isNullOrEmpty()) {
                        dataList.addAll(response)
                        adapter.setNewData(response)
                    }
                }
            })
    }

    companion object {
        /**
         * The listener is set only here, so a fragment built any other way has no Next callback.
         */
        fun newInstance(listener: OfflineRemittanceActivity.OnNextListener): BankAccountFragment {
            return BankAccountFragment().apply {
                setOnNextListener(listener)
            }
        }

    }

}
