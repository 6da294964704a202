/*
 * Converts epoch-millisecond timestamps and Calendars into formatted strings, day, month and year
 * boundaries, ages and relative "ago" labels, and keeps two timers stored in SharedPreferences.
 * Boundary methods build a Calendar, move it to the wanted day, then hand it to setDaysFirst or
 * setDaysLast to fix the time of day. Relative labels turn a millisecond difference into whole
 * units through the chained toSeconds to toYears divisions, each truncating toward zero, and pick
 * localized text from R.string. inTime2 and overTime read and write a stored timestamp under a key
 * the caller chooses, so they share state with any other code using that key. Each call builds its
 * own SimpleDateFormat, so no formatter is shared between calls.
 */
package com.mivevan.juancash.util.time

import android.annotation.SuppressLint
import android.content.Context

import com.mivevan.juancash.R
import com.mivevan.juancash.util.SharedPreferencesUtils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Lint is silenced for formatters built without an explicit Locale; every formatter here uses the
 * device's default locale and time zone.
 */
@SuppressLint("SimpleDateFormat")
object QmkjTimeUtils {

    /**
     * SIMPLEFORMAT_FULL is also used directly by getTimeByCalendar and getFullTime, and
     * SIMPLEFORMAT_WITHOUT_YEAR by getFullTime2.
     */
    const val SIMPLEFORMAT_FULL = "yyyy-MM-dd HH:mm:ss"

    const val SIMPLEFORMAT_YMD = "yyyy-MM-dd"

    const val SIMPLEFORMAT_HMS = "HH:mm:ss"

    /**
     * Two-digit year, and minutes as the smallest unit.
     */
    const val SIMPLEFORMAT_FULL_SHORT = "yy-MM-dd HH:mm"

    const val SIMPLEFORMAT_Y = "yyyy"

    const val SIMPLEFORMAT_WITHOUT_YEAR = "MM-dd HH:mm:ss"

    // 一分钟的毫秒数值
    private var ONE_MINUTE: Long = (60 * 1000).toLong()

    // 一小时的毫秒数值
    private val ONE_HOUR = (60 * 60 * 1000).toLong()

    // 一天的毫秒数值
    private val ONE_DAY = (24 * 60 * 60 * 1000).toLong()

    /**
     * 将毫秒时间格式化为字符串，格式为空时使用yyyy-MM-dd
     * @param a
     * @param simpleDateFormat
     * @return
     */
    fun getTimeByLong(a: Long?, simpleDateFormat: String? = null): String {
        // A null pattern and an empty pattern both fall back to yyyy-MM-dd; the boxed Long is
        // accepted by format as epoch milliseconds.
        var sdf: SimpleDateFormat =  if (simpleDateFormat === null || simpleDateFormat.isEmpty()) {
            SimpleDateFormat("yyyy-MM-dd")
        } else {
            SimpleDateFormat(simpleDateFormat)
        }
        return sdf.format(a)
    }

    fun getTimeByDate(date: Date, simpleDateFormat: String? = null): String {
        // Unlike getTimeByLong, only null selects the yyyy-MM-dd default; any other string is
        // passed to SimpleDateFormat unchanged.
        var sdf: SimpleDateFormat =  if (simpleDateFormat === null) {
            SimpleDateFormat("yyyy-MM-dd")
        } else {
            SimpleDateFormat(simpleDateFormat)
        }
        return sdf.format(date)
    }

    /**
     * 将Calendar格式化为yyyy-MM-dd HH:mm:ss
     * @param calendar
     * @return
     */
    fun getTimeByCalendar(calendar: Calendar): String {
        val sdf = SimpleDateFormat(SIMPLEFORMAT_FULL)
        return sdf.format(calendar.getTime())//2014-10-25 23:33:41
    }

    /**
     * 获得一年中第一天
     * @param year
     * @return
     */
    fun getYearFirst(year: Int): Date {
        val calendar = java.util.Calendar.getInstance()
        // clear() unsets every field, so only the year and day set below, plus the zeros from
        // setDaysFirst, decide the result.
        calendar.clear()
        calendar.set(java.util.Calendar.YEAR, year)
        //设置1月1日
        calendar.set(java.util.Calendar.DAY_OF_YEAR, 1)
        setDaysFirst(calendar)
        return calendar.time
    }

    /**
     * 获得一年中最后一天
     * @param year
     * @return
     */
    fun getYearLast(year: Int): Date {
        val calendar = java.util.Calendar.getInstance()
        calendar.clear()
        calendar.set(java.util.Calendar.YEAR, year)
        // After clear() the calendar sits on January 1; rolling DAY_OF_YEAR by -1 wraps within the
        // same year to its last day (365 or 366) and leaves YEAR alone, where add would step into
        // the previous year.
        calendar.roll(java.util.Calendar.DAY_OF_YEAR, -1)
        setDaysLast(calendar)
        return calendar.time
    }

