/*
 * Gates actions on the user's certification level. The check methods compare UserInfo's level with
 * a required one and, when it falls short, fill the verify_first_tips format with that level's
 * name and open a VerifyDialog through showDialog. Confirming in the dialog starts
 * CertificationActivity and then reports true to the optional callback, while cancelling only
 * reports false. The checks return true when the level already suffices, so callers go ahead only
 * on true.
 */
package com.mivevan.juancash.util.help.cer

import android.content.Context
import android.view.View
import com.android.framework.widget.dialog.listener.InputDialogCallback
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.ui.module.certifacate.CertificationActivity
import com.mivevan.juancash.ui.view.dialog.VerifyDialog

object CerDialogHelp {

    interface ClickCallBack {
        fun onClick(yes: Boolean)   //true yes  false  no
    }

    /**
     * Returns false and shows the prompt when the user is below level; otherwise it returns true
     * with no dialog. Because level is not passed on to showDialog, this path always shows the
     * level 1 icon.
     */
    fun showVerifyDialog(context: Context, level: Int, cancel: Boolean? = null, back: ClickCallBack? = null): Boolean {
        if (UserInfo.getInstance().level < level) {
            var tip = context.getString(R.string.verify_first_tips)
            // The names for levels 3 and 4 and the bronze fallback for any other level are
            // lowercased, but those for levels 1 and 2 are not.
            tip = when (level) {
                1 ->
                    String.format(tip, context.getString(R.string.level_broze))
                2 ->
                    String.format(tip, context.getString(R.string.level_silver))
                3 ->
                    String.format(tip, context.getString(R.string.level_Gold).toLowerCase())
                4 ->
                    String.format(tip, context.getString(R.string.level_Platinum).toLowerCase())
                else ->
                    String.format(tip, context.getString(R.string.level_broze).toLowerCase())
            }
            showDialog(tip, context, cancel, back)
            return false
        }
        return true
    }


    /**
     * The con text becomes the dialog title, and level only picks the icon.
     */
    fun showDialog(con: String, context: Context, cancel: Boolean? = null, back: ClickCallBack? = null, level: Int = 1) {
        val nameDialog = VerifyDialog(context)
        nameDialog.setListener(object : InputDialogCallback {
            override fun onBtnCancel(view: View) {
                back?.onClick(false)
            }

            override fun onBtnConfirm(view: View) {
                CertificationActivity.start(context)
                back?.onClick(true)
            }
        })
        // Only an explicit true makes the dialog non-cancelable; null and false keep the dialog's
        // default.
        if (cancel == true) {
            nameDialog.setCancelable(false)
        }
        nameDialog.show()
        nameDialog.setTitle(con)
        // icon for the required verification level
        when (level) {

            1 -> nameDialog.setImageRes(R.mipmap.ic_cer_dialog_level1)
            2 -> nameDialog.setImageRes(R.mipmap.ic_cer_dialog_level2)
            3 -> nameDialog.setImageRes(R.mipmap.ic_cer_dialog_level3)
            4 -> nameDialog.setImageRes(R.mipmap.ic_cer_dialog_level4)
            else -> nameDialog.setImageRes(R.mipmap.ic_cer_dialog_level2)

        }


    }

    /**
     * Runs the same check and builds the same prompt as showVerifyDialog, but passes level on so
     * the icon matches it. It passes false for cancel, which keeps the default cancel behaviour,
     * and reports to no callback.
     */
    fun showVerifyDialogWithLevel(context: Context, level: Int): Boolean {
        if (UserInfo.getInstance().level < level) {
            var tip = context.getString(R.string.verify_first_tips)
            tip = when (level) {
                1 ->
                    String.format(tip, context.getString(R.string.level_broze))
                2 ->
                    String.format(tip, context.getString(R.string.level_silver))
                3 ->
                    String.format(tip, context.getString(R.string.level_Gold).toLowerCase())
                4 ->
                    String.format(tip, context.getString(R.string.level_Platinum).toLowerCase())
                else ->
                    String.format(tip, context.getString(R.string.level_broze).toLowerCase())
            }
            showDialog(tip , context, false, null, level)
            return false
        }
        return true
    }
}
