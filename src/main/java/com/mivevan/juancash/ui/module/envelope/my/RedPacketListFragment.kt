/*
 * Shows one paged list of red packets for a chosen year, either received or sent, and lets the
 * user open or view them. The list type comes from the fragment arguments, and the year range from
 * the year picker, which defaults to the current year. Every load goes through loadPackets with
 * the shared pageNum, startTime and endTime. A refresh, a year change or the first lazy load
 * resets pageNum to 1 and replaces the list. Load-more bumps pageNum first and appends, and a
 * failed request rolls the page back. The response callbacks also fill the total money and count
 * header and end the refresh or load-more spinner.
 */
package com.mivevan.juancash.ui.module.envelope.my

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.bigkoo.pickerview.view.TimePickerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.mivevan.juancash.R
import com.mivevan.juancash.api.EnvelopeRepository
import com.mivevan.juancash.base.fragment.LazyLoadFragment
import com.mivevan.juancash.bean.envelope.ReceivePacketData
import com.mivevan.juancash.bean.envelope.SendPacketData
import com.mivevan.juancash.bean.envelope.req.ReceivePacket
import com.mivevan.juancash.bean.envelope.req.SendPacket
import com.mivevan.juancash.ui.module.envelope.dialog.RedPacketDialogs
import com.mivevan.juancash.util.TimeSelect
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.time.QmkjTimeUtils
import com.mivevan.juancash.util.txt.NumberHelp
import com.mivevan.juancash.util.txt.SpannableHelp
import com.zeus.framwork.response.ApiResponse
import kotlinx.android.synthetic.main.fragment_red_packet.*
import java.util.Calendar
import java.util.Date

/**
 * 我的红包
 */
class RedPacketListFragment : LazyLoadFragment() {

    /**
     * 0 shows received packets; any other value shows sent packets. It is set from arguments in
     * initComponents.
     */
    private var listType = 0
    /**
     * Only the adapter that matches listType is created in initData; the other stays null, so the
     * safe calls on it do nothing.
     */
    var sendAdapter: SendPacketAdapter?=null
    var receiveAdapter: ReceivePacketAdapter?=null
    /**
     * 时间选择器
     */
    var timePicker: TimePickerView?=null
    /**
     * 1-based page number that is sent with each request. Callbacks compare it with 1 to choose
     * between replacing and appending, and between finishing a refresh and finishing a load-more.
     */
    private var pageNum = 1
    /**
     * Start and end of the selected year, filled by setYearRange and sent with every request.
     */
    private var startTime:String=""
    private var endTime:String=""
    /**
     * Used only between the prefix and the amount in the sent-money text.
     */
    val separator = " "


    private fun onTimeSelectClick(view: View) {
        timePicker?.show()
    }

    private fun onArrowClick(view: View) {
        timePicker?.show()
    }

    private fun initTimePicker() {
        context?.let {context->
            timePicker = TimeSelect.selectCreditTime(
                context,
                { date: Date, v: View? -> onTimeSelected(date, v) }
                , TimeSelect.TIME_TYPE_YEAR, -2, 0)
            // The year wheel does not wrap, and it lists the picker's three years, newest first.
            wheelview.setCyclic(false)
            val list = ArrayList<String>()
            val currentYear = Calendar.getInstance().get(Calendar.YEAR)
            // For current year Y, the list is Y, Y-1, Y-2, matching the -2..0 offset passed to the
            // picker.
            for (year in currentYear downTo currentYear - 2) list.add(year.toString())
            val adapter: ArrayWheelAdapter<*> = object : ArrayWheelAdapter<String>(list) {}
            wheelview.adapter = adapter
        }

    }

    private fun onTimeSelected(date: Date, view: View?) {
        val cal = Calendar.getInstance()
        cal.time = date
        setYearRange(cal)
        tv_time_select.text = QmkjTimeUtils.getTimeByDate(date, "yyyy")
        // A new year always starts again from page 1, so results from the old year are replaced
        // rather than appended.
        reloadFirstPage()
    }

    private fun reloadFirstPage() {
        pageNum = 1
        loadPackets()
    }

    /**
     * Turns any date into the whole calendar year that contains it, formatted by
     * QmkjTimeUtils.getFullTime.
     */
    private fun setYearRange(calendar: Calendar) {
        val year  = calendar.get(Calendar.YEAR)
        startTime = QmkjTimeUtils.getFullTime(QmkjTimeUtils.getYearFirst(year).time)
        endTime  = QmkjTimeUtils.getFullTime(QmkjTimeUtils.getYearLast(year).time)
    }

