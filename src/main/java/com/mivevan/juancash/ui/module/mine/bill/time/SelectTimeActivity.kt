/*
 * Lets the user pick a bill time filter, either one month or a day range, and returns it to the
 * caller as start and end epoch milliseconds plus a time type. A caller starts it through launch
 * or startForResult. onInit then reads the extras in initData, builds three wheel pickers (month,
 * start day, end day) and wires the views in initListener. Each picker's select callback writes
 * straight into the shared startTime, endTime and timeType fields. The title bar's right button
 * normalizes those fields, stores them in SharedPreferences and finishes with RESULT_OK; the back
 * button just finishes.
 */
package com.mivevan.juancash.ui.module.mine.bill.time

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ToggleButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.mivevan.juancash.R
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.util.SharedPreferencesUtils
import com.mivevan.juancash.util.log.LocalPrinter
import com.mivevan.juancash.util.time.QmkjTimeUtils
import java.util.Calendar
import java.util.Date

class SelectTimeActivity : RequestActivity() {
    /**
     * The three pickers share the time_frame container. The toggle and the day-label handlers
     * dismiss the other pickers before showing one.
     */
    private var monthPicker: TimePickerView?=null
    private var dayPicker1: TimePickerView?=null
    private var dayPicker2: TimePickerView?=null

    /**
     * Epoch milliseconds; 0 means nothing chosen, which is also what a null bound from the caller
     * becomes. In month mode startTime holds the chosen month and endTime is only derived on
     * confirm.
     */
    private var startTime: Long = 0
    private var endTime:Long = 0

    /**
     * Reassigned on every createPickers call. Each builder carries the callback for its own
     * picker: month text, start day (index 1) or end day (index 2).
     */
    lateinit var monthBuild: TimePickerBuilder
    lateinit var day1Build: TimePickerBuilder
    lateinit var day2Build: TimePickerBuilder

    private var monthMode = true//月模式
    private var pickerMode = 1// 时间选择器的模式
    /**
     * Overwritten from the intent in initData. setMonthText and setDayText reset it whenever they
     * run, including when they clear.
     */
    var timeType = 1//时间类型（月、日或无）
    /**
     * Lower bound of every picker. initData moves only its YEAR back by two before the pickers are
     * built, so with a current year Y the earliest selectable day has today's month and day in
     * year Y-2. maxCalendar stays at the creation instant, so the range ends now.
     */
    private val minCalendar: Calendar = Calendar.getInstance()
    private var currentCalendar: Calendar =  Calendar.getInstance()
    private var maxCalendar: Calendar =  Calendar.getInstance()


    /**
     * Extra keys shared by the launch intent and the result intent, so a caller reads the result
     * with the same getters it launched with.
     */
    companion object{
        private val startTimeKey = "KET_START_TIME"
        private val endTimeKey = "KET_END_TIME"
        private val timeTypeKey = "KEY_TIME_TYPE"

        fun getKeyStartTime(): String {
            return startTimeKey
        }

        fun getKeyEndTime(): String {
            return endTimeKey
        }

        fun getKeyTimeType(): String {
            return timeTypeKey
        }


        // The time type is always put, but each bound only when non-null. initData reads a missing
        // bound as 0, so null and 0 both mean unset. The result arrives in the fragment's
        // onActivityResult under requestCode.
        fun launch(fragment: Fragment, requestCode: Int,
                   timeType: Int,timeStart:Long?,timeEnd:Long?) {
            val intent = Intent(fragment.context, SelectTimeActivity::class.java)
            intent.putExtra(getKeyTimeType(), timeType)
            timeStart?.let {
                intent.putExtra(getKeyStartTime(), it)
            }
            timeEnd?.let {
                intent.putExtra(getKeyEndTime(), it)
            }

            fragment.startActivityForResult(intent, requestCode)
        }

        /** The same as launch, from an activity. */
        fun startForResult(activity: Activity, requestCode: Int,
                           timeType: Int, timeStart: Long?, timeEnd: Long?) {
            val intent = Intent(activity, SelectTimeActivity::class.java)
            intent.putExtra(getKeyTimeType(), timeType)
            timeStart?.let {
                intent.putExtra(getKeyStartTime(), it)
            }
            timeEnd?.let {
                intent.putExtra(getKeyEndTime(), it)
            }

            activity.startActivityForResult(intent, requestCode)
        }

    }

