/*
 * Builds the text for a chosen time span: with flag set, two yyyy-MM-dd dates joined by the
 * localized "to" string; otherwise a month label from getTimeMonth.
 */
package com.mivevan.juancash.util.time

import android.content.Context

import com.mivevan.juancash.R

object TimeSelectHelp {

    fun getShowTime(flag: Boolean, context: Context?, time1: Long, time2:Long? = null): String{
        return if( flag ){
            // 起止时间
            QmkjTimeUtils.getTimeByLong(time1) +
                context?.getString(R.string.to)+
                QmkjTimeUtils.getTimeByLong(time2)
        } else{
            QmkjTimeUtils.getTimeMonth(context, time1)
        }
    }

}
