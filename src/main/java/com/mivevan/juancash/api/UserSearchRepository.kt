/*
 * Looks up a user by mobile number: the number is wrapped in a JContact and sent with the current
 * UserInfo token through the user API, and the call is returned as a Task.
 */
package com.mivevan.juancash.api

import com.zeus.framwork.callback.Task
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.contact.JContact
import com.mivevan.juancash.net.rx.RequestSubscriber
import com.mivevan.juancash.util.net.NetServiceFactory

object UserSearchRepository {
    fun searchUser2(mobile: String): Task {
        val contact = JContact().apply {
            this.mobile = mobile
        }
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getUserApi().searchUser(UserInfo.getInstance().token, contact)
        )
    }
}
