/*
 * Shows one red packet's details. It reads the id, the sent flag, an opened amount and optional
 * preloaded details from the launching Intent, and fetches the details from EnvelopeRepository
 * when none were passed. It then fills the header, the state summary and the list of open records.
 * isSend picks between a receiver's count summary and a sender's summary that depends on the
 * state.
 */
package com.mivevan.juancash.ui.module.envelope.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivevan.juancash.R
import com.mivevan.juancash.api.EnvelopeRepository
import com.mivevan.juancash.bean.envelope.PacketDetailsData
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.envelope.RedEnvelopeTypeHelper
import com.mivevan.juancash.ui.module.envelope.dialog.BlessRedPacketDialogs
import com.mivevan.juancash.ui.view.custom.RoundButton
import com.mivevan.juancash.util.common.MapBundleHelp
import com.mivevan.juancash.util.common.imgload.ImageLoader
import com.mivevan.juancash.util.common.imgload.LoadManager
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.txt.NumberHelp
import de.hdodenhof.circleimageview.CircleImageView

/** 红包详情 **/
class RedPacketDetailsActivity : RequestActivity() {

    /**
     * Built in initListener, which must run before bindData; reading it earlier throws because it
     * is lateinit.
     */
    lateinit var adapter: RedPacketRecordAdapter
    /**
     * Filled from the rbMsgKey extra or from the network result; while it is null, bindData and
     * the share click do nothing.
     */
    var packetData: PacketDetailsData?=null                  //收到 打开红包信息
    /**
     * Set only from the packetSendKey extra, and false when that extra is absent.
     */
    var isSend = false
        private set
    private var packetId: Long = 0
    /**
     * Read from the "key_money_amount" extra and 0.0 when absent; the received-amount section
     * appears only when this is above zero.
     */
    var openAmount: Double = 0.0                                //打开金额

    companion object {
        private val rbMsgKey = "key_rb_msg"
        private var packetIdKey="key_packet_id"
        private var packetSendKey="key_packet_send"

        /**
         * Puts only the sent flag and the id, so a screen opened this way has no preloaded details
         * and always fetches them.
         */
        fun start(c: Context, packetId: Long, packetSend: Boolean){
            var intent = Intent(c, RedPacketDetailsActivity::class.java)
            intent.putExtra(packetSendKey,packetSend)
            intent.putExtra(packetIdKey, packetId)
            c.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_red_packet_details)
        // initListener comes first because loadIntentData may call bindData, which needs the
        // adapter.
        initListener()
        loadIntentData()
    }

    private fun loadIntentData(){
        isSend = intent.getBooleanExtra(packetSendKey, false)
        openAmount = intent.getDoubleExtra("key_money_amount", 0.0)
        packetId = intent.getLongExtra(packetIdKey, 0)
        packetData = intent.getSerializableExtra(rbMsgKey) as PacketDetailsData?
        if (packetId == 0.toLong() && MapBundleHelp.getBundleValue(intent, "redBagId") != ""){
            packetId = MapBundleHelp.getBundleValue(intent, "redBagId")?.toLong() ?: 0
        }
        if (isSend){
            // Nothing here hides the expiry tip, so for received packets the layout's own
            // visibility holds.
            findViewById<TextView>(R.id.tv_expired_tips).visibility= View.VISIBLE
        }
        if (packetData == null){
            getPacketDetail()
        } else {
            bindData()
        }
    }

    /** 获取红包详情 **/
    private fun getPacketDetail(){
        // On success the result is stored and bound; a null result leaves packetData null, so
        // nothing is shown. Errors are only passed to the base callback.
        execute(EnvelopeRepository.instance.getRedPacketInfo2(packetId), object : LoginValidCallback<PacketDetailsData>(this@RedPacketDetailsActivity){
            override fun onSuccess(t: PacketDetailsData?) {
                super.onSuccess(t)
                packetData = t
                bindData()
            }
            override fun onError(e: Throwable?) {
                super.onError(e)
            }
        })
    }

    /** 返回 **/
    private fun onBackClick(view: View) {
        finish()
    }

    /** 分享 **/
    private fun onShareClick(view: View) {
        packetData?.run {
            BlessRedPacketDialogs.showRedPacketDialog(this@RedPacketDetailsActivity, packetData!!)
        }
    }

