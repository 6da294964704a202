/*
 * Wraps the trade API's file download link observable in a Task through RequestSubscriber, taking
 * no parameters.
 */
package com.mivevan.juancash.api

import com.zeus.framwork.callback.Task
import com.mivevan.juancash.net.rx.RequestSubscriber
import com.mivevan.juancash.util.net.NetServiceFactory

object FileLinkRepository {
    @JvmStatic
    fun fetchFileLink(): Task {
        return RequestSubscriber.fromObservable(NetServiceFactory.getTradeApi().fileDownloadLink)
    }
}
