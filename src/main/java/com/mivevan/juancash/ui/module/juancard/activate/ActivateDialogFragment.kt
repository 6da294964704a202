/*
 * Tips dialog with no title bar and a transparent window. onStart sizes it to the cached screen
 * width minus 60 dp, keeps its height at 232:315 of that width, and centres it vertically. Closing
 * is left to the caller: the close icon only invokes the listener passed to setListener, and
 * nothing happens if none was set.
 */
package com.mivevan.juancash.ui.module.juancard.activate

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import com.blankj.utilcode.util.ConvertUtils
import com.mivevan.juancash.JuanCashApplication
import com.mivevan.juancash.R
import com.mivevan.juancash.ui.view.BaseDialogFragment

class ActivateDialogFragment : BaseDialogFragment() {

    interface OnCloseListener {
        fun onClose()
    }

    private var listener: OnCloseListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The feature is requested here, before the dialog's content is set, because window
        // features cannot be added afterwards.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.dialog_activee_tips, container, false)
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val layoutParams = window?.attributes
        val screenWidth = JuanCashApplication.getCachedScreenWidth() - ConvertUtils.dp2px(60.0f)
        layoutParams?.width = screenWidth
        // Example: a 1080 px screen at density 3 loses 180 px, giving a width of 900 and a height
        // of 900 × 232 / 315 = 662 after integer division.
        layoutParams?.height = screenWidth * 232 / 315
        layoutParams?.gravity = Gravity.CENTER_VERTICAL
        window?.attributes = layoutParams
        // The click listener is attached in onStart, so it is set again each time the dialog
        // starts.
        view!!.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            getListener()?.onClose()
        }
    }

    fun getListener(): OnCloseListener? = listener

    fun setListener(listener: OnCloseListener) {
        this.listener = listener
    }

    companion object {
        fun newInstance(): ActivateDialogFragment {
            return ActivateDialogFragment()
        }
    }
}
