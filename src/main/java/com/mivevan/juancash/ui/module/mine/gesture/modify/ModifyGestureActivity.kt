/*
 * Lets a signed-in user draw a gesture pattern and returns RESULT_OK once GestureHelper reports
 * the pattern finished and verified. Each completed drawing goes through verifyPattern into
 * GestureHelper.handleSetup. The locker view is marked as an error when the result is not
 * verified, and refreshTips then shows the helper's hint. The success check runs only when the
 * locker clears, not on completion. Lock-out, the forget link and reLogin all lead to
 * UserUtil.reLogin through GesturePwdHelper.setQuickPwd.
 */
package com.mivevan.juancash.ui.module.mine.gesture.modify

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.android.framework.widget.dialog.DialogHelper
import com.android.framework.widget.dialog.listener.ButtonClickListener
import com.android.framework.widget.dialog.listener.InputDialogCallback
import com.github.ihsg.patternlocker.OnPatternChangeListener
import com.github.ihsg.patternlocker.PatternLockerView
import com.mivevan.juancash.R
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.mine.gesture.GesturePwdHelper
import com.mivevan.juancash.ui.module.mine.gesture.GestureHelper
import com.mivevan.juancash.ui.module.mine.gesture.style.LockerStyle
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.util.UserUtil

class ModifyGestureActivity : RequestActivity() {
    companion object {
        /**
         * The result is delivered to the caller's onActivityResult under requestCode, with
         * RESULT_OK only after a verified pattern.
         */
        fun start(activity: AppCompatActivity, requestCode: Int) {
            val intent = Intent(activity, ModifyGestureActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Nullable so it can be dropped after success; every use goes through ?. or an early return,
     * so later locker events do nothing.
     */
    private var gestureHelper: GestureHelper? = null
    private var locked = false

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_modify_gesture)
        initListener()
    }

    private fun initListener() {
        val patternLockerView = findViewById<PatternLockerView>(R.id.patternLockerView)
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        LockerStyle.applyStyle(this, patternLockerView)
        patternLockerView.setOnPatternChangedListener(object : OnPatternChangeListener {
            override fun onComplete(view: PatternLockerView, hitIndexList: List<Int>) {
                // updateStatus takes the inverse of the check, so a true argument means the
                // drawing failed and the view shows its error state.
                view.updateStatus(!verifyPattern(hitIndexList))
                refreshTips()
            }

            override fun onClear(view: PatternLockerView) {
                // After a successful finish the field is null, so any further clear returns here
                // without setting the result again.
                val gestureHelper = gestureHelper ?: return
                // Both conditions are needed: a finished but unverified helper keeps the screen
                // open for another attempt.
                if (gestureHelper.isFinished()) {
                    if (gestureHelper.isVerified()) {
                        // Nulled before finish() so a second clear during teardown cannot repeat
                        // setResult and finish.
                        this@ModifyGestureActivity.gestureHelper = null
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }
            }

            override fun onChange(view: PatternLockerView, hitIndexList: List<Int>) {}
            override fun onStart(view: PatternLockerView) {}
        })

        // Built after the locker listener is registered; a drawing completed before this line
        // would find no helper, and verifyPattern would return false.
        gestureHelper = GestureHelper(this, object : GestureHelper.GestureListener {
            override fun onVerified() {}

            override fun onLocked() {
                locked = true
                //重复失败
                DialogHelper.showDialog(
                    this@ModifyGestureActivity,
                    getString(R.string.error_time_exceed),
                    getString(R.string.gesture_password),
                    getString(R.string.re_login),
                    object : ButtonClickListener {
                        override fun onButtonClick() {
                            // The dialog's single button is the only exit it offers, and that exit
                            // goes through reLogin.
                            reLogin()
                        }
                    }
                )
            }

            override fun onMismatch() {
                //任意一次画，可重置
                titleBar.setRightTvVisibility(View.VISIBLE)
                titleBar.setRightTxt(getString(R.string.reset))
            }
        })

        titleBar.setBackListener {
            finish()
        }
        titleBar.setAddListener {
            // A hard reset also forgets the first drawing of the new pattern.
            gestureHelper?.reset(true)
            // Called right after reset so the tip text and colour match the helper's state instead
            // of the last drawing.
            refreshTips()
        }

        findViewById<TextView>(R.id.tv_forget_gesture).setOnClickListener {
            //修改手势密码，忘记重新登录
            DialogHelper.showConfirm(this@ModifyGestureActivity,
                getString(R.string.forget_password_content),
                getString(R.string.gesture_password),
                getString(R.string.re_login),
                null,
                object : InputDialogCallback {
                    override fun onBtnCancel(view: View?) {

                    }

                    override fun onBtnConfirm(view: View?) {
                        // Only confirm re-logs in; cancel just closes the dialog.
                        reLogin()
                    }

                })
        }
    }

    private fun verifyPattern(hitIndexList: List<Int>): Boolean {
        // handleSetup must run before isVerified is read, because the result reflects this
        // drawing; with no helper the method returns false, so the view shows an error.
        gestureHelper?.handleSetup(hitIndexList)
        return gestureHelper?.isVerified() ?: false
    }

    /**
     * Tip colour follows isVerified(): primary colour on success, and red otherwise, including when the
     * helper is null.
     */
    private fun refreshTips() {
        val tipsView = findViewById<TextView>(R.id.tv_set_tips)
        // With no helper this assigns null, which leaves the tip view showing no text.
        tipsView.text = gestureHelper?.hint
        tipsView.setTextColor(ContextCompat.getColor(this, if (gestureHelper?.isVerified() == true) R.color.colorPrimary else R.color.red))
    }

    //重新登录
    private fun reLogin() {
        GesturePwdHelper.setQuickPwd("", this, object : GesturePwdHelper.GesturePwdCallback {
            override fun onSuccess() {
                // Runs only in setQuickPwd's success callback; if that call never succeeds, the
                // user stays on this screen.
                UserUtil.reLogin(this@ModifyGestureActivity, null)
            }
        })
    }
}
