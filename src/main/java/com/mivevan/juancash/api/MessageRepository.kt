/*
 * Loads one page of message centre records as a Task, sending the current UserInfo token with the
 * page and page size. @JvmStatic lets Java call getMsgRecords without going through the object
 * instance.
 */
package com.mivevan.juancash.api

import com.zeus.framwork.callback.Task
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.net.rx.RequestSubscriber
import com.mivevan.juancash.util.net.NetServiceFactory

/**
 * 消息域仓库：消息中心记录
 *
 */
object MessageRepository {

    /**
     * 消息记录读取
     */
    @JvmStatic
    fun getMsgRecords(page: Int, pageSize: Int): Task {
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getMsgApi()
                .msgRecord(UserInfo.getInstance().token, page, pageSize)
        )
    }


}