    /**
     * 初始化开关
     */
    private fun initToggleButton() {
        // Checked means day mode. Switching hides the other row, dismisses the other mode's
        // pickers, shows this mode's picker, then rewrites the label from the current fields. The
        // month branch passes null when startTime is 0, so the month label is cleared instead of
        // showing a zero time.
        findViewById<ToggleButton>(R.id.toggle_time).setOnCheckedChangeListener { button, dayMode ->
            monthMode = !dayMode
            timeType = if (dayMode) BillTimeType.day() else BillTimeType.month()
            if (dayMode) {
                findViewById<RelativeLayout>(R.id.rl_month).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rl_day).visibility = View.VISIBLE

                dismissPicker(monthPicker)

                val calendar = Calendar.getInstance()
                if (pickerMode == 1) {
                    dayPicker1?.let {
                        it.show()
                    }

                    // calendar.time returns a new Date, so overwriting its millis builds a Date
                    // for startTime without touching calendar.
                    val time = calendar.time
                    time.time = startTime
                    setDayText(time, 1)


                } else {
                    dayPicker2?.show()
                    val time = calendar.time
                    time.time = endTime
                    setDayText(time, 1)
                }

            } else {
                findViewById<RelativeLayout>(R.id.rl_day).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rl_month).visibility = View.VISIBLE
                dismissPicker(dayPicker1)
                dismissPicker(dayPicker2)
                monthPicker?.show()
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = startTime
                setMonthText(if (startTime == 0L) null else calendar.time)

            }
        }
    }

    /**
     * Colours the divider under a day field, blue when that field is active, matching
     * setTextHighlight's colours.
     */
    private fun setLineColor(view: View, selected:Boolean) {
        view?.setBackgroundColor(ContextCompat.getColor(this,
            if(selected)R.color.blue_common else R.color.line_e5e5e5))
    }


    /**
     * Used on confirm when only one day is set. Both bounds collapse onto that day:
     * getFirstTimeOfDay and getLastTimeOfDay of the same millis.
     */
    private fun setDayRange(time:Long) {
        startTime = QmkjTimeUtils.getFirstTimeOfDay(time)
        endTime = QmkjTimeUtils.getLastTimeOfDay(time)
    }

    /**
     * 设置选中的具体日期 index 1.min 2.max
     */
    private fun setDayText(date: Date?, index: Int) {
        // timeType becomes day even for a null date or an index other than 1 and 2, so clearing
        // from the delete icon stays in day mode. Index 1 writes startTime and highlights tv_day1;
        // index 2 writes endTime and highlights tv_day2; the other label is dimmed. A null date
        // clears both bounds and both labels, whatever the index.
        timeType = BillTimeType.day()
        date?.let {
            val calendar = Calendar.getInstance()
            calendar.time = date
            when (index) {
                1 -> {
                    startTime = date.time
                    findViewById<TextView>(R.id.tv_day1).text =
                        QmkjTimeUtils.getTimeByLong(date.time, "yyyy-MM-dd")

                    setTextHighlight(findViewById<TextView>(R.id.tv_day2),false)
                    findViewById<TextView>(R.id.tv_day1).apply {
                        setTextHighlight(this,true)
                    }
                }
                2 -> {
                    endTime = date.time
                    findViewById<TextView>(R.id.tv_day2).apply {
                        text = QmkjTimeUtils.getTimeByLong(date.time, "yyyy-MM-dd")

                        // Inside apply, a bare findViewById searches the TextView itself, so the
                        // activity is named to reach the sibling tv_day1. The bare call below
                        // finds tv_day2, since a view matches its own id.
                        setTextHighlight(this@SelectTimeActivity.findViewById<TextView>(R.id.tv_day1),false)
                        findViewById<TextView>(R.id.tv_day2).apply {
                            setTextHighlight(this,true)
                        }
                    }
                }
                else -> {}

            }


        }?:run {
            endTime = 0
            findViewById<TextView>(R.id.tv_day2).text = ""
            startTime = 0
            findViewById<TextView>(R.id.tv_day1).text = ""
        }
    }

    //显示开始与结束日期
    private fun showDateRange(startCalendar:Calendar,endCalendar:Calendar) {
       // Only labels are written here; startTime and endTime keep their values. A bound still at 0
       // is therefore displayed as the calendar's date but still counts as unset on confirm.
       findViewById<TextView>(R.id.tv_day1).apply {
            text = QmkjTimeUtils.getTimeByLong(startCalendar.time.time, "yyyy-MM-dd")

           setTextHighlight(this@SelectTimeActivity.findViewById<TextView>(R.id.tv_day2),false)
           setTextHighlight(findViewById<TextView>(R.id.tv_day1),true)

        }
        findViewById<TextView>(R.id.tv_day2).apply {
            text = QmkjTimeUtils.getTimeByLong(endCalendar.time.time, "yyyy-MM-dd")
        }

    }

    /**
     * 设置具体月份选择のtext
     */
    private fun setMonthText(date: Date?) {
        // A non-null date is passed through QmkjTimeUtils.accessMonthFirs before being stored and
        // shown as yyyy-MM. A null date clears startTime and the label but leaves endTime as it
        // was.
        timeType = BillTimeType.month()
        date?.let {

            startTime = QmkjTimeUtils.accessMonthFirs(date.time).timeInMillis

            findViewById<TextView>(R.id.tv_month).apply {
                text = QmkjTimeUtils.getTimeByLong(startTime, "yyyy-MM")
            }
        }?:run {
            startTime = 0
            findViewById<TextView>(R.id.tv_month).text = ""
        }

    }

    private fun setTextHighlight(text:TextView,highlighted:Boolean) {
        text.setTextColor(ContextCompat.getColor(this, if(highlighted)R.color.blue_common else R.color.line_e5e5e5))
    }

    /**
     * Skips a picker that is null or already hidden.
     */
    private fun dismissPicker(pickerView: TimePickerView?) {
        pickerView?.let {
            if (it.isShowing()) {
                it.dismiss()
            }
        }
    }


    /**
     * 新建开始时间picker，结束时间pcikcer
     */
    private fun createPickers(pickerType:Int):TimePickerView? {
        // Declared before the build so the change listener below can capture it. The lambda reads
        // the variable only when a wheel moves, by which time the built picker has been assigned.
        var picker:TimePickerView? = null
        monthBuild =
            TimePickerBuilder(this,
                { date, v -> //选中事件回调
                    setMonthText(date)
                })
                .setLayoutRes(R.layout.pickerview_by_month) {
                    //自定义布局
                }
        day1Build =
            TimePickerBuilder(this,
                { date, v -> //选中事件回调
                    setDayText(date, 1)
                })
                .setLayoutRes(R.layout.pickerview_by_day) {
                    //自定义布局
                }
        day2Build =
            TimePickerBuilder(this,
                { date, v -> //选中事件回调
                    setDayText(date, 2)

                })
                .setLayoutRes(R.layout.pickerview_by_day) {
                    //自定义布局
                }


        // Wheel visibility for setType, in the order year, month, day, hour, minute, second. Type
        // 1 shows year and month; every other type adds the day wheel.
        val controls = BooleanArray(6)
        if (pickerType == 1) {
            //年月
            controls[0] = true
            controls[1] = true
            controls[2] = false
            controls[3] = false
            controls[4] = false
            controls[5] = false
        } else {
            //年月日
            controls[0] = true
            controls[1] = true
            controls[2] = true
            controls[3] = false
            controls[4] = false
            controls[5] = false

        }
        // 1 builds from monthBuild, 11 from day1Build, and any other value, such as 12, from
        // day2Build. All three start at currentCalendar and are limited to
        // minCalendar..maxCalendar.
        picker = when (pickerType) {
            1 -> {
                //月
                monthBuild.setType(controls)
            }
            11 -> {
                //开始时间
                day1Build.setType(controls)
            }
            else -> {
                //结束时间
                day2Build.setType(controls)

            }
        }.setLabel("", "", "", "", "", "")
            .setContentTextSize(16)
            .setDate(
                currentCalendar
            )
            .setRangDate(minCalendar, maxCalendar)
            .setDecorView(findViewById<FrameLayout>(R.id.time_frame))
            .setOutSideColor(0)
            .setOutSideCancelable(false)
            .setTimeSelectChangeListener {
                // returnData fires the builder's select callback with the wheel's current date.
                // Each scroll therefore updates the fields and the label with no separate confirm
                // inside the picker.
                picker?.returnData()
            }
            .build() as TimePickerView
        // Together with setOutSideCancelable(false), a picker stays open until code dismisses it.
        picker?.setKeyBackCancelable(false)
        return picker
    }



    private fun initListener() {

        initToggleButton()


        // Moves the wheel to the stored month if there is one, then returnData writes the wheel's
        // date back at once. Tapping the label with nothing stored therefore selects the wheel's
        // current position.
        findViewById<TextView>(R.id.tv_month).setOnClickListener { v ->
            if (startTime != 0L) monthPicker?.setDate(Calendar.getInstance().apply { timeInMillis = startTime })
            monthPicker?.show()
            monthPicker?.returnData()
        }

        // Opening the start picker hides the end picker and moves the blue divider to the start
        // field; the end-field handler below mirrors this. Calling returnData right after show
        // commits the wheel's date even if the user never scrolls.
        findViewById<TextView>(R.id.tv_day1).setOnClickListener { v ->
            dayPicker2?.let {
                dismissPicker(it)
                setLineColor(findViewById(R.id.view_divider12),false)
                setLineColor(findViewById(R.id.view_divider11),true)
            }
            if (startTime != 0L) dayPicker1?.setDate(Calendar.getInstance().apply { timeInMillis = startTime })
            dayPicker1?.show()
            dayPicker1?.returnData()

        }
        findViewById<TextView>(R.id.tv_day2).setOnClickListener { v ->
            dayPicker1?.let {
                dismissPicker(it)
                setLineColor(findViewById(R.id.view_divider11),false)
                setLineColor(findViewById(R.id.view_divider12),true)
            }
            if (endTime != 0L) dayPicker2?.setDate(Calendar.getInstance().apply { timeInMillis = endTime })
            dayPicker2?.show()
            dayPicker2?.returnData()
        }


        // If this changes the checked state, the toggle listener installed above runs and switches
        // rows and pickers to the caller's time type. If the state already matches, nothing fires.
        findViewById<ToggleButton>(R.id.toggle_time).isChecked = timeType == BillTimeType.day()

        // Month mode clears only the month. Otherwise each day picker is dismissed and
        // setDayText(null, 0) clears both days.
        findViewById<ImageView>(R.id.iv_delete_).setOnClickListener { v ->
            if(timeType == BillTimeType.month()) {
                monthPicker?.let {
                    dismissPicker(it)
                    setMonthText(null)
                }

            }else {
                dayPicker1?.let {
                    dismissPicker(it)
                    setDayText(null,0)
                }
                dayPicker2?.let {
                    dismissPicker(it)
                    setDayText(null,0)
                }
            }
        }



        // Runs last, so its label writes replace those made by the toggle listener above.
        initDefaultDates()

    }

    //初始化用户选择的时间
    private fun initDefaultDates() {
        // A month or none type preselects a month. With no stored start the current date is used,
        // so an unset filter opens with this month filled in and timeType set to month. The day
        // branch fills only the labels, from the stored bounds or the current time.
        if(timeType == BillTimeType.month() || timeType == BillTimeType.none()) {
            val startCalendar = if(startTime == 0L) Calendar.getInstance().time else {val c = Calendar.getInstance().time;c.time = startTime;c}
            if(startTime == 0L) {
                setMonthText(startCalendar)
            }else {
                setMonthText(startCalendar)
            }

        }else {
            val startCalendar =  Calendar.getInstance()
            val endCalendar =  Calendar.getInstance()

            if(startTime!=0L) {
                startCalendar.timeInMillis = startTime
            }

            if(endTime!=0L) {
                endCalendar.timeInMillis = endTime
            }
            showDateRange(startCalendar,endCalendar)
        }
    }

    private fun initTitleBar() {
        findViewById<TitleBar>(R.id.title_bar).setBackListener(TitleBar.OnBackClickListener { v -> finish()
        })
        findViewById<TitleBar>(R.id.title_bar).setRightColor(ContextCompat.getColor(this, R.color.blue_common))
        findViewById<TitleBar>(R.id.title_bar).setRightTvVisibility(View.VISIBLE)
        // Confirm handler. In month mode, no chosen month turns the type to none; otherwise the
        // range runs from getFirstTimeOfDay(startTime) to accessMonthLast of that value. In day
        // mode, a single chosen day is widened with setDayRange, and two days are widened while
        // each field keeps its role.
        findViewById<TitleBar>(R.id.title_bar).setAddListener(TitleBar.OnAddClickListener { v ->
            val intent = Intent()
            if(timeType == BillTimeType.month()) {
                if(startTime == 0L) {
                    timeType = BillTimeType.none()
                }else{
                    startTime = QmkjTimeUtils.getFirstTimeOfDay(startTime)
                    endTime = QmkjTimeUtils.accessMonthLast(startTime).timeInMillis
                }
            }else if(timeType == BillTimeType.day()) {
                //如果没有选择其中一方！！！
                if(startTime ==0L && endTime!=0L) {
                    setDayRange(endTime)
                }
                if(endTime ==0L && startTime!=0L) {
                    setDayRange(startTime)
                }
                if(startTime!=0L && endTime!=0L) {
                    val early = QmkjTimeUtils.getFirstTimeOfDay(minOf(startTime, endTime))
                    val late = QmkjTimeUtils.getLastTimeOfDay(maxOf(startTime, endTime))
                    // Example: startTime is noon of day 10 and endTime is day 3. early is derived
                    // from day 3 and late from day 10. Since startTime > endTime, startTime
                    // becomes late and endTime early, and the swap below puts early into the start
                    // extra and late into the end extra.
                    if (startTime <= endTime) { startTime = early; endTime = late } else { startTime = late; endTime = early }
                }
                LocalPrinter.printLocal("time1---"+ QmkjTimeUtils.getFullTime(startTime))
            }

            LocalPrinter.printLocal("time2---"+ QmkjTimeUtils.getFullTime(startTime))
            LocalPrinter.printLocal("time2---"+ QmkjTimeUtils.getFullTime(endTime))

            // The swap is applied only for day type, so a day range reaches the caller with the
            // earlier value as start.
            if(timeType == BillTimeType.day() && startTime > endTime) {
                intent.putExtra(getKeyStartTime(), endTime)
                intent.putExtra(getKeyEndTime(), startTime)
            }else{
                intent.putExtra(getKeyStartTime(), startTime)
                intent.putExtra(getKeyEndTime(), endTime)
            }

            // Both bounds being zero turns the type into none in either mode.
            if(startTime==0L && endTime ==0L) {
                timeType = BillTimeType.none()
            }
            intent.putExtra(getKeyTimeType(), timeType)

            // The fields are saved as they stand after the steps above, under keys separate from
            // the result extras.
            SharedPreferencesUtils.setLong(this, "KEY_SELECT_TIME1", startTime)
            SharedPreferencesUtils.setLong(this, "KEY_SELECT_TIME2", endTime)


            setResult(RESULT_OK, intent)
            finish()
        })

    }


    /**
     * Order matters here. minCalendar must move back before createPickers passes it into each
     * picker's range, and the extras must be read before initListener uses timeType. endTime is
     * read only for day type and otherwise stays 0. All three pickers are built, and the month
     * picker is shown first.
     */
    private fun initData() {
        findViewById<TitleBar>(R.id.title_bar).setRightSize(14)
        var year: Int = currentCalendar.get(Calendar.YEAR)
        minCalendar.set(Calendar.YEAR, year - 2)


        timeType = intent.getIntExtra(timeTypeKey, 1)
        startTime = intent.getLongExtra(startTimeKey, 0)
        if(timeType == BillTimeType.day()) {
            endTime = intent.getLongExtra(endTimeKey, 0)
        }
        initTitleBar()
        monthPicker = createPickers(1)
        dayPicker1 = createPickers(11)
        dayPicker2 = createPickers(12)

        monthPicker?.show()
    }


    /**
     * setContentView must run before initData and initListener, which look up views by id
     * throughout.
     */
    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_select_time)
        initData()
        initListener()
    }

}
