/*
 * Runs the consent flow for a web applet asking for login or KYC data. authorize shows a loader
 * and fetches the applet's info; AppInfoCallback then either opens AuthDialog or goes straight to
 * the login or KYC request. The matching callback stores the grant time in the local AppLetSimple
 * table and reports back through JsBridge, and isAuthValid uses those stored times to skip the
 * dialog for 24 hours after a grant.
 */
package com.mivevan.juancash.ui.module.web.applet

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.zeus.framwork.response.ApiResponse
import com.mivevan.juancash.R
import com.mivevan.juancash.api.AuthRepository
import com.mivevan.juancash.bean.Result
import com.mivevan.juancash.bean.applet.AppLetSimple
import com.mivevan.juancash.db.AppLetSimpleDao
import com.mivevan.juancash.db.JuanDataBase
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.view.dialog.AuthDialog
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.json.FastJsonUtils
import com.mivevan.juancash.util.net.LoginValidCallback

object AppletAuthHelper {

    /**
     * Requests the login grant for the applet in cache. isTouchDialog is true only on the dialog's
     * confirm path, where the loader was dismissed and must be shown again; the direct path passes
     * nothing and shows no loader of its own.
     */
    private fun authorizeApp(activity: RequestActivity, cache: JSONObject, jsBridgeActivity: JsBridge, isTouchDialog: Boolean? = null) {
        if (isTouchDialog != null && isTouchDialog) {
            LoadDialog.show(activity)
        }
        var appId = parseAppId(cache)
        activity.execute(AuthRepository.agreeAuth(cache), AppletAuthCallback(activity, appId, jsBridgeActivity))
    }

    private class AppletAuthCallback(private val activity: RequestActivity, private val appId: Long, private val jsBridge: JsBridge) : LoginValidCallback<String>(activity) {


        override fun onComplete() {
            super.onComplete()
            LoadDialog.dismiss(activity)
        }

        /**
         * On success the returned string is the login code. It is saved with the current time as
         * authTime, so calls within the next 24 hours skip the dialog, and is then handed to the
         * page; a null body stores and sends nothing.
         */
        override fun onSuccess(t: String?) {
            super.onSuccess(t)
            t?.let { code ->
                //保存数据
                val pair = loadApplet(activity, appId)
                val applet = pair.first
                val appletDao = pair.second
                applet.authTime = System.currentTimeMillis()
                applet.appId = appId
                applet.code = code
                appletDao.insert(applet)
                jsBridge.onLoginAgreed(code)
            }
        }
    }

    /**
     * Parses data as a string map and sends its openId and accessToken to getKycInfo; the appId
     * for the stored record comes from the info object cache, not from data.
     */
    private fun authorizeToken(activity: RequestActivity, cache: JSONObject, data: String, jsBridgeActivity: JsBridge, isTouchDialog: Boolean? = null) {
        var code = ""
        var accessToken = ""
        if (isTouchDialog != null && isTouchDialog) {
            LoadDialog.show(activity)
        }
        val dataMap = FastJsonUtils.fromJson(data, object : TypeReference<HashMap<String, String>>() {})
        try {
            code = dataMap["openId"].toString()
            accessToken = dataMap["accessToken"].toString()
        } catch (e: Exception) {

        }

        val appId = parseAppId(cache)

        activity.execute(AuthRepository.getKycInfo(code, accessToken), KycAuthCallback(activity, appId, jsBridgeActivity))
    }

    private class KycAuthCallback(private val activity: RequestActivity, private val appId: Long, private val jsBridge: JsBridge) : LoginValidCallback<JSONObject>(activity) {
        /**
         * Records kycAuthTime and clears the saved code, then wraps the KYC JSON in a Result with
         * code 0 and success true, so the page gets the same shape as a server response.
         */
        override fun onSuccess(data: JSONObject?) {
            super.onSuccess(data)
            data?.let { js ->
                //保存数据
                val pair = loadApplet(activity, appId)
                val applet = pair.first
                val appletDao = pair.second
                applet.kycAuthTime = System.currentTimeMillis()
                applet.appId = appId
                applet.code = ""
                appletDao.insert(applet)


                val result = Result<JSONObject>()
                result.code = 0
                result.success = true
                result.data = js
                result.desc = ""
                jsBridge.onKycAuthAgreed(result)
            }
        }

        override fun onComplete() {
            super.onComplete()
            LoadDialog.dismiss(activity)
        }

        override fun onError(e: Throwable?) {
            super.onError(e)
        }

        /**
         * The failure response goes to the page through the same onKycAuthAgreed call used for
         * success, and the superclass handler is not called; with a null response the page hears
         * nothing.
         */
        override fun onFailure(code: Int, message: String?, response: ApiResponse<JSONObject>?) {
            response?.let { re ->
                jsBridge.onKycAuthAgreed(re)
            }
        }
    }

