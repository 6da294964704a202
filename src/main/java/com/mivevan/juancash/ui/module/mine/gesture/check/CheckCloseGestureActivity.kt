/*
 * Checks a drawn gesture pattern and, once it passes, calls GesturePwdHelper.setQuickPwd with a
 * fixed value and returns RESULT_OK to the caller. Each completed pattern goes to a GestureHelper,
 * and its verified state drives the locker's error display and the tip's text and color. The
 * result step runs later, in onClear, and only after an attempt that the helper reports as
 * finished and verified. The helper is dropped first, so that step happens once. The time-exceeded
 * dialog and the forget-gesture dialog both lead to startReLogin.
 */
package com.mivevan.juancash.ui.module.mine.gesture.check

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.android.framework.widget.dialog.DialogHelper
import com.android.framework.widget.dialog.listener.ButtonClickListener
import com.android.framework.widget.dialog.listener.InputDialogCallback
import com.github.ihsg.patternlocker.OnPatternChangeListener
import com.github.ihsg.patternlocker.PatternLockerView
import com.mivevan.juancash.R
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.mine.gesture.GestureHelper
import com.mivevan.juancash.ui.module.mine.gesture.GesturePwdHelper
import com.mivevan.juancash.ui.module.mine.gesture.style.LockerStyle
import com.mivevan.juancash.util.UserUtil
import kotlinx.android.synthetic.main.activity_check_gesture_close.*

class CheckCloseGestureActivity : RequestActivity() {

    companion object {
        /**
         * The caller reads the outcome in onActivityResult. RESULT_OK comes only from the
         * setQuickPwd success callback in onClear, while leaving through the back action gives
         * Android's default RESULT_CANCELED.
         */
        fun startForResult(activity: AppCompatActivity, requestCode: Int) {
            val intent = Intent(activity, CheckCloseGestureActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    // Assigned in initListener and set to null after the first finished, verified attempt. The
    // listeners read it at call time, so any later pattern verifies as false and shows an empty
    // tip in red.
    private var verifier: GestureHelper? = null

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_check_gesture_close)
        initListener()
    }

    private fun initListener() {

        LockerStyle.applyStyle(this, patternLockerView)

        patternLockerView.setOnPatternChangedListener(object : OnPatternChangeListener {
            override fun onComplete(view: PatternLockerView, hitIndexList: List<Int>) {

                val ok = verifyPattern(hitIndexList)
                // updateStatus receives the inverse of the result, so a wrong pattern is flagged
                // as an error and a correct one is not.
                view.updateStatus(!ok)
                refreshTips()
            }

            override fun onClear(view: PatternLockerView) {
                verifier?.takeIf {
                    it.isFinished()
                            && it.isVerified()
                }?.let {
                    // Nulled before setQuickPwd is called, so the takeIf check fails for any
                    // further clear event on this screen.
                    verifier = null
                    GesturePwdHelper.setQuickPwd(
                        "000000",
                        this@CheckCloseGestureActivity,
                        object : GesturePwdHelper.GesturePwdCallback {
                            override fun onSuccess() {
                                this@CheckCloseGestureActivity.setResult(RESULT_OK)
                                this@CheckCloseGestureActivity.finish()
                            }
                        }
                    )
                }
            }

            override fun onStart(view: PatternLockerView) {}

            override fun onChange(view: PatternLockerView, hitIndexList: List<Int>) {}
        })

        // When the helper calls onComplete on this TimeExceedListener, a dialog offers cancel or
        // relogin, and its button callback runs startReLogin.
        verifier = GestureHelper(this, object : GestureHelper.TimeExceedListener {
            override fun onComplete() {
                DialogHelper.showDialog(
                    this@CheckCloseGestureActivity,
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

        title_bar.setBackListener {
            onBackClicked()
        }
    }

    private fun onForgetGestureClicked() {
        // Confirming runs startReLogin; cancelling does nothing and leaves the user on this
        // screen.
        DialogHelper.showConfirm(
            this@CheckCloseGestureActivity,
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

    private fun onBackClicked() {
        this@CheckCloseGestureActivity.finish()
    }

    // Returns false without checking when verifier is null, which is the case once a verified
    // attempt has been handled in onClear.
    private fun verifyPattern(hitIndexList: List<Int>): Boolean {
        var ok = false
        verifier?.let {
            it.verifyLock(hitIndexList)
            ok = it.isVerified()
        }
        return ok
    }

    // Stores an empty quick password first and calls UserUtil.reLogin only from the success
    // callback, so relogin does not start unless setQuickPwd reports success.
    private fun startReLogin() {
        GesturePwdHelper.setQuickPwd("", this,
            object : GesturePwdHelper.GesturePwdCallback {
                override fun onSuccess() {
                    UserUtil.reLogin(this@CheckCloseGestureActivity, null)
                }
            })
    }

    // A null verifier or hint gives an empty tip. The color is colorPrimary only when the helper
    // reports verified, and red otherwise.
    private fun refreshTips() {
        tv_set_tips?.text = verifier?.hint ?: ""
        tv_set_tips?.setTextColor(
            ContextCompat.getColor(
                this, if (verifier?.isVerified() == true) R.color.colorPrimary else R.color.red
            )
        )
    }
}
