/*
 * A centered dialog on the dialog_register layout with a title, a message and one Button that
 * closes it and then runs the listener from setSingCallBack. Window size, gravity and click wiring
 * are set in onCreate, so the text setters must run after show() or create(), once tv_title,
 * tv_content and btn_right exist.
 */
package com.mivevan.juancash.ui.view.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import com.android.framework.widget.dialog.listener.ButtonClickListener
import com.mivevan.juancash.JuanCashApplication
import com.mivevan.juancash.R

class RegisterDialog : Dialog {
    private var mSingleCallback: ButtonClickListener? = null
    private var mContext: Context? = null

    constructor(context: Context) : this(context, R.style.custom_dialog) {
        mContext = context
    }

    constructor(context: Context, themeResId: Int) : super(context, R.style.custom_dialog) {
        mContext = context

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_register)
        val window = window!!
        val params = window.attributes
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        // Four fifths of getCachedScreenWidth(), rounded down: 500 gives 400, 501 gives 400.
        params.width = JuanCashApplication.getCachedScreenWidth() * 4 / 5
        params.gravity = Gravity.CENTER
        window.attributes = params
        // Taps outside the window do not cancel it.
        setCanceledOnTouchOutside(false)
        initView()


    }

    private fun initView() {

        findViewById<Button>(R.id.btn_right).setOnClickListener { v ->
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
        (findViewById<View>(R.id.btn_right) as Button).text = text
    }


    /**
     * Overloads Dialog.setTitle rather than overriding it: a String argument resolves here and
     * fills tv_title, while other CharSequence values still go to the window title.
     */
    fun setTitle(content: String?) {
        (findViewById<View>(R.id.tv_title) as TextView).text = content
    }

    /**
     * Null clears the listener, and the button then only dismisses.
     */
    fun setSingCallBack(callBack: ButtonClickListener?) {
        mSingleCallback = callBack
    }

}