    private fun loadPackets() {
        if (listType == 0) loadReceived() else loadSent()
    }

    private fun loadSent() {
        val context = this@RedPacketListFragment.context
        sendRequest(EnvelopeRepository.instance.getSendPackets2(startTime,endTime,pageNum),
            object:LoginValidCallback<SendPacketData>(context) {
                override fun onSuccess(data: SendPacketData?) {
                    super.onSuccess(data)
                    // A null body leaves the list, header and spinner state unchanged; onComplete
                    // still ends the spinner.
                    if(data == null) return
                    view!!.findViewById<TextView>(R.id.tv_packet_money).text = getString(R.string.packet_money_prefix) + separator + NumberHelp.formatTosepara(data.totalMoney).first
                    updateTotalAmount(true, data.totalCount)
                    // Page 1 replaces the list, and an empty page 1 clears it. A later page
                    // appends, and an empty later page leaves the list as it is.
                    if (pageNum == 1) {
                        if (data.pageResultVO!!.list.isNullOrEmpty()) {
                            sendAdapter?.setNewData(null)
                        } else {
                            sendAdapter?.setNewData(data.pageResultVO!!.list)
                        }
                    } else {
                        if (data.pageResultVO!!.list.isNullOrEmpty()) {
                            //已加载全部
                        } else {
                            sendAdapter?.addData(data.pageResultVO!!.list)
                        }
                    }
                    // Load-more stays enabled while pages remain. For example, page 2 of 3 enables
                    // it, and page 3 of 3 disables it.
                    view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setEnableLoadMore(pageNum < data.pageResultVO!!.pageCount)
                }

                override fun onComplete() {
                    super.onComplete()
                    // This runs before the failure rollback, so finishRefresh still sees the page
                    // that was requested and ends the matching spinner.
                    finishRefresh()
                }

                // Both run after onComplete. A failed load-more gives its page back, so the next
                // load-more asks for that page again.
                override fun onFailure(code: Int, message: String?, response: ApiResponse<SendPacketData>?) {
                    super.onFailure(code, message, response)
                    if (pageNum > 1) pageNum--
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    if (pageNum > 1) pageNum--
                }
            })
    }

    private fun loadReceived() {
        val context = this@RedPacketListFragment.context
        sendRequest(EnvelopeRepository.instance.getReceivedPackets2(startTime,endTime,pageNum),
            object:LoginValidCallback<ReceivePacketData>(context) {
                override fun onSuccess(data: ReceivePacketData?) {
                    super.onSuccess(data)
                    if(data == null) return
                    // Unlike the sent list, no separator is placed between the prefix and the
                    // amount here.
                    view!!.findViewById<TextView>(R.id.tv_packet_money).text = getString(R.string.packet_money_prefix) + NumberHelp.formatTosepara(data.totalMoney).first
                    updateTotalAmount(false, data.totalCount)
                    // A non-empty list replaces on page 1 and appends otherwise. An empty list
                    // clears the adapter only on page 1.
                    if (data.pageResultVO?.list?.isNotEmpty() == true) {
                        if (pageNum == 1) {
                            receiveAdapter?.setNewData(data.pageResultVO!!.list)
                        } else {
                            receiveAdapter?.addData(data.pageResultVO!!.list)
                        }
                    } else {
                        if (pageNum == 1) receiveAdapter?.setNewData(null)
                    }
                    view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setEnableLoadMore(pageNum < data.pageResultVO!!.pageCount)
                }

                override fun onComplete() {
                    super.onComplete()
                    finishRefresh()
                }

                override fun onFailure(code: Int, message: String?, response: ApiResponse<ReceivePacketData>?) {
                    super.onFailure(code, message, response)
                    if (pageNum > 1) pageNum--
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    if (pageNum > 1) pageNum--
                }
            })
    }

    /**
     * When the receive dialog reports completion, the refresh layout triggers onRefresh, so page 1
     * is reloaded and shows the packet's new state.
     */
    private fun openPacket(packet: ReceivePacket, context: Context, adapter: ReceivePacketAdapter, position: Int) {
        RedPacketDialogs.requestReceive(context, null, packet, object : RedPacketDialogs.CompleteCallback {
            override fun onComplete() {
                view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.autoRefresh()
            }
        })
    }

