/*
 * A centered dialog showing the dialog_money_limit layout with one button; pressing it closes the
 * dialog and then runs the listener stored by setSingCallBack. onCreate sets the layout and wires
 * the click, so setContent and setRightBt must run after show() or create(). Before that, their
 * lookup finds no view and the cast throws.
 */
package com.mivevan.juancash.ui.view.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.android.framework.widget.dialog.listener.ButtonClickListener
import com.mivevan.juancash.JuanCashApplication
import com.mivevan.juancash.R

class MoneyLimitDialog :Dialog{

    private var mSingleCallback: ButtonClickListener? = null
    private var mContext: Context? = null

    constructor(context: Context) : this(context, R.style.custom_dialog) {
        mContext = context
    }

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        mContext = context

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_money_limit)
        val window = window!!
        val params = window.attributes
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        // Integer division rounds down, so a cached width of 1080 gives 864 pixels.
        params.width = JuanCashApplication.getCachedScreenWidth() * 4 / 5
        params.gravity = Gravity.CENTER
        window.attributes = params
        setCanceledOnTouchOutside(false)
        initView()


    }

    private fun initView() {

        // Dismisses first, then calls the listener; with no listener the press only closes the
        // dialog.
        findViewById<TextView>(R.id.btn_right).setOnClickListener { v ->
            dismiss()
            if (mSingleCallback != null) {
                mSingleCallback!!.onButtonClick()
            }
        }
    }

    fun setContent(content: String?) {
        (findViewById<View>(R.id.tv_content) as TextView).text = content
    }

    fun setRightBt(text: String?) {
        (findViewById<View>(R.id.btn_right) as TextView).text = text
    }

    fun setSingCallBack(callBack: ButtonClickListener?) {
        mSingleCallback = callBack
    }


}
