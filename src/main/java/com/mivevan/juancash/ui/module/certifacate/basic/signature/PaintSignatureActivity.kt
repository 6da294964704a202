/*
 * Shows a signature pad and, when Complete is pressed, saves the drawing to a file and returns its
 * absolute path to the caller under the "file" extra with RESULT_OK. Launch extras supply from and
 * verifyId, read in onInit before the listeners are wired. The pad's OnSignedListener callbacks
 * maintain the signed flag, which gates saving. Two one-shot layout listeners resize the pad and
 * its container after the first layout pass. A permission denial closes the screen without a
 * result.
 */
package com.mivevan.juancash.ui.module.certifacate.basic.signature

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import com.android.framework.logger.AppUtils
import com.mivevan.juancash.R
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.view.piant.PaintView
import kotlinx.android.synthetic.main.activity_autograph.*
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

class PaintSignatureActivity : RequestActivity(), EasyPermissions.PermissionCallbacks {

    companion object {

        private val modeSign = 1

        val modeVerify = 2

        val keyFrom = "key_from"

        val keyVerifyId = "verify_id"

        /**
         * Launcher for start activity.
         */
        fun start(activity: Activity?, requestCode: Int, from: Int, verifyId: Int) {
            // Both launchers put the same two extras; the result returns to the activity's or the
            // fragment's onActivityResult respectively.
            val intent = Intent(activity, PaintSignatureActivity::class.java)
            intent.putExtra(keyFrom, from)
            intent.putExtra(keyVerifyId, verifyId)
            activity?.startActivityForResult(intent, requestCode)
        }

        fun startFromFragment(fragment: Fragment?, requestCode: Int, from: Int, verifyId: Int) {
            val intent = Intent(fragment?.context, PaintSignatureActivity::class.java)
            intent.putExtra(keyFrom, from)
            intent.putExtra(keyVerifyId, verifyId)
            fragment?.startActivityForResult(intent, requestCode)
        }
    }

    private var from = 0

    private var verifyId = 0

    private var signed = false

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_autograph)
        // Missing extras default to 0 for both from and verifyId.
        from = intent.getIntExtra(keyFrom, 0)
        verifyId = intent.getIntExtra(keyVerifyId, 0)
        getPermission()
    }

    /**
     * EasyPermissions re-invokes methods annotated with code 1001 once permissions for that code
     * are granted; onInit also calls it directly, so the listeners are wired on first start.
     */
    @AfterPermissionGranted(1001)
    fun getPermission() {
        initListener()
    }

    private fun initListener() {
        title_bar.setBackListener { onBackPressed() }
        // signed is reset only by the pad's onClear callback, not by this handler.
        bt_clear.setOnClickListener { view_signature.removeAllPaint() }
        title_bar.setRightColor(resources.getColor(com.luck.picture.lib.R.color.blue_common))
        title_bar.setAddVisibility(View.VISIBLE)
        bt_complete.setOnClickListener {
            // Saving needs a completed signature; otherwise the tips_sign toast shows and the
            // screen stays open.
            if (signed) {
                // The pair holds a success flag and the file; the file is read only when the flag
                // is true, and on failure save_img_hint is shown instead.
                val pair = view_signature.saveBitmap2(this)
                if (pair.first) {
                    val file = pair.second
                    val intent = Intent()
                    val bundle = Bundle()
                    bundle.putString("file", file.absolutePath)
                    intent.putExtras(bundle)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                } else {
                    showToast(getString(R.string.save_img_hint))
                }
            } else {
                showToast(getString(R.string.tips_sign))
            }
        }

        // Runs on the first layout pass and sets the pad height to the full screen height once.
        view_signature.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removing the listener first keeps the height change, which triggers another
                // layout, from running this again.
                view_signature.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val layoutParams = view_signature.layoutParams
                layoutParams.height = AppUtils.getScreenHeight()
                view_signature.layoutParams = layoutParams
            }
        })

        view_signature.setOnSignedListener(object : PaintView.OnSignedListener {
            override fun onClear() {
                // Only onSigned re-enables saving; onStartSigning merely hides the tip, so an
                // unfinished stroke does not count as signed.
                signed = false
                // 清空之后，提示框显示
                tv_tips.visibility = View.VISIBLE
            }

            override fun onStartSigning() {
                // 开始书写签名，隐藏提示框
                tv_tips.visibility = View.GONE
            }

            override fun onSigned() {
                signed = true
            }

        })

        // Set the content layout height from the screen width
        layout_sign_content.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                layout_sign_content.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val layoutParams = layout_sign_content.layoutParams as ViewGroup.LayoutParams
                // Container height equals screen width minus 16dp on each side; e.g. a 1080 px
                // wide screen where 16dp is 48 px gives 1080 - 96 = 984 px.
                layoutParams.height = AppUtils.getScreenWidth() - AppUtils.dpToPx(16) * 2
                layout_sign_content.layoutParams = layoutParams
            }
        })
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // Any denial finishes the screen, leaving the default RESULT_CANCELED for the caller.
        finish()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding lets EasyPermissions dispatch the granted/denied callbacks and re-run the
        // method annotated with the matching code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

}