    /**
     * @param send true总送出 false总收到
     */
    private fun updateTotalAmount(send: Boolean, count: Int) {
        val title = getString(if (send) R.string.rp_total_sent else R.string.rp_total_received)
        // The plural string is used only when count is above 1, so 0 and 1 both use the singular
        // form.
        val format = getString(if (count > 1) R.string.rp_packet_count_plural else R.string.rp_packet_count)
        val content = "$title" + String.format(format, count.toString())
        // Colors just the count digits. With a title of length T and count 12, the span covers T
        // to T+2.
        val spannableString = SpannableHelp.getSpannable(context, content, R.color.yellow_e35c2d, title.length,
            title.length + count.toString().length)
        view!!.findViewById<TextView>(R.id.tv_total_amount).text = spannableString
    }

    private fun finishRefresh() {
        val layout = view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        // Ends whichever spinner started the request: page 1 ends the pull refresh, and any later
        // page ends the load-more.
        if (pageNum == 1) layout?.finishRefresh() else layout?.finishLoadMore()
    }

    override fun initComponents() {
        val arguments = arguments
        if (arguments != null) {
            // Read before super.initComponents, so listType is already set for anything the base
            // setup triggers. With no arguments it stays 0, the received list.
            listType = arguments.getInt(stateKey, 0)
        }
        super.initComponents()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_red_packet
    }

    override fun initData() {
        super.initData()
        val calendar = Calendar.getInstance()
        // The first load covers the current year until the picker changes it.
        setYearRange(calendar)
        view!!.findViewById<RecyclerView>(R.id.rv_base).layoutManager = LinearLayoutManager(context)
        if (listType == 0) {
            receiveAdapter = ReceivePacketAdapter()
            view!!.findViewById<RecyclerView>(R.id.rv_base).adapter = receiveAdapter
            receiveAdapter?.let {adapter->
                adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { baseAdapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
                    val receivePacket = adapter.data[position] as ReceivePacket
                    // A redBagState of 0 opens the packet through the receive flow; any other
                    // state shows the received-packet dialog.
                    if (receivePacket.redBagState == 0) {
                        context?.let { openPacket(receivePacket, it, adapter, position) }
                    } else {
                        context?.let { RedPacketDialogs.showReceivedPacket(it, receivePacket, true) }
                    }
                }
                adapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { baseAdapter: BaseQuickAdapter<*, *>?, view: View, position: Int ->
                    val receivePacket = adapter.data[position]
                    // Only the tv_money_cw child opens the packet; other child clicks are
                    // ignored.
                    if (view.id == R.id.tv_money_cw) {
                        context?.let { openPacket(receivePacket as ReceivePacket, it, adapter, position) }
                    }
                }
            }

        } else {
            sendAdapter = SendPacketAdapter()
            view!!.findViewById<RecyclerView>(R.id.rv_base).adapter = sendAdapter
            sendAdapter?.let { adapter ->
                adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { baseAdapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
                    val sendPacket = adapter.data[position] as SendPacket
                    context?.let { RedPacketDialogs.showSentPacket(it, sendPacket, true) }
                }
            }

        }
        tv_time_select.text = QmkjTimeUtils.getTimeByLong(System.currentTimeMillis(), "yyyy")
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {

            override fun onRefresh(refreshLayout: RefreshLayout) {
                reloadFirstPage()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is advanced before loading. The onFailure and onError handlers step it
                // back, so a retry asks for the same page.
                pageNum++
                loadPackets()
            }
        })
        initTimePicker()
        view!!.findViewById<TextView>(R.id.tv_time_select).setOnClickListener { view1: View -> onTimeSelectClick(view1) }
        view!!.findViewById<ImageView>(R.id.iv_arrow).setOnClickListener { view1: View -> onArrowClick(view1) }
    }

    override fun loadData() {
        // Each lazy load starts again from page 1 for the current year range.
        reloadFirstPage()
    }

    /**
     * 在视图显示的时候是否重新加载数据
     */
    override fun shouldReload(): Boolean {
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        /**
         * Bundle key holding the list type that initComponents reads into listType.
         */
        val stateKey = "key_state"
        val FIRST_VALUE = 11
        val SECOND_VALUE = 22
        /**
         * state becomes listType: 0 gives the received list, and any other value gives the sent
         * list.
         */
        fun newInstance(state: Int): RedPacketListFragment {
            val arguments = Bundle()
            val fragment = RedPacketListFragment()
            arguments.putInt(stateKey, state)
            fragment.arguments = arguments
            return fragment
        }
    }
}
