/*
 * Shows a bottom dialog for a share link. The send button copies the link to the clipboard, opens
 * the system share sheet and closes the dialog, while the cancel button only closes it.
 * Chinese-language devices get localized icons.
 */
package com.mivevan.juancash.ui.module.businesspay.success

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.mivevan.juancash.R
import com.mivevan.juancash.ui.view.dialog.JBaseDialog
import com.mivevan.juancash.util.ShareUtils
import com.mivevan.juancash.util.common.language.JuanCashLanguageUtils
import com.mivevan.juancash.util.txt.ClipBoardUtil

/**
 * Copy link and share dialog
 *
 */
object ShareDialogHelper {
    /**
     * Returns the object itself.
     */
    val instance get() = this

    /**
     * Show the share dialog for a link
     */
    fun showShareDialog(context: Context, url: String, title: String) {
        // The dialog is 257/375 of the screen width: 1080 px gives 277560 / 375 = 740 px after
        // integer division. A height of 0 is passed.
        val dialog = JBaseDialog(
            context, ScreenUtils.getScreenWidth() * 257 / 375,
            0, R.layout.juan_dialog_share, R.style.BottomDialog
        )
        val ivShareFrend = dialog.findViewById<ImageView>(R.id.iv_share_friend)
        val layoutParams = ivShareFrend.layoutParams
        // The send button is fixed at four times 51 dp wide.
        layoutParams.width = ConvertUtils.dp2px(51f) * 4
        ivShareFrend.layoutParams = layoutParams
        val ivShareCopy = dialog.findViewById<ImageView>(R.id.iv_share_coupy)
        val ivCancle = dialog.findViewById<ImageView>(R.id.iv_cancle)
        ivCancle.setOnClickListener { csView: View -> dialog.dismiss() }
        ivShareFrend.setOnClickListener { csView: View ->
            //copy link, open system share and close dialog
            ClipBoardUtil.copy2Clip(context, url)
            ShareUtils.shareStr(context, url, title)
            dialog.dismiss()
        }
        val juanLanguage = JuanCashLanguageUtils.isZh(context)
        // Other languages keep the icons from the layout.
        if (juanLanguage) {
            ivShareCopy.setImageResource(R.mipmap.icon_share_coupy_zh)
            ivShareFrend.setImageResource(R.mipmap.icon_share_send_zh)
        }
        dialog.show()
    }
}
