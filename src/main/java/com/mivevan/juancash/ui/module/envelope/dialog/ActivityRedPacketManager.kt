/*
 * Keeps one pending activity red packet id in shared preferences under the key
 * "activity_red_packet", and claims a packet from the server by id. Claiming first resets the
 * back-helper id, the clipboard and the stored id, then queues the request.
 */
package com.mivevan.juancash.ui.module.envelope.dialog

import android.content.Context
import com.zeus.framwork.callback.TaskManagerImpl
import com.mivevan.juancash.api.UserApiHelper
import com.mivevan.juancash.util.SharedPreferencesUtils
import com.mivevan.juancash.util.help.AppBackHelp
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.txt.ClipBoardUtil

object ActivityRedPacketManager {
    /**
     * 领取活动红包
     */
    fun fetchActivityRedPacket(context: Context, id: Long) {
        // Local state is reset before the request is queued, so the back-helper id, clipboard and
        // stored id are cleared whether the claim later succeeds or fails.
        AppBackHelp.activityRedPacketId = 0
        ClipBoardUtil.clear()
        clearActivityRedPacket(context)
        TaskManagerImpl().enqueue(UserApiHelper.receiveRedPacket2(id), object : LoginValidCallback<String?>(context) {
            override fun onSuccess(s: String?) {
                super.onSuccess(s)
            }
        })
    }

    /**
     * 获得活动红包
     */
    fun getActivityRedPacketId(context: Context): Long {
        // Returns 0 when no id was saved or after clearActivityRedPacket removed the key.
        return SharedPreferencesUtils.getLong(context, "activity_red_packet", 0)
    }

    /**
     * 清除活动红包
     */
    fun clearActivityRedPacket(context: Context) {
        SharedPreferencesUtils.remove(context, "activity_red_packet")
    }

    /**
     * 保存红包信息
     *
     * @param id 红包ID
     */
    fun saveActivityRedPacketId(context: Context, id: Long) {
        SharedPreferencesUtils.setLong(context, "activity_red_packet", id)
    }
}
