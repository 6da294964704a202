/*
 * Exposes a fixed log tag and declares connectIM together with a listener interface whose
 * onConnected receives a user id.
 */
package com.mivevan.juancash.util

import android.content.Context

object RongUti {
    private val TAG = "RongUtil"
    fun getTag(): String {
        return TAG
    }

    @JvmStatic
    fun connectIM(
            con: Context, token: String, targetId: String,
            iRongCloudListener: IRongCloudListener
    ) {

    }

    interface IRongCloudListener {
        fun onConnected(userId: String)
    }
}
