/*
 * Builds a full-width list popup whose adapter and grid are chosen by the type of the first list
 * element. BillClassifySection gets a five-column grid in a fixed-height panel, and SubListItem
 * gets a three-column grid plus an all button. getCustomListDialog configures the window but does
 * not show it. It returns the window together with this helper, so the caller shows it and can
 * later swap rows through setNewData. Item taps, the all button and taps on fly_container each
 * dismiss the window; item taps and the all button then report a selection to the PopItemListener.
 */
package com.mivevan.juancash.ui.view.widget.pop.list

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.bill.SubListItem
import com.mivevan.juancash.ui.module.mine.bill.classfy.BillClassifyAdapter
import com.mivevan.juancash.ui.module.mine.bill.classfy.BillClassifySection
import com.mivevan.juancash.ui.module.mine.bill.category.SubListAdapter
import kotlin.Pair

class CustomPopUtil<T> {
    var adapter: BaseQuickAdapter<T, BaseViewHolder>? = null

    fun getCustomListDialog(context: Context, listLimit: List<T>, itemListener: PopItemListener<T>): Pair<PopupWindow, CustomPopUtil<T>>? {

        // An empty list yields null, so callers must handle a missing popup.
        if (listLimit.size < 1) return null

        val window = PopupWindow(context)

        val view = LayoutInflater.from(context).inflate(R.layout.app_pop_custom, null)

        initView(view, context, listLimit, itemListener, window)


        //设置弹窗的宽高
        window.width = ViewGroup.LayoutParams.MATCH_PARENT
        window.height = ViewGroup.LayoutParams.WRAP_CONTENT


        //设置 PoppuWindow 显示的时候可以出点击
        window.isTouchable = true
        window.isOutsideTouchable = true
        window.contentView = view
        window.setBackgroundDrawable(null)

        //获取所在 Activity 的 Window
        val attachedWindow = getWindowInPop(context)

        window.setOnDismissListener {
        }

        //消费外部触摸事件
        window.setTouchInterceptor(View.OnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_OUTSIDE) {

                // Returning true consumes outside touches before PopupWindow's own handling, so
                // isOutsideTouchable does not dismiss the popup. Closing goes through
                // fly_container or a selection instead.
                true
            } else {

                false
            }
        })

        return Pair(window, this)
    }

    private fun initView(view: View, context: Context, listLimit: List<T>, itemListener: PopItemListener<T>, window: PopupWindow) {

        // Only the first element is inspected, so the list is taken to hold a single element type.
        // For any other type the adapter stays null and the list shows nothing.
        val isCategory = listLimit[0] is BillClassifySection
        val isSubListItem = listLimit[0] is SubListItem

        if (isCategory) {
            adapter = BillClassifyAdapter(listLimit as MutableList<BillClassifySection>) as BaseQuickAdapter<T, BaseViewHolder>
        } else if (isSubListItem) {
            adapter = SubListAdapter(listLimit as MutableList<SubListItem>) as BaseQuickAdapter<T, BaseViewHolder>

        }

        val recyclerView = view.findViewById<RecyclerView>(R.id.list)
        val flyContainer = view.findViewById<FrameLayout>(R.id.fly_container)
        val linear_content = view.findViewById<LinearLayout>(R.id.linear_content)

        flyContainer.setOnClickListener {

            window.dismiss()

        }

        when {
            isCategory -> {
                if (isCategory) {

                    val params = linear_content.layoutParams

                    // Fixes the panel height to ScreenUtils.getScreenHeight() minus ConvertUtils.dp2px(200F).
                    val height = ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(200F)

                    params.height = height
                    linear_content.setLayoutParams(params)
                }
                recyclerView.layoutManager = GridLayoutManager(context, 5)
            }
            isSubListItem -> {
                recyclerView.layoutManager = GridLayoutManager(context, 3)

                val btn_all = view.findViewById<Button>(R.id.btn_all)
                btn_all.visibility = View.VISIBLE

                btn_all.setOnClickListener {

                    window.dismiss()

                    val subListItem = SubListItem()
                    // The all button sends the listener a new SubListItem with zz_typeAll -1 and
                    // the all_goods label instead of a row from the list.
                    subListItem.zz_typeAll = -1
                    subListItem.nameShow = context.getString(R.string.all_goods)

                    //全选事件
                    itemListener.onItemSelect(subListItem as T)
                }
            }
        }


        // Rows and click handling are set up only when one of the two adapters was created.
        adapter?.apply {

            recyclerView.adapter = (this)

            // The position is looked up in the adapter's current data, which includes data
            // passed later to setNewData.
            this.setOnItemClickListener { adapter, view, position ->

                val t = this.data[position]

                //关闭事件
                window.dismiss()

               itemListener.onItemSelect(t)

            }

        }
    }

    /**
     * 获取所在 Activity 的 Window
     */
    fun getWindowInPop(context: Context): Window? {

        // A context that is neither case fails the Activity cast with a ClassCastException.
        return if (context is Fragment) {
            context.activity?.window
        } else {

            (context as Activity).window
        }
    }

    /**
     * 更新数据
     */
    fun setNewData(datas: List<T>) {
        // Does nothing when no adapter was created for the first list's type.
        adapter?.let {

            it.setNewData(datas)
        }
    }
}
