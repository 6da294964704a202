/*
 * Requires a correct gesture pattern before this screen finishes: the back key and slider back are
 * disabled, and finish is reached only from onClear after the GestureHelper reports a finished,
 * verified pattern. A correct pattern resets the wrong-attempt count. The following clear sets
 * RESULT_OK, may forward a saved image Uri over EventBus, and closes with no animation. The
 * requestCode and uri that decide the forwarding are read from launch extras, replaced in
 * initListener, filled in by onNewIntent and overwritten by ImageSelection events, so each holds
 * whatever wrote it last.
 */
package com.mivevan.juancash.ui.module.mine.gesture.check

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import com.android.framework.logger.ActivityStack
import com.android.framework.widget.dialog.DialogHelper
import com.android.framework.widget.dialog.listener.ButtonClickListener
import com.android.framework.widget.dialog.listener.InputDialogCallback
import com.github.ihsg.patternlocker.OnPatternChangeListener
import com.github.ihsg.patternlocker.PatternLockerView
import com.mivevan.juancash.JuanCashApplication
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.event.ImageSelection
import com.mivevan.juancash.event.PhotoUriHolder
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.JuanCashSchemeActivity
import com.mivevan.juancash.ui.module.mine.gesture.GestureHelper
import com.mivevan.juancash.ui.module.mine.gesture.GesturePwdHelper
import com.mivevan.juancash.ui.module.mine.gesture.style.LockerStyle
import com.mivevan.juancash.util.UserUtil
import com.mivevan.juancash.util.common.imgload.ImageLoader
import com.mivevan.juancash.util.common.imgload.LoadManager
import kotlinx.android.synthetic.main.activity_check_gesture.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CheckGestureActivity : RequestActivity() {
    companion object {

        /**
         * Stores requestCode under REQUEST_CODE_KEY, which initListener reads and which then takes
         * precedence over the plain "requestCode" extra.
         */
        fun startForResult(
            activity: Activity, requestCode: Int
        ) {
            val intent = Intent(activity, CheckGestureActivity::class.java)
            intent.putExtra(REQUEST_CODE_KEY, requestCode)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * Uses the plain "requestCode" and "uri" keys, which onInit and onNewIntent read. A null
         * uri means no Uri is recovered from the intent.
         */
        fun startForResultWithUri(
            activity: Activity, uri: Uri?, requestCode: Int
        ) {
            val intent = Intent(activity, CheckGestureActivity::class.java)
            intent.putExtra("uri", uri)
            intent.putExtra("requestCode", requestCode)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            activity.startActivityForResult(intent, requestCode)
        }

        val REQUEST_CODE_KEY = "REQUEST_CODE"
        /**
         * Starts the screen only when ActivityStack.findActivity returns null for this class, so
         * repeated calls do not open a second instance. FLAG_ACTIVITY_NEW_TASK lets a non-Activity
         * Context start it.
         */
        fun start(activity: Context) {
            val old = ActivityStack.getInstance().findActivity(CheckGestureActivity::class.java)
            if (old == null) {
                val intent = Intent(activity, CheckGestureActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                activity.startActivity(intent)
            }
        }
    }

    /**
     * Set to null once a verified attempt is handled in onClear. This makes the takeIf check fail
     * for any later clear, so RESULT_OK and the PhotoUriHolder post are not repeated.
     */
    private var verifier: GestureHelper? = null
    private var uri: Uri? = null
    /**
     * -1 means no code was supplied; onNewIntent treats any value of 0 or less as missing and
     * replaces it.
     */
    private var requestCode = -1
    override fun clearEvent(): Boolean {
        return false
    }

    /**
     * Does not call super, so the system back key does nothing and cannot dismiss the check.
     */
    override fun onBackPressed() {
        return
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        JuanCashApplication.getInstance2().isDebugMode = false
        setContentView(R.layout.activity_check_gesture)
        // A non-null intent yields the plain "requestCode" extra, defaulting to -1, and
        // initListener may then replace it. Example: startForResult(a, 5) gives -1 here and 5
        // after initListener, while startForResultWithUri(a, u, 7) gives 7 and keeps it.
        requestCode = if (intent != null) intent.getIntExtra("requestCode", -1) else 0
        uri = if (intent == null) null else intent.getParcelableExtra("uri")
        initListener()
    }

    fun getRequestCode(): Int {
        return requestCode
    }

    override fun supportSliderBack(): Boolean {
        return false
    }

    private fun initListener() {

        if (intent != null && intent.hasExtra(REQUEST_CODE_KEY)) {
            requestCode = intent.getIntExtra(REQUEST_CODE_KEY, -1)
        }
        LockerStyle.applyStyle(this, patternLockerView)

        patternLockerView.setOnPatternChangedListener(object : OnPatternChangeListener {
            override fun onComplete(view: PatternLockerView, hitIndexList: List<Int>) {

                val ok = verifyPattern(hitIndexList)
                // Only a correct pattern resets the wrong-attempt count through GesturePwdHelper.
                if (ok) {
                    GesturePwdHelper.setWrongTimes(0)
                }
                view.updateStatus(!ok)
                refreshTips()
            }

            override fun onClear(view: PatternLockerView) {
                verifier?.takeIf {
                    it.isFinished()
                            && it.isVerified()
                }?.let {
                    verifier = null
                    // The result is set before finish so the caller sees RESULT_OK; the uri posted
                    // below may still be null.
                    setResult(RESULT_OK)
                    // requestCode and uri may come from the launch intent, from onNewIntent or
                    // from an ImageSelection event. The uri is forwarded only when the code is the
                    // scheme request code.
                    if (this@CheckGestureActivity.requestCode == JuanCashSchemeActivity.REQUEST_CODE) {
                        EventBus.getDefault().post(PhotoUriHolder(uri))
                    }

                    this@CheckGestureActivity.finish()
                    // Passing 0 for both animations suppresses the transition as this screen
                    // closes.
                    overridePendingTransition(0, 0)
                }
            }

            override fun onStart(view: PatternLockerView) {}

            override fun onChange(view: PatternLockerView, hitIndexList: List<Int>) {}
        })

        // The TimeExceedListener callback shows a dialog whose relogin button goes through
        // startReLogin, which stores an empty quick password before relogging in.
        verifier = GestureHelper(this, object : GestureHelper.TimeExceedListener {
            override fun onComplete() {
                DialogHelper.showDialog(
                    this@CheckGestureActivity,
                    getString(R.string.error_time_exceed),
                    getString(R.string.cancel),
                    getString(R.string.relogin),
                    object : ButtonClickListener {
                        override fun onButtonClick() {
                            startReLogin()
                        }
                    }
                )
            }
        })

        tv_forget_gesture.setOnClickListener {
            onForgetGestureClicked()
        }
        tv_switch.setOnClickListener {
            onSwitchClicked()
        }

        // 加载头像
        val headUrl = UserInfo.getInstance().photoUrl
        // TextUtils.isEmpty covers both null and empty URLs, which show the logo with no load.
        // Otherwise LoadManager loads the URL with the logo passed for both display options.
        if (TextUtils.isEmpty(headUrl)) {
            iv_head.setImageResource(R.drawable.logo)
        } else {
            LoadManager.instance.glideLoadPlaceRequest(
                this, iv_head, headUrl,
                ImageLoader.DisplayOption(
                    R.drawable.logo,
                    R.drawable.logo
                )
            )
        }
    }

    private fun onForgetGestureClicked() {
        DialogHelper.showConfirm(
            this@CheckGestureActivity,
            getString(R.string.forget_password_content),
            getString(R.string.cancel),
            getString(R.string.relogin),
            null,
            object : InputDialogCallback {
                override fun onBtnCancel(v: View?) {}

                override fun onBtnConfirm(v: View?) {
                    startReLogin()
                }
            }
        )
    }

    private fun onSwitchClicked() {
        // Unlike startReLogin, this goes straight to UserUtil.reLogin without changing the stored
        // quick password.
        UserUtil.reLogin(this, null)
    }

    private fun verifyPattern(hitIndexList: List<Int>): Boolean {
        verifier?.verifyLock(hitIndexList)
        return verifier?.isVerified() ?: false
    }

    private fun startReLogin() {
        GesturePwdHelper.setQuickPwd("", this,
            object : GesturePwdHelper.GesturePwdCallback {
                override fun onSuccess() {
                    UserUtil.reLogin(this@CheckGestureActivity, null)
                }
            })
    }

    private fun refreshTips() {
        // A null hint leaves the tip empty; red is used for every state except a verified one.
        tv_set_tips.text = verifier?.hint
        tv_set_tips.setTextColor(
            ContextCompat.getColor(
            this, if (verifier?.isVerified() == true) R.color.colorPrimary else R.color.red
        ))
    }

    /**
     * Runs on the main thread and overwrites both requestCode and uri unconditionally, unlike
     * onNewIntent. An ImageSelection received before the pattern is cleared therefore decides
     * whether onClear posts PhotoUriHolder.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(imageSelection: ImageSelection) {
        requestCode = imageSelection.code
        uri = imageSelection.imageUri
    }

    /**
     * Fills only missing values: requestCode when it is 0 or less, and uri when null. Example: a
     * current -1 with a new intent carrying requestCode 7 gives 7, while a current 5 stays 5. Only
     * the plain "requestCode" key is read here, not REQUEST_CODE_KEY.
     */
    protected override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (requestCode <= 0) {
            requestCode = if (intent == null) 0 else intent.getIntExtra("requestCode", -1)
        }
        if (uri == null) {
            uri = if (intent == null) null else intent.getParcelableExtra("uri")
        }
    }

    protected override fun onDestroy() {
        super.onDestroy()
    }

    override fun setEvent(): Boolean {
        return true
    }
}