    /** 绑定数据 **/
    private fun bindData() {
        packetData?.run {
            // The avatar loads only when a photo URL exists, using the default image as both
            // placeholder and error image.
            userPhoto?.let {
                LoadManager.getInstance().loadAutoCancel2(this@RedPacketDetailsActivity, findViewById<CircleImageView>(R.id.iv_avatar), userPhoto!!, ImageLoader.DisplayOption(R.mipmap.ic_load_default, R.mipmap.ic_load_default))
            }
            findViewById<TextView>(R.id.tv_from).text = getString(R.string.rp_from).format(userName)
            findViewById<RoundButton>(R.id.tv_type).text = RedEnvelopeTypeHelper.getTypeText(this@RedPacketDetailsActivity,type)
            // A non-null note is shown first, but the next check replaces it with the title when
            // the note is blank, so "" or "  " shows the title.
            note?.also { findViewById<TextView>(R.id.tv_rp_title).text = packetData?.note }
            if (note.isNullOrBlank()){
                findViewById<TextView>(R.id.tv_rp_title).text = packetData?.title
            }
            // The received amount appears only on a packet this user received and opened with a
            // positive amount.
            if (!isSend && openAmount>0){                                                   //打开红包才显示
                findViewById<LinearLayout>(R.id.ll_receive_content).visibility = View.VISIBLE
                if (this@RedPacketDetailsActivity.openAmount == 0.0){
                    this@RedPacketDetailsActivity.openAmount = openAmount
                }
                // Only the first element of formatTosepara's pair is displayed.
                findViewById<TextView>(R.id.tv_amount).text = NumberHelp.formatTosepara(this@RedPacketDetailsActivity.openAmount).first
            }

            bindState(this)
            findViewById<RecyclerView>(R.id.rv_multi_record).layoutManager = LinearLayoutManager(this@RedPacketDetailsActivity)
            findViewById<RecyclerView>(R.id.rv_multi_record).adapter = adapter
            // Records are loaded only when the list is non-empty; null or empty leaves the
            // adapter's current data in place.
            if (redBagOpenRecords != null && redBagOpenRecords!!.size > 0){         //抽取数据
                adapter.setNewData(redBagOpenRecords)
            }
        }
    }

    /** 绑定状态信息 **/
    private fun bindState(data: PacketDetailsData){
        val state = data.redBagState
        // The share button's visibility follows isCanShare on every bind.
        if (data.isCanShare){                                     //是否可分享
            findViewById<RoundButton>(R.id.tv_share).visibility = View.VISIBLE
        } else {
            findViewById<RoundButton>(R.id.tv_share).visibility = View.GONE
        }

        // Example: total 5 and stock 2 give "3" received out of "5".
        val obtainPackNum = (data.total - data.stock).toString()         //领取红包数量
        val totalPackNum = data.total.toString()                         //红包总数量
        // Example: amount 100.0 and retainAmount 40.0 give 60.0 for the sender's first summary.
        val totalPackAmount = data.amount - data.retainAmount
        val currentPackAmount = NumberHelp.getPureDouble(data.amount.toString())
        val stateText: String
        // A receiver sees only the received count against the total, whatever the state.
        if (!isSend){               //领取红包提示信息
            stateText = getString(R.string.rp_receive_tips_receive).format(obtainPackNum, totalPackNum)
        } else {                    //发送红包提示信息
            // States 0 to 2 show counts and both amounts. State 3 shows the remaining stock and
            // amount. State 4 uses the plural string when total is above 1 and adds the server's
            // state text. Any other state shows empty text.
            stateText = when(state) {
                0, 1, 2 -> {
                    getString(R.string.rp_receive_tips_send1).format(obtainPackNum, totalPackNum, NumberHelp.getPureDouble(totalPackAmount.toString()),currentPackAmount)
                }
                3 -> {
                    getString(R.string.rp_receive_tips_send3).format(data.stock.toString(), currentPackAmount)
                }
                4 -> {
                    if (data.total > 1) {
                        getString(R.string.rp_receive_tips_send4_plural).format(totalPackNum, currentPackAmount, data.redBagStateStr)
                    } else {
                        getString(R.string.rp_receive_tips_send4).format(totalPackNum, currentPackAmount, data.redBagStateStr)
                    }
                }
                else -> { "" }
            }
        }
        findViewById<TextView>(R.id.tv_states).text = stateText
    }

    private fun initListener(){
        // The adapter gets this activity's Glide request, which it also uses to clear rows without
        // a photo.
        adapter = RedPacketRecordAdapter(getmGlideRequest())
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {this.onBackClick(it)}
        findViewById<RoundButton>(R.id.tv_share).setOnClickListener {this.onShareClick(it)}
    }
}
