/*
 * Requests runtime permissions through EasyPermissions and reports the outcome to a
 * PermissionCallback supplied by the subclass. requestPermission calls onGranted at once when
 * every permission is held; otherwise it asks under request code 12111. The system result is
 * forwarded to EasyPermissions, which then calls onPermissionsGranted or onPermissionsDenied and
 * runs requestPermission again once the request is fully granted. A denial opens a confirm dialog:
 * cancel ends in onCancelled, or in finish when no callback is set, and confirm hands the activity
 * to PermissionUtils. Call setPermissions and setPermissionCallback before requestPermission for
 * them to take effect.
 */
package com.mivevan.juancash.ui.base.activity

import android.Manifest
import android.os.Bundle
import android.view.View
import com.android.framework.widget.dialog.DialogHelper
import com.android.framework.widget.dialog.listener.InputDialogCallback
import com.mivevan.juancash.R
import com.mivevan.juancash.util.PermissionUtils
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

/**
 * Asks for the permissions in `permissions` (camera unless setPermissions replaces it) and
 * reports the outcome through permissionCallback.
 */
abstract class PermissionActivity : RequestActivity(), EasyPermissions.PermissionCallbacks {

    /**
     * setPermissions replaces this whole array. Both the check in requestPermission and the
     * re-check in onPermissionsGranted read it.
     */
    private var permissions = arrayOf(Manifest.permission.CAMERA)

    private var permissionCallback: PermissionCallback? = null

    private var tipsText = ""

    fun setPermissions(permsArray: Array<String>) {
        permissions = permsArray
    }

    fun setPermissionCallback(listener: PermissionCallback) {
        permissionCallback = listener
    }

    override fun onInit(savedInstanceState: Bundle?) {
        tipsText = getString(R.string.camera_permission_for_scan_tips)
        super.onInit(savedInstanceState)
    }

    /**
     * Without this forwarding EasyPermissions never sees the result, so the granted and denied
     * callbacks never fire, and neither does the annotated rerun of requestPermission.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        //将结果转发给EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * 12111 must match the code used in the request below and in onPermissionsGranted. Once every
     * permission of that request is granted, EasyPermissions calls this method again, which then
     * reaches onGranted.
     */
    @AfterPermissionGranted(12111)
    fun requestPermission() {
        if (EasyPermissions.hasPermissions(this, *this.permissions)) {
            permissionCallback?.onGranted()
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.camera_permission_for_scan_tips), 12111, *permissions)
        }
    }


    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // With every permission granted, the rerun of requestPermission reports it.
        if (requestCode == 12111 && !EasyPermissions.hasPermissions(this, *permissions)) {
            permissionCallback?.onGranted()
        }
    }


    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {

        // Shown on every denial, whatever the request code.
        DialogHelper.instance.showConfirm(
            this,
            getString(R.string.permissions_required_tips),
            null,
            null,
            null,
            object : InputDialogCallback {

                override fun onBtnCancel(view: View?) {
                    //如果callback不为空，onCancelled之后有原来的业务处理，否则只关闭并退出即可
                    if (permissionCallback == null) finish()
                    permissionCallback?.onCancelled()
                }

                override fun onBtnConfirm(view: View?) {
                    PermissionUtils().judgePermission(this@PermissionActivity)
                }
            }, null, false
        )
    }

    companion object {

    }

    interface PermissionCallback {
        fun onGranted()
        fun onCancelled()
    }
}
