/*
 * Keeps the gesture (quick) password state for the current user. Gestures are hashed with the
 * user's uid as a prefix, and the helper decides whether a custom password exists and whether the
 * app should ask for it. A wrong-attempt counter and an open flag are stored in SharedPreferences.
 * setQuickPwd hashes the gesture and sends it to the server; only SetQuickPwdCallback.onSuccess
 * then updates the cached UserInfo.quickPwd and the open flag and resets the wrong count to 0.
 */
package com.mivevan.juancash.ui.module.mine.gesture

import android.content.Context
import android.text.TextUtils
import com.zeus.framwork.callback.TaskManagerImpl
import com.mivevan.juancash.api.UserApiHelper
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.pay.QuickPwd
import com.mivevan.juancash.util.SharedPreferencesUtils
import com.mivevan.juancash.util.encypt.Md5Utils
import com.mivevan.juancash.util.help.AppBackHelp
import com.mivevan.juancash.util.log.LocalPrinter
import com.mivevan.juancash.util.net.LoginValidCallback

object GesturePwdHelper {

    /**
     * Hash of the uid followed by a fixed suffix; a stored quickPwd equal to this value counts as
     * having no custom password.
     */
    @JvmStatic
    val defaultPwdHash: String
        get() = Md5Utils.md5(UserInfo.getInstance().uid.toString() + "000000")

    /**
     * Defaults to 0 when nothing has been stored, and is reset to 0 after each successful
     * setQuickPwd.
     */
    @JvmStatic
    val wrongTimes: Int
        get() = SharedPreferencesUtils.getInt("key_gesture_wrong_times", 0)

    @JvmStatic
    @get:JvmName("hasCustomQuickPwd")
    val hasCustomQuickPwd: Boolean
        get() {
            val quickPwd = UserInfo.getInstance().quickPwd
            // only whether a quick password is set is logged, never its value
            LocalPrinter.printLocal("quickPwd-" + !TextUtils.isEmpty(quickPwd))
            LocalPrinter.printLocal("getDisablePwd-" + defaultPwdHash)
            // True only when a hash is stored and it differs from defaultPwdHash.
            return (!TextUtils.isEmpty(quickPwd)
                    && !TextUtils.equals(quickPwd, defaultPwdHash))
        }

    /**
     * Prefixing the uid gives the same gesture different hashes for different users; this is the
     * format that hasCustomQuickPwd compares against quickPwd.
     */
    @JvmStatic
    fun encryptGesturePwd(gesturePwd: String): String =
        Md5Utils.md5(UserInfo.getInstance().uid.toString() + gesturePwd)

    @JvmStatic
    fun needVerifyGesture(): Boolean {
        val hasSetPwd = hasCustomQuickPwd
        LocalPrinter.printLocal("hasSetPwd-$hasSetPwd")
        // Verification is required only when AppBackHelp.timeTooLong() and a custom password both
        // hold.
        return AppBackHelp.timeTooLong() && hasSetPwd
    }

    @JvmStatic
    fun setWrongTimes(times: Int) {
        SharedPreferencesUtils.setInt("key_gesture_wrong_times", times)
    }

    @JvmStatic
    fun setGestureOpen(isOpen: Boolean) {
        SharedPreferencesUtils.setBoolean("KEY_GESTURE_OPEN", isOpen)
    }

    fun setQuickPwd(gesturePwd: String, mContext: Context, callback: GesturePwdCallback?) {
        val quickPwd = QuickPwd()
        // An empty gesture sends an empty qpwd, which the success callback treats as turning the
        // gesture off.
        quickPwd.qpwd = if (!TextUtils.isEmpty(gesturePwd)) encryptGesturePwd(gesturePwd) else ""
        TaskManagerImpl().enqueue(UserApiHelper.setQuickPwd2(quickPwd), LoginValidCallback.wrap(mContext, SetQuickPwdCallback(quickPwd, callback, mContext)))
    }

    interface GesturePwdCallback {
        fun onSuccess()
    }

    private class SetQuickPwdCallback(
        private val quickPwd: QuickPwd,
        private val callback: GesturePwdCallback?,
        context: Context
    ) : LoginValidCallback<String>(context) {

        override fun onSuccess(data: String?) {
            super.onSuccess(data)
            val pwd: String
            if (TextUtils.isEmpty(quickPwd.qpwd)) {
                pwd = ""
                setGestureOpen(false)
            } else {
                pwd = quickPwd.qpwd
                setGestureOpen(true)
            }
            setWrongTimes(0)
            // The cache changes only here, after the server accepts the request; this class does
            // nothing to it on error, so the previous quickPwd stays.
            UserInfo.getInstance().quickPwd = pwd
            callback?.onSuccess()
        }
    }
}