    /**
     * 根据月份取得月份最后的一天时间
     * @param l
     * @return
     */
    fun accessMonthLast(l: Long): java.util.Calendar{
        val dft = java.util.Calendar.getInstance()
        dft.clear()
        dft.timeInMillis = l
        // 取到月最后一天最后的时间
        dft.set(java.util.Calendar.DAY_OF_MONTH, dft.getActualMaximum(java.util.Calendar.DAY_OF_MONTH))
        setDaysLast(dft)
        return dft
    }

    /**
     * 根据月份取得月份第一天的时间
     * @param l
     * @return
     */
    fun accessMonthFirs(l: Long?): java.util.Calendar {
        val dfs = java.util.Calendar.getInstance()
        dfs.clear()
        // A null l becomes 0, so the result is the first day of the month that contains the epoch
        // in the default time zone.
        dfs.timeInMillis = l?: 0L
        // 取月第一天最开始的时间
        dfs.set(java.util.Calendar.DAY_OF_MONTH, dfs.getActualMinimum(java.util.Calendar.DAY_OF_MONTH))
        setDaysFirst(dfs)
        return dfs
    }

    /**
     * 当天第一个时间
     * 即当天的00：00：00
     * @param time
     * @return
     */
    fun getFirstTimeOfDay(time: Long): Long {
        val calendar = java.util.Calendar.getInstance()
        // Day boundaries follow the default time zone, so one instant can map to different
        // boundaries on devices in different zones.
        calendar.timeInMillis = time
        // 取每天开始的时间
        setDaysFirst(calendar)
        return calendar.timeInMillis
    }

    /**
     * 当天最后一个时间
     * 即当天的23：59：59
     * @param time
     * @return
     */
    fun getLastTimeOfDay(time: Long): Long {
        val calendar = java.util.Calendar.getInstance()
        calendar.timeInMillis = time
        // 取每天结束的时间
        setDaysLast(calendar)
        return calendar.timeInMillis
    }

    /**
     * 当天开始时间
     * @param dfs
     */
    private fun setDaysFirst(dfs: java.util.Calendar) {
        // 取每天开始的时间
        dfs.set(java.util.Calendar.HOUR_OF_DAY, 0)
        dfs.set(java.util.Calendar.MINUTE, 0)
        dfs.set(java.util.Calendar.SECOND, 0)
        dfs.set(java.util.Calendar.MILLISECOND, 0)
    }

    /**
     * 当天结束时间
     * @param dfe
     */
    private fun setDaysLast(dfe: java.util.Calendar) {
        // 取每天结束的时间
        dfe.set(java.util.Calendar.HOUR_OF_DAY, 23)
        dfe.set(java.util.Calendar.MINUTE, 59)
        dfe.set(java.util.Calendar.SECOND, 59)
    }

    /**
     * 根据出生日期计算年龄
     * @param createDate
     * @return
     */
    fun getCurrentAge(createDate: Long): Int {
        val now = java.util.Calendar.getInstance()
        val birth = java.util.Calendar.getInstance()
        birth.setTimeInMillis(createDate)
        // If the birth year is the current year or later, the age is 0. Otherwise it is the year
        // difference, minus one when this year's birthday has not yet come.
        return if (now.get(java.util.Calendar.YEAR) - birth.get(java.util.Calendar.YEAR) > 0) {
            var age = now.get(java.util.Calendar.YEAR) - birth.get(java.util.Calendar.YEAR)
            val nowMonth = now.get(java.util.Calendar.MONTH)
            val nowDay = now.get(java.util.Calendar.DATE)
            val bMonth = birth.get(java.util.Calendar.MONTH)
            val bDay = birth.get(java.util.Calendar.DATE)
            // MONTH is 0-based. Example: the years differ by 30, now is month 3 and birth month is
            // 7, so the birthday is still ahead and age becomes 29.
            if (nowMonth < bMonth || nowMonth == bMonth && nowDay < bDay) {
                age -= 1
            }
            if(age >= 0) {
                age
            } else {
                0
            }
        } else {
            0
        }
    }

    /**
     * 根据出生日期计算生日，将时间戳转换成08/01格式
     * @param createDate
     * @return
     */
    fun getDayOfBirth(createDate: Long): String {
        val date = java.util.Date()
        date.time = createDate
        // No year in the output; month and day come from the default time zone.
        val sdf = java.text.SimpleDateFormat("MM/dd")
        return sdf.format(date)
    }