    /**
     * Returns the stored row for appId, or a new one with both times at 0, which the caller fills
     * in and passes to insert; the DAO comes back too so the caller need not look it up again.
     */
    private fun loadApplet(activity: RequestActivity, appId: Long): Pair<AppLetSimple, AppLetSimpleDao> {
        val appletDao = JuanDataBase.getInstance(activity).appLetSimpleDao
        var aplet = appletDao.getByAppId(appId)
        if (aplet == null) {
            aplet = AppLetSimple()
            aplet.authTime = 0
            aplet.kycAuthTime = 0
        }
        return Pair(aplet, appletDao)
    }

    /**
     * Reads appId from the raw request data, not from the info object, and a missing or empty
     * appId gives false. A grant is valid while under 86,400,000 ms (24 h) old: one stored an hour
     * ago differs by 3,600,000 and is valid, while a new row's time of 0 is far outside the
     * window.
     */
    private fun isAuthValid(data: String, activity: RequestActivity, isKyc: Boolean): Boolean {
        val dataMap = FastJsonUtils.fromJson(data, object : TypeReference<HashMap<String, String>>() {})
        val cacheAppId = dataMap["appId"]
        var isValid = false
        if (!TextUtils.isEmpty(cacheAppId)) {
            val pair = loadApplet(activity, cacheAppId?.toLong() ?: 0)
            if (pair != null) {
                val curTime = System.currentTimeMillis()
                val aplet = pair.first
                if (isKyc) {
                    if (curTime - aplet.kycAuthTime.toLong() < (24 * 60 * 60 * 1000).toLong()) {
                        isValid = true
                    }
                } else {
                    if (curTime - aplet.authTime.toLong() < (24 * 60 * 60 * 1000).toLong()) {
                        isValid = true
                    }
                }
            }
        }
        return isValid
    }

    /**
     * A missing appId yields 0 through the elvis, and a value that cannot parse as a Long is
     * caught and also yields 0.
     */
    private fun parseAppId(cache: JSONObject): Long {
        var appId: Long = 0
        try {
            appId = cache.getString("appId")?.toLong() ?: 0
        } catch (e: Exception) {

        }
        return appId
    }

    /**
     * The loader is dismissed first so it does not sit over the dialog. Confirm starts the KYC or
     * login request with the loader on, and the cancel button tells the page the request was
     * refused.
     */
    private fun showAuthDialog(activity: RequestActivity, name: String, logo: String, cache: JSONObject, data: String, jsActivity: JsBridge, isKyc: Boolean) {
        LoadDialog.dismiss(activity)
        val dialog = AuthDialog(activity, name, logo, isKyc)
        dialog.setAuthTitle(activity.getString(R.string.app_auth_title))
        dialog.setClicklistener(object : AuthDialog.ClickListenerInterface {
            override fun doCancel() {
                dialog.dismiss()
                if (isKyc) {
                    jsActivity.onKycAuthRefused()
                } else {
                    jsActivity.onLoginRefused()
                }

            }

            override fun doConfirm() {
                dialog.dismiss()
                if (isKyc) {
                    authorizeToken(activity, cache, data, jsActivity, true)
                } else {
                    authorizeApp(activity, cache, jsActivity, true)
                }
            }
        })
        // Cancelling other than by the button only closes the dialog and sends no refusal to the
        // page.
        dialog.setOnCancelListener { dialog.dismiss() }
        dialog.show()
    }


    fun authorize(activity: RequestActivity, method: String, data: String, jsActivity: JsBridge) {
        LoadDialog.show(activity)
        fetchAppInfo(activity, data, method, jsActivity)
    }

    private fun fetchAppInfo(activity: RequestActivity, data: String, method: String, jsActivity: JsBridge) {
        activity.execute(AuthRepository.getAuthInfo(data), AppInfoCallback(method, data, activity, jsActivity))
    }

    private class AppInfoCallback(private val method: String, private val data: String, private val activity: RequestActivity, private val jsActivity: JsBridge) : LoginValidCallback<JSONObject>(activity) {
        override fun onSuccess(cache: JSONObject?) {
            super.onSuccess(cache)
            if (cache != null && !cache.isEmpty()) {
                val name = cache.getString("name")
                val logo = cache.getString("logo")
                val isContainAgree = cache.containsKey("agree")
                // A missing agree key counts as 0, which skips the dialog and authorizes directly.
                val agree = if (isContainAgree) cache.getIntValue("agree") else 0
                // Only the exact method name appKycAuth selects the KYC flow; any other value runs
                // the login flow.
                val isKyc = if (method == "appKycAuth") true else false
                val isAuthValid = if (isKyc) isAuthValid(data, activity, true) else isAuthValid(data, activity, false)
                // The dialog appears only when agree is non-zero and no grant of that kind is
                // under 24 hours old; an empty or null info object leads to nothing further.
                if (agree != 0 && !isAuthValid) {
                    showAuthDialog(activity, name, logo, cache, data, jsActivity, isKyc)
                } else {
                    if (isKyc) {
                        authorizeToken(activity, cache, data, jsActivity)
                    } else {
                        authorizeApp(activity, cache, jsActivity)
                    }
                }
            }
        }

        override fun onComplete() {
            super.onComplete()
            LoadDialog.dismiss(activity)
        }
    }
}
