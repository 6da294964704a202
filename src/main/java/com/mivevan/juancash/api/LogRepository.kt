/*
 * Submits a client log entry to the log API, sending the current UserInfo token with the query.
 */
package com.mivevan.juancash.api

import com.zeus.framwork.callback.Task
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.log.ClientSubmitLogQuery
import com.mivevan.juancash.net.rx.RequestSubscriber
import com.mivevan.juancash.util.net.NetServiceFactory

object LogRepository {

    /**
     * 提交客户端日志
     * @param query ClientSubmitLogQuery
     */
    fun submitClientLog(query: ClientSubmitLogQuery): Task {
        // The token is read at call time, so the entry is sent with whichever session is current.
        return RequestSubscriber
            .obtainWithResult(
                NetServiceFactory.getLogApi().addClientSubmitLog(
                    UserInfo.getInstance().token,
                    query
                )
            )
    }

}
