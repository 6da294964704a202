/*
 * Binds each DemandMsg into a layout_demand_msg_item row and turns taps on the row and its action
 * buttons into ActionListener callbacks. The host passes in the list and a GlideRequests for the
 * thumbnail, then calls setListener. convert runs for each bound row: it fills the texts and uses
 * operateStatus to pick which of the delete, cancel and confirm buttons to show. Every click goes
 * through a private handle* method that forwards the tapped DemandMsg to the listener, so taps do
 * nothing until setListener has been called.
 */
package com.mivevan.juancash.ui.module.market.release.msg

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.mivevan.juancash.GlideRequests
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.market.MsgData.DemandMsg
import com.mivevan.juancash.ui.view.custom.RoundButton
import com.mivevan.juancash.util.common.imgload.ImageLoader
import com.mivevan.juancash.util.common.imgload.LoadManager

/**
 * <pre>
 * 求购消息适配器
 *
</pre> *
 */
class DemandMsgAdapter(list: ArrayList<DemandMsg>, glideRequest: GlideRequests) : BaseQuickAdapter<DemandMsg, BaseViewHolder>(R.layout.layout_demand_msg_item, list) {

    /**
     * Kept for convert, which passes it to LoadManager so thumbnails load through the host's Glide
     * request manager.
     */
    private var glideRequest = glideRequest

    /**
     * Each handle* method reads the adapter's listener at click time, so a listener set after
     * binding still receives the tap; the View argument is not used.
     */
    private fun handleItemClick(adapter: DemandMsgAdapter, demandMsg: DemandMsg, v: View) {
        if (adapter.listener != null) {
            adapter.listener?.onItemClick(demandMsg)
        }
    }

    private fun handleDeleteClick(adapter: DemandMsgAdapter, demandMsg: DemandMsg, v: View) {
        if (adapter.listener != null) {
            adapter.listener?.onDeleteClick(demandMsg)
        }
    }

    private fun handleConfirmClick(adapter: DemandMsgAdapter, demandMsg: DemandMsg, v: View) {
        if (adapter.listener != null) {
            adapter.listener?.onConfirmClick(demandMsg)
        }
    }

    /**
     * Operate status 2 shows only the confirm button, and its tap reports through onConfirmClick,
     * the same callback as the confirm button in status 1.
     */
    private fun handleStatusTwoConfirm(adapter: DemandMsgAdapter, demandMsg: DemandMsg, v: View) {
        if (adapter.listener != null) {
            adapter.listener?.onConfirmClick(demandMsg)
        }
    }

    private fun handleCancelClick(adapter: DemandMsgAdapter, demandMsg: DemandMsg, v: View) {
        if (adapter.listener != null) {
            adapter.listener?.onCancelClick(demandMsg)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, demandMsg: DemandMsg) {
        // Only a non-empty images URL starts a load, and the same placeholder drawable is passed
        // for both display options.
        val imageUrl = demandMsg.images
        val ivMsg = helper.getView<RoundedImageView>(R.id.img_demand)
        if (!TextUtils.isEmpty(imageUrl)) {
            LoadManager.getInstance().glideLoadPlaceRequest(mContext, ivMsg, imageUrl, ImageLoader.DisplayOption(R.drawable.icon_item_place_bg, R.drawable.icon_item_place_bg),glideRequest )
        }
        val guarantee = demandMsg.guarantee
        // The guarantee tag shows only when guarantee is neither null nor empty.
        if (guarantee == null || guarantee.length == 0) {
            helper.setVisible(R.id.tv_guarantee, false)
        } else {
            helper.setVisible(R.id.tv_guarantee, true)
        }
        helper.setText(R.id.tv_title, demandMsg.title)
        helper.setText(R.id.tv_create_time, demandMsg.createTime)
        // valid_days_for_msg is a format string filled in with effectiveDay.
        helper.setText(R.id.tv_effective_day, String.format(mContext.getString(R.string.valid_days_for_msg), demandMsg.effectiveDay))
        // The price line is the txt_price string, then a colon, then the price, with no space
        // between them.
        helper.setText(R.id.tv_price, mContext.getString(R.string.txt_price) + ":" + demandMsg.price)
        helper.itemView.setOnClickListener{ v -> handleItemClick(this, demandMsg, v)}
        demandMsg.effectiveDay
        helper.setText(R.id.tv_status, demandMsg.statusName)
        val btnDelete = helper.getView<RoundButton>(R.id.btn_delete)
        val btnCancel = helper.getView<RoundButton>(R.id.btn_cancel)
        val btnConfirm = helper.getView<RoundButton>(R.id.btn_confirm)
        // Rows are recycled, so all three buttons are hidden first; without this, a button shown
        // for an earlier item would stay visible on this one.
        btnCancel.setVisibility(View.GONE)
        btnConfirm.setVisibility(View.GONE)
        btnDelete.setVisibility(View.GONE)
        // Status 1 shows cancel and confirm, 2 only confirm, and 3 only delete; any other value
        // leaves every button hidden. Listeners are set on each bind so they capture the current
        // demandMsg.
        when (demandMsg.operateStatus) {
            // 1: 显示接受+作废
            1 -> {
                btnCancel.setVisibility(View.VISIBLE)
                btnConfirm.setVisibility(View.VISIBLE)
                btnCancel.setOnClickListener{v -> handleCancelClick(this, demandMsg ,v)}
                btnConfirm.setOnClickListener{v -> handleConfirmClick(this, demandMsg, v)}
            }
            2 -> {
                btnConfirm.setVisibility(View.VISIBLE)
                btnConfirm.setOnClickListener{v -> handleStatusTwoConfirm(this, demandMsg, v)}
            }
            3 -> {
                btnDelete.setVisibility(View.VISIBLE)
                btnDelete.setOnClickListener{v -> handleDeleteClick(this, demandMsg, v)}
            }
        }
    }

    /**
     * Every callback has an empty default body, so an implementer overrides only the taps it
     * handles.
     */
    interface ActionListener {
        /**
         * 点击Item
         */
        fun onItemClick(demandMsg: DemandMsg) {}

        /**
         * 求购消息删除
         */
        fun onDeleteClick(demandMsg: DemandMsg) {}

        /**
         * 求购消息批准
         */
        fun onConfirmClick(demandMsg: DemandMsg) {}

        /**
         * 求购消息不批准
         */
        fun onCancelClick(demandMsg: DemandMsg) {}
    }

    /**
     * Null until setListener is called; while it is null, every click is ignored.
     */
    private var listener: ActionListener? = null

    fun setListener(listener: ActionListener) {
        this.listener = listener
    }
}
