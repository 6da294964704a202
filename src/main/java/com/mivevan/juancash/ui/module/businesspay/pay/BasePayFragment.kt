/*
 * Serves as the base for pages shown inside OpenPayDialogFragment. It finds the parent dialog on
 * attach and reads or writes that dialog's extra JSON, pay result and platform list, which all
 * pages share. It also sends the back key to onBackKeyPressed. To do so it gives its root view
 * focus and a key listener when the view is created, on resume, and when the page is shown again.
 */
package com.mivevan.juancash.ui.module.businesspay.pay

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import com.alibaba.fastjson.JSONObject
import com.mivevan.juancash.base.fragment.LazyLoadFragment
import com.mivevan.juancash.bean.payV3.PayResult
import com.mivevan.juancash.bean.payV3.PlatformData
import com.mivevan.juancash.ui.module.businesspay.pay.dialog.OpenPayDialogFragment
import com.mivevan.juancash.util.help.cache.PayBusinessHelp

abstract class BasePayFragment : LazyLoadFragment() {
    private var dialog: OpenPayDialogFragment? = null
    private var rootView2: View? = null
    override fun loadData() {}
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment must be an OpenPayDialogFragment; any other parent, or none, makes
        // this cast throw.
        dialog = parentFragment as OpenPayDialogFragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && rootView2 != null) {
            bindKeyListener()
        }
    }

    override fun onResume() {
        super.onResume()
        if (rootView2 != null) {
            bindKeyListener()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootView2 = view
        bindKeyListener()
    }

    fun getPayDialog(): OpenPayDialogFragment? {
        return dialog
    }

    fun getDialogData(): JSONObject? {
        return dialog?.extraJson
    }

    fun getPayResult(): PayResult? {
        return dialog?.payResult
    }

    fun getPlatformList(): MutableList<PlatformData.PlatformBean>? {
        return dialog?.platformList
    }

    abstract fun onBackKeyPressed()
    /**
     * Re-run on resume and on unhide because the root must hold focus to receive key events. Only
     * the back key-down is consumed, so the matching key-up passes on.
     */
    fun bindKeyListener() {
        if (rootView2 != null) {

            rootView2!!.isFocusableInTouchMode = true
            rootView2!!.requestFocus()
            rootView2!!.setOnKeyListener(object : View.OnKeyListener {
                override fun onKey(view: View, keyCode: Int, keyEvent: KeyEvent): Boolean {
                    if (keyEvent.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                        onBackKeyPressed()
                        return true
                    }
                    return false
                }

            })
        }
    }

    fun updatePayResult(payResult: PayResult) {
        dialog?.payResult = payResult
    }

    /**
     * Replaces the dialog's list with list, keeping the given order. With no stored default,
     * list[0] is saved as the default and the states are left untouched, so list must not be empty
     * in that case. Otherwise ll_state marks the stored key: keys A, B, C with stored key B give
     * 0, 1, 0. A single entry is always marked 1.
     */
    fun refreshPlatformList(list: List<PlatformData.PlatformBean>) {
        val history = PayBusinessHelp.getDefault()
        dialog?.platformList?.clear()
        if (history == null) {
            PayBusinessHelp.saveDefaultPay(list[0])
            dialog?.platformList?.addAll(list)
        } else {
            val sortList: MutableList<PlatformData.PlatformBean> = arrayListOf()
            if (list.size == 1) {
                list[0].ll_state = 1
                sortList.add(list[0])
            } else {
                list.map { bean ->
                    if (TextUtils.equals(bean.key, history.key)) {
                        bean.ll_state = 1
                    } else {
                        bean.ll_state = 0
                    }
                    sortList.add(bean)
                }
            }
            dialog?.platformList?.addAll(sortList)
        }
    }
}
