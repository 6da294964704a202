/*
 * Shows the bless red packet dialog and its follow-up screens. The first dialog has a close icon
 * and two buttons. One button dismisses it and opens a password dialog, which copies the share
 * text to the clipboard, shows it and offers a share button. The other button dismisses it and
 * starts BlessRedPacketActivity. When info is null, both buttons only dismiss the dialog. The
 * password text is built the same way from bless_share_password and tokenContent wherever it is
 * needed.
 */
package com.mivevan.juancash.ui.module.envelope.dialog

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.envelope.PacketDetailsData
import com.mivevan.juancash.ui.module.envelope.BlessRedPacketActivity
import com.mivevan.juancash.ui.view.ShapeHelp
import com.mivevan.juancash.ui.view.custom.RoundButton
import com.mivevan.juancash.ui.view.dialog.JBaseDialog
import com.mivevan.juancash.util.ShareUtils
import com.mivevan.juancash.util.txt.ClipBoardUtil

object BlessRedPacketDialogs {
    /**
     * 显示祝福红包弹窗
     * @param context 上下文
     */
    fun showRedPacketDialog(context: Context, info: PacketDetailsData?) {
        // Width is 260dp converted to pixels, and the height argument is passed as 0.
        val mDialog = JBaseDialog(context, com.blankj.utilcode.util.ConvertUtils.dp2px(260f), 0, R.layout.dialog_bless_red_packet, R.style.push_none_anim_style)
        val closeIv = mDialog.findViewById<ImageView>(R.id.close_dialog)
        closeIv.setOnClickListener { v: View? -> closeDialog(mDialog, v) }
        // This one drawable object becomes the background of both the password and details buttons
        // below.
        val drawable = ShapeHelp.getShapeGradient(0, GradientDrawable.Orientation.TOP_BOTTOM, "#FFE8B0", "#FBD289", com.blankj.utilcode.util.ConvertUtils.dp2px(4f).toFloat())
        val passwordTv = mDialog.findViewById<TextView>(R.id.tv_show_password)
        passwordTv.background = drawable
        passwordTv.setOnClickListener { v: View? -> dismissAndShowPassword(mDialog, info, context, v) }
        val detailsTv = mDialog.findViewById<TextView>(R.id.tv_bless_details)
        detailsTv.background = drawable
        detailsTv.setOnClickListener { v: View? -> dismissAndOpenDetails(mDialog, info, context, v) }
        mDialog.show()
    }

    private fun closeDialog(mDialog: JBaseDialog, v: View?) {
        mDialog.dismiss()
    }

    /**
     * 关闭弹窗，显示密码口令信息弹窗
     */
    private fun dismissAndShowPassword(mDialog: JBaseDialog, info: PacketDetailsData?, context: Context, v: View?) {
        mDialog.dismiss()
        // Dismissal happens first, so a null info still closes the dialog but opens nothing after
        // it.
        if (info != null) {
            showPasswordDialog(context, info)
        }
    }

    /**
     * 关闭弹窗，打开详情页
     */
    private fun dismissAndOpenDetails(mDialog: JBaseDialog, info: PacketDetailsData?, context: Context, v: View?) {
        mDialog.dismiss()
        if (info != null) {
            openBlessDetails(context, info)
        }
    }

    /**
     * 显示口令信息弹窗
     * @param context 上下文
     */
    private fun showPasswordDialog(context: Context, data: PacketDetailsData) {
        // tokenContent is substituted into the bless_share_password format, and sharePassword
        // repeats the same format so the copied, shown and shared texts match.
        val pass = String.format(context.getString(R.string.bless_share_password), data.tokenContent)
        // Width is three quarters of the screen width; a 1080px wide screen gives 810px.
        val mDialog = JBaseDialog(context, com.blankj.utilcode.util.ScreenUtils.getScreenWidth() * 3 / 4, 0, R.layout.dialog_bless_password, R.style.push_none_anim_style)
        // The text goes to the clipboard as soon as the dialog is built, before the user taps
        // share.
        ClipBoardUtil.copy2Clip(context, pass)
        val closeIv = mDialog.findViewById<ImageView>(R.id.close_dialog)
        closeIv.setOnClickListener { v: View? -> dismissDialog(mDialog, v) }
        val shareTv = mDialog.findViewById<RoundButton>(R.id.dialog_share_view)
        shareTv.setOnClickListener { v: View? -> dismissAndShare(mDialog, data, context, v) }
        val contentTv = mDialog.findViewById<TextView>(R.id.tv_bless_password)
        contentTv.text = pass
        mDialog.show()
    }

    private fun dismissDialog(mDialog: JBaseDialog, v: View?) {
        mDialog.dismiss()
    }

    private fun dismissAndShare(mDialog: JBaseDialog, info: PacketDetailsData, context: Context, v: View?) {
        // The dialog is closed before the text is handed to ShareUtils, so the share screen opens
        // without it.
        mDialog.dismiss()
        sharePassword(context, info)
    }

    /**
     * 分享口令
     * @param info 红包详情
     */
    private fun sharePassword(context: Context, info: PacketDetailsData) {
        val pass = String.format(context.getString(R.string.bless_share_password), info.tokenContent)
        ShareUtils.shareStr(context, pass)
    }

    /**
     * 跳转到查看详情页
     * @param context 上下文
     */
    fun openBlessDetails(context: Context, info: PacketDetailsData) {
        // Public, so callers can open the details page directly without going through the dialog.
        BlessRedPacketActivity.start(context, info)
    }
}
