/*
 * Logs the user out when the session ends. It picks a message by type, deletes the current uid's
 * rows from the user and account tables, then opens the login screen with that message. The
 * deletes run on a separate thread, and their signal is observed on the main thread, where
 * LogoutAction starts the login activity.
 */
package com.mivevan.juancash.util.user

import android.content.Context
import com.android.framework.logger.ActivityStack
import com.android.framework.widget.dialog.ConfirmDialog
import com.mivevan.juancash.JuanCashApplication
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.db.JuanDataBase
import com.mivevan.juancash.ui.module.register.RegisterLoginActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

object LogoutHelp {
    @JvmStatic
    fun showJumpDialog(type: Int, context: Context?) {
        var activity = ActivityStack.getInstance().topActivity
        if (activity == null) {
            activity = ActivityStack.getInstance().topActivity
        }
        // If no activity is on the stack, nothing happens.
        if (activity == null)
            return
        // The lock covers only choosing the message and scheduling the work; the deletes run later
        // on another thread, outside it.
        synchronized(ConfirmDialog::class.java, {
            var content = ""
            // A type other than 0, 1 or 2 leaves the message empty, but the logout still runs.
            when (type) {
                0 -> content = activity.getString(com.mivevan.juancash.R.string.not_Online)
                1 -> content = activity.getString(com.mivevan.juancash.R.string.account_disabled)
                2 -> content = activity.getString(com.mivevan.juancash.R.string.logged_by_another_device)
            }
            logoutAction(JuanCashApplication.getInstance(), activity, content)
        })


    }


    private fun logoutAction(appContext: Context, activity: Context, type: String) {
        var observable = Observable.create<String> { emitter ->
            val other = JuanDataBase.getInstance(appContext).userDao
            // The deletes run on a newly started thread, not on the io scheduler. The emitted
            // value is ignored, because only its arrival matters, and the emitter never completes.
            Thread {

                other.deleteById(UserInfo.getInstance().uid)
                val aDao = JuanDataBase.getInstance(appContext).accountDao
                aDao.deleteById(UserInfo.getInstance().uid)
                emitter.onNext("111")

            }.start()
        }
        // The login screen opens only after both deletes finish; if a delete throws, onNext is
        // never reached.
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(LogoutAction(activity, type))


    }

    private class LogoutAction(private val context: Context, private val type: String) : Consumer<String> {
        override fun accept(other: String) {
            // context is the top activity captured when showJumpDialog ran.
            RegisterLoginActivity.startLoginCleared(context, type)
        }
    }
}
