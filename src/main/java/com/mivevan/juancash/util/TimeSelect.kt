/*
 * Builds bottom-sheet date pickers as dialogs on top of the Bigkoo TimePickerView. Each public
 * method works out three Calendars from the current time: the earliest date, the latest date and
 * the preselected date. It passes them to buildTmePicker together with a six-flag column mask. It
 * then stretches the dialog container to full width and gives the dialog window a bottom gravity
 * and the slide animation. Callers get the picker back unshown and receive the chosen date through
 * their OnTimeSelectListener.
 */
package com.mivevan.juancash.util

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.ScreenUtils
import com.mivevan.juancash.R
import java.util.Calendar

object TimeSelect {

    val TIME_TYPE_YEAR = 1

    /**
     * One builder keeps every picker on the same settings: shown as a dialog, limited to
     * startDate..endDate and opened at selectDate. isLoop decides whether the wheels wrap around
     * at the ends of their range.
     */
    private fun buildTmePicker(context: Context?, listener: OnTimeSelectListener, isLoop: Boolean, startDate: Calendar, endDate: Calendar, selectDate: Calendar, type: BooleanArray): TimePickerView {
        return TimePickerBuilder(context, listener)
                .setTimeSelectChangeListener { }
                .setType(type)
                .isDialog(true)
                .setRangDate(startDate, endDate)
                .setDate(selectDate)
                .isCyclic(isLoop)
                .build()
    }

    /**
     * startTime and endTime are year offsets from the current year. For example, -3 and 2 allow
     * dates from three years back to two years ahead, each on today's month, day and time. The
     * picker opens on today.
     */
    fun selectCreditTime(context: Context?, listener: OnTimeSelectListener, type: Int, startTime: Int, endTime: Int): TimePickerView {
        // The library reads the flags as year, month, day, hour, minute, second. This default
        // shows a year/month/day picker, and TIME_TYPE_YEAR keeps only the year column.
        var ty = booleanArrayOf(true, true, true, false, false, false)
        if (type == TIME_TYPE_YEAR) {
            ty = booleanArrayOf(true, false, false, false, false, false)
        }

        val startDate = Calendar.getInstance() //起始时间
        val selectDate = Calendar.getInstance()//选中时间
        val endDate = Calendar.getInstance()//结束时间
        val selectYear = selectDate.get(Calendar.YEAR)
        selectDate.set(Calendar.YEAR, selectYear)

        endDate.set(Calendar.YEAR, selectYear + endTime) //设置结束日期
        startDate.set(Calendar.YEAR, selectYear + startTime) //设置起始日期
        var pvCustomTime = buildTmePicker(context, listener, true, startDate, endDate, selectDate, ty)

        // A year-only picker is built again with wrapping turned off, so the single year wheel
        // stops at the range limits.
        if (type == TIME_TYPE_YEAR) {
            pvCustomTime = buildTmePicker(context, listener, false, startDate, endDate, selectDate, ty)
        }
        val dialog = pvCustomTime.dialog

        if (dialog != null) {

            // The container width is the screen width in pixels and not MATCH_PARENT, so the sheet
            // spans the whole screen even inside the dialog window.
            val params = FrameLayout.LayoutParams(
                    ScreenUtils.getScreenWidth(),
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM)

            params.leftMargin = 0
            params.rightMargin = 0
            pvCustomTime.dialogContainerLayout.layoutParams = params

            val dialogWindow = dialog.window
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim)//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM) //改成Bottom,底部显示
            }
        }
        return pvCustomTime
    }

    /**
     * 生日 常用
     */
    fun selectTime(context: Context, listener: OnTimeSelectListener): TimePickerView {
        // Used for a birthday. endDate stays at now, so future dates cannot be chosen.
        val startDate = Calendar.getInstance() //起始时间
        val selectDate = Calendar.getInstance()//选中时间
        val endDate = Calendar.getInstance()//结束时间
        val selectYear = selectDate.get(Calendar.YEAR)
        // The picker opens 18 years before today. If the current year is Y, the selection is Y-18
        // and the earliest selectable year is Y-150.
        selectDate.set(Calendar.YEAR, selectYear - 18)

        startDate.set(Calendar.YEAR, selectYear - 150)
        val pvCustomTime = buildTmePicker(context, listener, true, startDate, endDate, selectDate, booleanArrayOf(true, true, true, false, false, false))

        val dialog = pvCustomTime.dialog

        if (dialog != null) {

            val params = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM)

            params.leftMargin = 0
            params.rightMargin = 0
            pvCustomTime.dialogContainerLayout.layoutParams = params

            val dialogWindow = dialog.window
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim)//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM) //改成Bottom,底部显示
            }
        }
        return pvCustomTime
    }

}
