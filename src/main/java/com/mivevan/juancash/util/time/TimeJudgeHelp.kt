/*
 * Tells whether two moments fall in the same calendar year and month, given either as Calendars or
 * as epoch milliseconds read in the default time zone. The same month number in different years
 * does not count as a match.
 */
package com.mivevan.juancash.util.time

import java.util.Calendar

object TimeJudgeHelp {

    fun isSameMonth(curCalendar: Calendar, tarCalendar: Calendar): Boolean{
        return (curCalendar.get(Calendar.YEAR) == tarCalendar.get(Calendar.YEAR) &&
                curCalendar.get(Calendar.MONTH) == tarCalendar.get(Calendar.MONTH))
    }

    fun isSameMonthLong(curentime: Long, targetime: Long): Boolean{
        var curCalendar = Calendar.getInstance()
        curCalendar.setTimeInMillis(curentime)

        var tarCalendar = Calendar.getInstance()
        tarCalendar.setTimeInMillis(targetime)

        return (curCalendar.get(Calendar.YEAR) == tarCalendar.get(Calendar.YEAR) &&
                curCalendar.get(Calendar.MONTH) == tarCalendar.get(Calendar.MONTH))
    }
}
