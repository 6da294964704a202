/*
 * Runs the camera permission request for a fragment through EasyPermissions and reports success to
 * an optional listener. requestPermission checks CAMERA and either notifies the listener at once
 * or asks the user with request code 50000. onRequestPermissionsResult must pass the system result
 * on to EasyPermissions, which then calls onPermissionsGranted or onPermissionsDenied and reruns
 * the annotated method. A denial opens a confirm dialog whose confirm button hands the activity to
 * PermissionUtils.judgePermission.
 */
package com.mivevan.juancash.base.fragment

import android.Manifest
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.android.framework.widget.dialog.DialogHelper
import com.android.framework.widget.dialog.listener.InputDialogCallback
import com.mivevan.juancash.R
import com.mivevan.juancash.util.PermissionUtils
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

abstract class CameraPermissionFragment : LazyLoadFragment(), EasyPermissions.PermissionCallbacks {
    var listener: OnPermissionGrantedListener? = null
    /**
     * Message for the denial dialog; it stays empty until onCreate fills it.
     */
    private var permissionTips: String = ""
    var permissions = arrayOf(
        Manifest.permission.CAMERA
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read from resources before super.onCreate, so it is set before any denial callback can
        // arrive.
        permissionTips = getString(R.string.camera_permission_for_scan_tips)
        super.onCreate(savedInstanceState)
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Without this call EasyPermissions never sees the result, so neither callback nor the
        // rerun of requestPermission happens.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        when (requestCode) {
            // With every permission granted, the rerun of requestPermission notifies the listener.
            50000 -> if (listener != null && !EasyPermissions.hasPermissions(requireContext(), *permissions)) {
                listener!!.onPermissionGranted()
            }
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // A detached fragment has no activity to host the dialog, so the denial is dropped.
        val activity = activity ?: return

        DialogHelper.instance.showConfirm(
            activity, permissionTips, null, null, null, PermissionDialogListener(activity), null, false
        )
    }

    class PermissionDialogListener(private val activity: FragmentActivity) : InputDialogCallback {
        override fun onBtnCancel(view: View) {

        }

        /**
         * Only confirm acts; cancel does nothing.
         */
        override fun onBtnConfirm(view: View) {
            PermissionUtils().judgePermission(activity)
        }
    }


    /**
     * This code must equal the one passed to requestPermissions below and the one matched in
     * onPermissionsGranted.
     */
    @AfterPermissionGranted(50000)
    fun requestPermission() {
        // With no context (fragment detached), the call does nothing and the listener is not told.
        context?.let { context ->
            if (EasyPermissions.hasPermissions(context, *permissions)) {
                if (listener != null) {
                    listener!!.onPermissionGranted()
                }
            } else {
                EasyPermissions.requestPermissions(this, getString(R.string.camera_permission_for_scan_tips), 50000, *permissions)
            }
        }

    }




    interface OnPermissionGrantedListener {
        fun onPermissionGranted()
    }

    companion object {
    }


}
