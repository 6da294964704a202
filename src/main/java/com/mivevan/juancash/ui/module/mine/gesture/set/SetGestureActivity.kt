/*
 * Shows a screen where the user draws a new gesture pattern and finishes with RESULT_OK once
 * GestureHelper reports it finished and verified. The KYE_REQUEST_CODE extra decides whether back
 * navigation is possible. Each drawing goes through handleConfirm, then the locker status and tip
 * text are updated. The helper's callback shows a reset action in the title bar.
 */
package com.mivevan.juancash.ui.module.mine.gesture.set

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.github.ihsg.patternlocker.OnPatternChangeListener
import com.github.ihsg.patternlocker.PatternLockerView
import com.mivevan.juancash.R
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.mine.gesture.GestureHelper
import com.mivevan.juancash.ui.module.mine.gesture.style.LockerStyle
import com.mivevan.juancash.ui.module.pay.set.PwdSecondActivity
import com.mivevan.juancash.ui.view.TitleBar

class SetGestureActivity : RequestActivity() {
    companion object {
        /**
         * Passing null leaves the extra out, so the screen reads 0 and cannot be left with back.
         * NEW_TASK lets a non-activity context launch it, and no result is delivered because plain
         * startActivity is used.
         */
        fun start(activity: Context, requestCode: Int?) {
            val intent = Intent(activity, SetGestureActivity::class.java)
            if (requestCode != null) {
                intent.putExtra("KYE_REQUEST_CODE", requestCode)
            }
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            activity.startActivity(intent)
        }

        /**
         * Opened for a result: the screen finishes with RESULT_OK once a pattern is saved.
         */
        fun startForResult(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, SetGestureActivity::class.java)
            // The same code goes into the extra so onBackPressed sees a nonzero value and allows
            // back.
            intent.putExtra("KYE_REQUEST_CODE", requestCode)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    private var requestCode: Int? = null
    private var gestureHelper: GestureHelper? = null

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_set_gesture)
        initListener()
    }

    override fun onBackPressed() {
        // A code of 0 swallows back entirely. For example, start(ctx, null) reads 0 here, so only
        // a saved pattern or the title bar's back listener can close the screen.
        if (requestCode != null && requestCode != 0) {
            super.onBackPressed()
        }
    }

    private fun initListener() {
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        // getIntExtra falls back to 0, so requestCode is never null after this line and the null
        // test below never matches.
        requestCode = intent.getIntExtra("KYE_REQUEST_CODE", 0)
        // PwdSecondActivity's code hides the title bar's back icon, but because that code is
        // nonzero the system back key still works through onBackPressed.
        if (requestCode == null || requestCode == 0 || requestCode == PwdSecondActivity.getRequestCode()) {
            titleBar.hideBack()
        }
        val patternLockerView = findViewById<PatternLockerView>(R.id.patternLockerView)
        LockerStyle.applyStyle(this, patternLockerView)
        patternLockerView.setOnPatternChangedListener(object : OnPatternChangeListener {
            override fun onComplete(view: PatternLockerView, hitIndexList: List<Int>) {
                view.updateStatus(!verifyPattern(hitIndexList))
                updateTips()
            }

            override fun onClear(view: PatternLockerView) {
                val gestureHelper = gestureHelper ?: return
                if (gestureHelper.isFinished()) {
                    if (gestureHelper.isVerified()) {
                        this@SetGestureActivity.gestureHelper = null
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }
            }

            override fun onChange(view: PatternLockerView, hitIndexList: List<Int>) {}
            override fun onStart(view: PatternLockerView) {}
        })
        // The helper invokes this callback at times it decides itself; each call only makes the
        // reset text visible.
        gestureHelper = GestureHelper(this, GestureHelper.GestureCallback {
            titleBar.setRightTvVisibility(View.VISIBLE)
            titleBar.setRightTxt(getString(R.string.reset))
        })

        titleBar.setBackListener {
            finish()
        }
        titleBar.setAddListener {
            gestureHelper?.reset(true)
            updateTips()
        }
    }

    private fun verifyPattern(hitIndexList: List<Int>): Boolean {
        // The confirm path is used here, whereas the modify screen uses handleSetup; without a
        // helper the result is false and the locker shows an error.
        gestureHelper?.handleConfirm(hitIndexList)
        return gestureHelper?.isVerified() ?: false
    }

    private fun updateTips() {
        val tipsView = findViewById<TextView>(R.id.tv_set_tips)
        // The elvis sets empty text rather than null when the helper has been dropped.
        tipsView.text = gestureHelper?.hint ?: ""
        tipsView.setTextColor(ContextCompat.getColor(this, if (gestureHelper?.isVerified() == true) R.color.colorPrimary else R.color.red))
    }
}
