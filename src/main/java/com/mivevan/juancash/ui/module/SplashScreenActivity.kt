/*
 * Acts as the launch screen: on init it drops duplicate launches, stores an incoming share URI,
 * shows the splash layout and asks for camera, storage, contacts and audio permissions. Whatever
 * the permission outcome, control ends in navigateNext. navigateNext reads the first-launch flag
 * and the cached user and account singletons to open the guide, the login screen, the home screen
 * or the merchant shop-status check. Login is reached through scheduleNavigation, whose 100 ms
 * timer opens login and then finishes this screen. OK results with retryRequestCode or the home
 * code pick up that routing again.
 */
package com.mivevan.juancash.ui.module

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.android.framework.widget.dialog.DialogHelper
import com.android.framework.widget.dialog.listener.InputDialogCallback
import com.zeus.framwork.callback.TaskManagerImpl
import com.mivevan.juancash.JuanCashApplication
import com.mivevan.juancash.R
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.guide.GuideActivity
import com.mivevan.juancash.ui.module.register.RegisterLoginActivity
import com.mivevan.juancash.util.SharedPreferencesUtils
import com.mivevan.juancash.util.help.MerchantHelp
import com.mivevan.juancash.util.user.AccountVoSingleton
import com.mivevan.juancash.util.user.UserVoSingleton
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

class SplashScreenActivity : RequestActivity(),
        EasyPermissions.PermissionCallbacks {
    override fun supportSliderBack(): Boolean {
        return false
    }

    override fun getNav(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onRestart() {
        super.onRestart()
        // A non-root instance started by the launcher's MAIN intent sits on top of an existing
        // task, so it closes itself instead of showing the splash again.
        if (!this.isTaskRoot) {
            val mainIntent = intent
            if (mainIntent != null) {
                val action = mainIntent!!.action
                if (mainIntent!!.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == action) {
                    finish()
                    return
                }
            }
        }
    }

    /**
     * EasyPermissions calls this method again once every permission tied to request code 1000 is
     * granted, so the granted path reaches navigateNext through here and onPermissionsGranted can
     * stay empty.
     */
    @AfterPermissionGranted(1000)
    fun getPermission() {
        val perms = arrayOf(
                Manifest.permission.CAMERA
                , Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_CONTACTS
                , Manifest.permission.RECORD_AUDIO)
        //检查权限是否有
        if (EasyPermissions.hasPermissions(this, *perms)) {
            navigateNext()
        } else {
            val tip = getString(R.string.permissions_not_complete)
            // The request code must stay 1000 to match the annotation above; the tip string is the
            // rationale text the library shows when it asks again.
            EasyPermissions.requestPermissions(
                    this,
                    tip,
                    1000,
                    *perms)
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {}

    /**
     * Denial never blocks the app: both branches below end in navigateNext, the first only after
     * the user answers a confirm dialog saying the permissions are required.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        val someDenied = EasyPermissions.somePermissionDenied(this,
                *perms.toTypedArray())

        if (someDenied) {
            DialogHelper.showConfirm(this, getString(R.string.permissions_required_tips)
                    , null, null, null, object : InputDialogCallback {
                override fun onBtnCancel(v: View) {
                    navigateNext()
                }

                override fun onBtnConfirm(v: View?) {
                    navigateNext()
                }
            }, null, false)

            return
        }
        navigateNext()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding the raw result lets EasyPermissions sort granted from denied and call the
        // callbacks above or the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    // Routes to the guide, the login screen or the home screen depending on first launch and login state
    private fun navigateNext() {
        // A missing key reads as true, so a fresh install goes to the guide instead of login.
        val firstLaunch = SharedPreferencesUtils.getBoolean("key_first_install", true)
        // This is false when userVo is null, so a null user takes the no-token branch below.
        val type = UserVoSingleton.instance.userVo?.userType == 2
        // The two no-token branches act the same for every user type: returning users go to login
        // after the timer, and first launches open the guide with no transition animation.
        if (type && UserVoSingleton.instance.userVo?.token.isNullOrEmpty()) {
            if (!firstLaunch) {
                scheduleNavigation()
            } else {
                GuideActivity.start(this)
                overridePendingTransition(0, 0)
            }
            return
        }
        if (!type && UserVoSingleton.instance.userVo?.token.isNullOrEmpty()) {
            if (!firstLaunch) {
                scheduleNavigation()
            } else {
                GuideActivity.start(this)
                overridePendingTransition(0, 0)
            }
            return
        } else {
            var shopStatus = false
            var payPwdSaved = false
            // userVo is non-null here, since a null user returned above. Type 2 users need a
            // positive accountCertifiedShopId, and other users need a saved pay password.
            if (UserVoSingleton.instance.userVo.userType == 2) {
                if (UserVoSingleton.instance.userVo.accountCertifiedShopId != null && UserVoSingleton.instance.userVo.accountCertifiedShopId.toLong() > 0){
                    shopStatus = true
                } else {
                    shopStatus = false
                }
            } else {
                if (AccountVoSingleton.instance.accountVO.isSavePayPwd){
                    payPwdSaved = true
                } else {
                    payPwdSaved = false
                }
            }

            // With a token present, a type 2 user with shop id 5 goes to checkShopStatus, and
            // another user with a saved pay password opens home. A type 2 user whose shop id is 0
            // or null, or another user without a saved pay password, falls through to login.
            if (shopStatus) {
                checkShopStatus()
                return
            }
            if (payPwdSaved) {
                HomeActivity.start(this)
                finish()
                return
            }
        }

        scheduleNavigation()
    }

    private fun checkShopStatus() {
        // The shop-status request runs through this screen's request manager, which is cast to
        // TaskManagerImpl; the cast throws if the manager is of another type.
        MerchantHelp.loadUserShopStatus(this, requestManager as TaskManagerImpl)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled; any other result leaves the splash open with no further
        // routing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == retryRequestCode) {
                scheduleNavigation()
            } else if (requestCode == homeRequestCode) {
                HomeActivity.start(this)
                finish()
            }
        }
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)

        // A splash that is brought forward to an existing task closes before the layout is set or
        // permissions are asked.
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            finish()
            return
        }
        // The URI handed over by JuanCashSchemeActivity is kept on the application object, so it
        // outlives this screen once it finishes.
        if (intent?.getParcelableExtra<Uri>(JuanCashSchemeActivity.EXTRA_URI) != null) {
            JuanCashApplication.getInstance2().shareUri =
                    intent?.getParcelableExtra<Uri>(JuanCashSchemeActivity.EXTRA_URI)
        }

        setContentView(R.layout.activity_splash_screen)

        // Navigation starts only from the permission handling; nothing routes before it.
        getPermission()
    }

    private fun createTimerObserver(): io.reactivex.observers.DisposableObserver<Long> {
        return object : io.reactivex.observers.DisposableObserver<Long>() {
            override fun onComplete() {
                // The route runs only on completion, after the timer's single tick; onNext and
                // onError do nothing.
                RegisterLoginActivity.startLoginAndFinish(this@SplashScreenActivity)
                finish()
            }

            override fun onNext(value: Long) {
            }

            override fun onError(e: Throwable) {

            }
        }
    }

    fun scheduleNavigation() {
        // Each call starts its own 100 ms timer, so login opens and the splash finishes once per
        // call.
        Observable.timer(100, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(createTimerObserver())
    }

    companion object {
        /**
         * An OK result with 1200 reruns the login route, and one with 222 opens home, as handled
         * in onActivityResult.
         */
        val retryRequestCode = 1200
        private val homeRequestCode = 222
    }
}