    /**
     * 首次调用或未超过分钟数时，返回true
     * @param minutes
     * @return
     */
    fun inTime2(context: Context, key: String, minutes: Int) : Boolean{
        // A stored 0, the default when the key is missing, means no start time has been recorded
        // yet.
        val lastSaveData = SharedPreferencesUtils.getLong(context,
            key, 0)
        // 如果第一次，记录当前时间
        if (lastSaveData == 0.toLong()) {
            SharedPreferencesUtils.setLong(context, key,
                System.currentTimeMillis())
            return true
        } else {
            //判断是否超过时间范围
            val min = getIntervalMinute(lastSaveData)
            // Strict comparison on whole truncated minutes: with minutes = 5, 4 min 59 s gives 4
            // and returns true, while exactly 5 min gives 5 and returns false.
            return min < minutes;
        }
    }

    /**
     * 获取与当前时间对比的分钟数
     * @param time
     * @return
     */
    fun getIntervalMinute(time: Long): Long {
        // Negative when time lies in the future, and truncated toward zero.
        return  toMinutes(System.currentTimeMillis() - time)
    }

    /**
     * 超过hour个小时
     * 如果超过了，赋值当前时间
     * @param hour
     * @return
     */
    fun overTime(context: Context, key:String, hour: Int) : Boolean{
        val lastSaveData = SharedPreferencesUtils.getLong(context,
            key, 0)
        // With no stored value the interval is measured from 0, a huge hour count, so the first
        // call returns true and stores the current time.
        val hours = getIntervalHour(lastSaveData)
        var ret = false
        // Strictly greater, in whole hours: with hour = 2, 2 h 59 min gives 2 and returns false,
        // while 3 h returns true and restarts the timer.
        if(hours > hour) {
            ret = true
            SharedPreferencesUtils.setLong(context, key,
                System.currentTimeMillis())
        }
        return ret
    }

    /**
     * 获取与当前时间对比的小时数
     * @param time
     * @return
     */
    fun getIntervalHour(time: Long): Long {
        return  toHours(System.currentTimeMillis() - time)
    }


    /**
     * 将时间戳转yyyy-MM-dd HH:mm:ss格式
     * @param createDate
     * @return
     */
    fun getFullTime(createDate: Long): String {
        val date = java.util.Date()
        date.time = createDate
        val sdf = java.text.SimpleDateFormat(SIMPLEFORMAT_FULL)
        return sdf.format(date)
    }

    /**
     * 将时间戳转MM-dd HH:mm:ss格式
     * @param createDate
     * @return
     */
    fun getFullTime2(createDate: Long): String {
        val date = java.util.Date()
        date.time = createDate
        val sdf = java.text.SimpleDateFormat(SIMPLEFORMAT_WITHOUT_YEAR)
        return sdf.format(date)
    }

    //以毫秒为单位的时间差转为秒
    private fun toSeconds(timespan: Long): Long {
        // Each unit below divides the previous, truncated result, so rounding always goes down for
        // positive spans.
        return timespan / 1000
    }

    //分钟的时间差
    private fun toMinutes(timespan: Long): Long {
        return toSeconds(timespan) / 60
    }

    //以小时为单位的时间差
    private fun toHours(timespan: Long): Long {
        return toMinutes(timespan) / 60
    }

    //天的时间差
    private fun toDays(timespan: Long): Long {
        return toHours(timespan) / 24
    }

    //周的时间差
    private fun toWeeks(timespan: Long): Long {
        return toDays(timespan) / 7
    }

    //月的时间差
    private fun toMonths(timespan: Long): Long {
        // Months are fixed 30-day blocks, not calendar months.
        return toDays(timespan) / 30
    }

    //年的时间差
    private fun toYears(timespan: Long): Long {
        // A year here is 12 of those 30-day months, i.e. 360 days.
        return toMonths(timespan) / 12
    }

    private fun getWeekDayStr(context: Context, weekDay: Int): String {
        // The literal fallback is returned only when weekDay matches none of the seven Calendar
        // constants.
        var week = "Sunday"
        when(weekDay){
            Calendar.SUNDAY -> week = context.getString(R.string.sunday)
            Calendar.MONDAY -> week = context.getString(R.string.monday)
            Calendar.TUESDAY -> week = context.getString(R.string.tuesday)
            Calendar.WEDNESDAY -> week = context.getString(R.string.wednesday)
            Calendar.THURSDAY -> week = context.getString(R.string.thrusday)
            Calendar.FRIDAY -> week = context.getString(R.string.friday)
            Calendar.SATURDAY -> week = context.getString(R.string.saturday)
            else -> {
            }
        }

        return week
    }

