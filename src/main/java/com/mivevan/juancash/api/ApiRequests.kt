/*
 * Sends the account-cancel request for the signed-in user, reading the token from the UserInfo
 * singleton at the moment of the call and returning the reply as a Task.
 */
package com.mivevan.juancash.api

import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.net.rx.RequestSubscriber
import com.mivevan.juancash.util.net.NetServiceFactory
import com.zeus.framwork.callback.Task

object ApiRequests {

    //注销当前账户
    fun cancelAccount(): Task {
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getUserApi().cancelAccount(UserInfo.getInstance().token)
        )
    }
}
