/*
 * Lists the payment platforms the user can choose from and shows a tip when the balance is below
 * the amount due. loadData creates the adapter, wires the close button, fills the list and sets
 * the tip; onResumed refreshes both. Tapping a platform hands it to the pay dialog. Clicking a
 * platform, closing and pressing back all report progress (1, 2) to the listener.
 */
package com.mivevan.juancash.ui.module.businesspay.pay

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.payV3.PlatformData

class PayTypeFragment : BasePayFragment() {

    private var listener: PayStateListener? = null
    /**
     * Assigned in loadData; onResumed uses it, so loadData must run before the first resume.
     */
    lateinit var payTypeAdapter: PayTypeAdapter

    fun getListener(): PayStateListener? = listener

    fun setListener(listener: PayStateListener) {
        this.listener = listener
    }

    override fun getLayoutId() = R.layout.fragment_pay_type

    override fun loadData() {
        payTypeAdapter = PayTypeAdapter(context)

        val ivClose = requireView().findViewById<ImageView>(R.id.iv_close)
        ivClose.setOnClickListener {
            onCloseClicked(it)
        }

        initRecyclerView()
        updateInsufficientTip()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResumed() {
        super.onResumed()
        val list = getPlatformList()
        // A null or empty list leaves the adapter's current data in place.
        if (list != null && list.size > 0) {
            payTypeAdapter.setNewData(list)
        }
        updateInsufficientTip()
    }

    private fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.rv_pay_type).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_pay_type).adapter = payTypeAdapter
        val list = getPlatformList()
        if (list != null && list.size > 0) {
            payTypeAdapter.setNewData(list)
        }

        payTypeAdapter.setOnItemClickListener { adapter, view, position ->
            onPlatformClick(list, adapter, view, position)
        }
    }

    private fun onPlatformClick(platforms: List<PlatformData.PlatformBean>?, adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (platforms != null && platforms.size + 1 > position) {
            val platform = platforms[position]
            (0..platforms.size - 1).forEach {
                getPayDialog()?.selectPlatform(platform)
            }
        }

        // Reported even when no platform was selected, for example when the list is null.
        listener?.onProgress(1, 2)
    }

    private fun onCloseClicked(view: View) {
        listener?.onProgress(1, 2)
    }

    private fun updateInsufficientTip() {
        // Without a pay dialog the tip keeps its layout visibility.
        val data = getPayDialog() ?: return
        val userMoney = UserInfo.getInstance().money
        val dialogMoney = data.amount
        // Strict comparison: a balance of 50 against an amount of 50 hides the tip, and 49.99
        // shows it.
        if (userMoney < dialogMoney) {
            requireView().findViewById<TextView>(R.id.tv_insufficient).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tv_insufficient).visibility = View.GONE
        }
    }

    override fun onBackKeyPressed() {
        // Back does the same as the close button.
        listener?.onProgress(1, 2)
    }
}