    fun getTimeFromNow(context:Context, tMill: String): String {
        val date = java.util.Date()
        // tMill must parse as a Long; toLong throws NumberFormatException otherwise.
        var timemm = tMill.toLong()
        val formatter = SimpleDateFormat("HH:mm")
        val formatter2 = SimpleDateFormat("yyyy/MM/dd HH:mm")
        val just_now = context.getString(R.string.time_just_now)

        date.time = timemm
        val target = java.util.Calendar.getInstance()
        // target holds the given timestamp and now holds the current time.
        target.time = date
        val now = java.util.Calendar.getInstance()


        // Whole elapsed minutes, truncated.
        val min = ((now.getTimeInMillis() - timemm) / (60 * 1000)).toInt()
        // ndays counts elapsed 24-hour blocks, not calendar days, so a time 30 hours ago gives 1.
        val ndays = min / (60 * 24)
        val dayOfWeek = target.get(Calendar.DAY_OF_WEEK)

        // min是分钟总数
        if (ndays == 0) {//当天

            // Example: 5 min ago gives the "just now" text, 35 min gives the ten_min_ago text, and
            // 90 min gives HH:mm.
            return if (min <= 10) {
                context.getString(R.string.time_just_now)
            } else if (min < 60) {
                context.getString(R.string.ten_min_ago)
            } else {
                // Because ndays is 0, the target is under 24 hours old, so a different DAY_OF_YEAR
                // means it fell before midnight and the weekday name is added.
                if (now.get(java.util.Calendar.DAY_OF_YEAR) != target.get(java.util.Calendar.DAY_OF_YEAR))
                    getWeekDayStr(context, dayOfWeek) + " " + formatter.format(date)
                else
                    formatter.format(date)
            }


        } else if (ndays in 1..4) {//前四天
            // One to four full days back: weekday name plus HH:mm.
            return getWeekDayStr(context, dayOfWeek) + " " + formatter.format(date)
        } else {
            // Five or more days back, and any future timestamp with min at or below -1440, gets
            // the full date.
            return formatter2.format(date)

        }


    } //end of function

    //获取首页时间
    @SuppressLint("SimpleDateFormat")
    fun getTimeNowHome(context: Context, tMill: String): String{

        val tmill:Long = tMill.toLong()

        // Positive for past timestamps; this value picks the unit below.
        var district = Date().time - tmill

        val minutesString = context.getString(R.string.mins_ago)
        val minuteString = context.getString(R.string.min_ago)
        val hoursString = context.getString(R.string.hours_ago)
        val hourString = context.getString(R.string.hour_ago)
        val daysString = context.getString(R.string.days_ago)
        val dayString = context.getString(R.string.day_ago)
        val weeksString = context.getString(R.string.weeks_ago)
        val weekString = context.getString(R.string.week_ago)
        val monthsString = context.getString(R.string.months_ago)
        val monthString = context.getString(R.string.month_ago)
        val yearsString = context.getString(R.string.years_ago)
        val yearString = context.getString(R.string.year_ago)

        //判断是大于一分钟，还是大于一小时，还是大于一天
        //在一小时内
        return if (district < 60 * ONE_MINUTE) {
            val mm = toMinutes(district)
            // 0 and 1 both render as "1" with the singular string, so under two minutes always
            // reads as one minute.
            if(mm <= 1 ){
               "1$minuteString"
            } else {
                mm.toString() + minutesString
            }
        }
        else if (district < ONE_HOUR * 24) {
            val mm = toHours(district)
            if(mm <= 1 ){
                "1$hourString"
            } else {
                mm.toString() + hoursString
            }
        }
        else if (district < 7 * ONE_DAY) {
            val mm = toDays(district)
            if(mm <= 1 ){
                "1$dayString"
            } else {
                mm.toString() + daysString
            }
        }
        else if (district < 30 * ONE_DAY) {
            // 7 to 29 days gives 1 to 4 weeks.
            val mm = toWeeks(district)
            if(mm <= 1 ){
                "1$weekString"
            } else {
                mm.toString() + weeksString
            }
        }
            else if (district < 365 * ONE_DAY) {
            // 30 to 364 days gives 1 to 12 months, e.g. 364 days gives 12.
            val mm = toMonths(district)
            if(mm <= 1 ){
                "1$monthString"
            } else {
                mm.toString() + monthsString
            }
        } else {
            // Example: 365 days gives 12 months and then 1 year; 730 days gives 24 months and then
            // 2 years.
            val mm = toYears(district)
            if(mm <= 1 ){
                "1$yearString"
            } else {
                mm.toString() + yearsString
            }
         }
    }

     fun getTimeMonth(context: Context?, time:Long): String{
         // A null context makes curMon null, so the current month then returns "".
         val curMon = context?.getString(R.string.curMon)
         var cur = Calendar.getInstance()
         var tar = Calendar.getInstance()
         tar.setTimeInMillis(time)
        // Compares against the current time, matching both year and month.
        return if(TimeJudgeHelp.isSameMonth(cur, tar)){
            curMon ?: ""
        } else {
            // 格式化 xxxx-xx
            getTimeByLong(time, "yyyy-MM")
        }

    }



}
