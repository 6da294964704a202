/*
 * Hosts a camera QR scanner that sends each decoded code to another screen or back to its caller.
 * The camera starts only once camera permission is held. onStart calls getPermission, which then
 * runs initListener to size the scan box, attach this activity as the scanner delegate, start the
 * camera and read the launch mode. onStop stops the camera again, so this cycle repeats every time
 * the activity returns to the foreground. Codes come from the live preview or from an image picked
 * in the album, and onScanQRCodeSuccess checks them and then dispatches them by prefix or format.
 * Branches that call the server keep the activity open, while the others finish it right away.
 */
package com.mivevan.juancash.ui.module

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Vibrator
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.fragment.app.Fragment
import cn.bingoogolapple.qrcode.core.BarcodeType
import cn.bingoogolapple.qrcode.core.QRCodeView
import cn.bingoogolapple.qrcode.zxing.ZXingView
import com.android.framework.widget.dialog.DialogHelper
import com.android.framework.widget.dialog.listener.ButtonClickListener
import com.luck.picture.lib.PictureSelector
import com.zeus.framwork.response.ApiResponse
import com.mivevan.juancash.R
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.payment.api.TradeRequests
import com.mivevan.juancash.bean.payV3.QrInfo
import com.mivevan.juancash.bean.resp.qrcode.QRcodeData
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.businesspay.confirm.ConfirmAmountActivity
import com.mivevan.juancash.ui.module.certifacate.basic.PictureHelper
import com.mivevan.juancash.ui.module.receivables.ScanResultActivity
import com.mivevan.juancash.ui.module.transfer.TransferActivity
import com.mivevan.juancash.ui.module.transfer.TransferStoreActivity
import com.mivevan.juancash.ui.module.web.ScanWebActivity
import com.mivevan.juancash.ui.module.withdrawa.store.StoreCashOutActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.PermissionUtils
import com.mivevan.juancash.util.common.DelayUtils
import com.mivevan.juancash.util.help.QrHelp
import com.mivevan.juancash.util.image.qr.ScanBoxHelp
import com.mivevan.juancash.util.net.LoginValidCallback
import com.android.framework.logger.NetUtils2
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

/**
 * In ScanActivity you can scan two-dimension codes such as qrCode
 */
class ScanActivity : RequestActivity(), QRCodeView.Delegate,
    EasyPermissions.PermissionCallbacks {

    /**
     * Must match the value in the AfterPermissionGranted annotation on getPermission, so that a
     * grant re-runs that method.
     */
    private val permissionRequestCode = 1001 //授权申请码
    /**
     * Used for both the scan box position and the y position of the bottom panel, so changing it
     * moves both together.
     */
    private var verticalBias = 0.45f
    /**
     * Receipt codes with this prefix are resolved through TradeRepository.getReceiptQRcode2.
     */
    private val qrcodeScheme = "juancash://qrcode"
    /**
     * Any result starting with this, https links included, opens in the web screen.
     */
    private val httpPrefix = "http"
    /**
     * Holds the compressed path of the image last picked from the album; it stays set after
     * decoding.
     */
    private var selectedImagePath: String? = null

    companion object Launcher {
        /**
         * Request code used by launchWithFrom and launchFromFragment; callers compare their
         * onActivityResult request code against it.
         */
        val scanRequestCode = 1231
        private val albumRequestCode = 1028
        /**
         * Extra read into fromMode; if it is absent the mode is 0, which matches neither
         * fromTransfer nor fromResultPicker.
         */
        private val keyFrom = "key_from"
        /**
         * In this mode a receipt code of type 0 is rejected instead of opening a transfer.
         */
        val fromTransfer = 111
        /**
         * In this mode any non-empty scan is returned raw under keyScanResult, with no server
         * call.
         */
        val fromResultPicker = 112
        /**
         * Boolean extra; when true, content that matches no known format is returned as mResult
         * instead of being shown.
         */
        val keyIsResultBack = "is_result_back"
        val keyScanResult = "key_scan_result"

        /**
         * Scene is not specified
         */
        fun launchWithFrom(activity: Activity?, from: Int? = null) {
            // With a null activity nothing is started, because the start call goes through a safe
            // call.
            val activityIntent = Intent(activity, ScanActivity::class.java)
            // Only a non-null from is stored, so leaving it out gives fromMode 0.
            from?.let { activityIntent.putExtra(keyFrom, it) }
            activity?.startActivityForResult(activityIntent, scanRequestCode)
        }

        fun launchFromFragment(fragment: Fragment) {
            // No from extra is set, so this launch always runs with fromMode 0 and the default
            // handling.
            val intent = Intent(fragment.context, ScanActivity::class.java)
            fragment.startActivityForResult(intent, scanRequestCode)
        }

        fun launchForResultBack(
            activity: Activity,
            requestCode: Int,
            isResultBack: Boolean
        ) {
            // Uses the caller's request code instead of scanRequestCode, and sets no from extra.
            val intent = Intent(activity, ScanActivity::class.java)
            intent.putExtra(keyIsResultBack, isResultBack)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Assigned only in initListener, after camera permission is held; it is compared against
     * fromTransfer and fromResultPicker when a code is handled.
     */
    private var fromMode = 0

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_scan)
        // Lays out the scan box before permission is known; initListener repeats the same layout
        // once the camera can start.
        initView()
    }

    private fun openAlbumPicker(){
        // The pick comes back in onActivityResult under albumRequestCode.
        PictureHelper.openGalleryNoCrop(this@ScanActivity, albumRequestCode, 1)
    }

    private fun resetScanner() {
        val zxingview = findViewById<ZXingView>(R.id.zxingview)
        // Switches the scanner to two-dimension QR recognition and starts spotting with the scan
        // box drawn.
        zxingview.changeToScanQRCodeStyle()
        zxingview.setType(BarcodeType.TWO_DIMENSION, null)
        zxingview.startSpotAndShowRect()
    }

    private fun vibrate() {
        val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // Vibrates for 200 ms to acknowledge a decoded code.
        vibrator.vibrate(200L)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs for every request and result code, cancels included, so scanning resumes after any
        // screen opened from here returns.
        resetScanner()
        if (resultCode == Activity.RESULT_OK) {
            // Only a successful album pick with at least one item is decoded; any other result
            // just resets the scanner.
            if (requestCode == albumRequestCode && data != null && PictureSelector.obtainMultipleResult(
                    data
                ).size > 0
            ) {
                // Takes the compressed path of the first picked image; a null path skips decoding.
                selectedImagePath =
                    PictureSelector.obtainMultipleResult(data!!)[0].compressPath
                if (selectedImagePath != null) {
                    findViewById<ZXingView>(R.id.zxingview).decodeQRCode(selectedImagePath)
                }
            }
        }
    }

    override fun onDestroy() {
        // Releases the scanner before super tears the activity down.
        findViewById<ZXingView>(R.id.zxingview).onDestroy()
        super.onDestroy()
    }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {

    }

    override fun onScanQRCodeOpenCameraError() {
        // The toast shows the callback name itself as its message.
        showToast("onScanQRCodeOpenCameraError")
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {

        // The scanner stays stopped while permission is missing, because only getPermission starts
        // it.
        DialogHelper.showDialog(
            this,
            getString(R.string.camera_permission_for_scan_tips),
            getString(R.string.tips),
            getString(R.string.confirm),
            object : ButtonClickListener {
                override fun onButtonClick() {
                    PermissionUtils().judgePermission(this@ScanActivity)
                }
            })

    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // The rerun of getPermission starts the scanner for request 1001.
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and, on a grant for 1001, runs the annotated getPermission again.
        EasyPermissions.onRequestPermissionsResult(
            requestCode, permissions, grantResults, this
        )
    }

    override fun onStart() {
        super.onStart()
        // Checked on every start because onStop stops the camera; when permission is held, this
        // restarts the camera through initListener.
        getPermission()
    }

    override fun onStop() {
        // Stops the camera when the activity leaves the foreground; onStart brings it back.
        findViewById<ZXingView>(R.id.zxingview).stopCamera()
        super.onStop()
    }

    private fun showNetworkErrorDialog() {
        DialogHelper.showDialog(
            this,
            getString(R.string.network_not_connected),
            getString(R.string.tips),
            getString(R.string.confirm),
            object : ButtonClickListener {
                override fun onButtonClick() {
                    // Scanning resumes only after the user confirms the dialog.
                    restartPreview()
                }
            })

    }

    private fun restartPreview() {
        // A nullable lookup, so a missing view skips the restart.
        val zxingview: ZXingView? = findViewById(R.id.zxingview)
        if (zxingview != null) {
            // Used after the server calls and the network dialog, because both leave the activity
            // open.
            zxingview.startCamera()
            zxingview.startSpotAndShowRect()
        }

    }

    override fun onScanQRCodeSuccess(result: String?) {
        vibrate()
        // An empty result shows a format error and returns without finishing.
        if (result == null || result.isEmpty()) {
            showToast(resources.getString(R.string.format_incorrect))
            return
        }

        // Without a network connection the activity stays open and the dialog restarts the
        // preview. This check comes before the fromResultPicker case, so even returning the raw
        // text needs a connection.
        if (!NetUtils2.isNetworkAvailable()) {
            showNetworkErrorDialog()
            return
        }

        // Result-picker callers get the raw text back, and no prefix routing is done.
        if (fromMode == fromResultPicker) {
            val intent = Intent()
            intent.putExtra(ScanActivity.keyScanResult, result)
            setResult(Activity.RESULT_OK, intent)
            finish()
            return
        }

        when {
            result.startsWith(httpPrefix) -> {
                ScanWebActivity.start(this, "JuanCash", result)
            }
            result.startsWith("juancashqr:") -> {
                // Sends only the text after the prefix: "juancashqr:abc" sends "abc". If the
                // prefix appears again, only the part between its first and second occurrence is
                // sent.
                execute(TradeRepository.forwardVerify2(result.split("juancashqr:")[1]), object : LoginValidCallback<String>(this@ScanActivity) {
                    override fun onSuccess(result: String?) {
                        super.onSuccess(result)
                        // Only a non-empty returned string opens the web screen; otherwise nothing
                        // is shown and onComplete restarts the preview.
                        if (!TextUtils.isEmpty(result)) {
                            ScanWebActivity.start(this@ScanActivity, "JuanCash", result
                                ?: "")
                        }
                    }

                    override fun onComplete() {
                        super.onComplete()
                        // This branch does not finish the activity, so scanning resumes here
                        // whether or not the call succeeded.
                        restartPreview()
                    }
                })
                return
            }
            result.startsWith(qrcodeScheme) -> {
                // The whole scanned string, scheme included, is sent to the server.
                execute(TradeRepository.getReceiptQRcode2(result) , object: LoginValidCallback<QRcodeData>(this@ScanActivity) {
                    override fun onSuccess(qrcodeData: QRcodeData?) {
                        super.onSuccess(qrcodeData)
                        // Type 0 opens a transfer, unless the scanner was launched from a
                        // transfer, in which case the code is rejected and the activity closes.
                        // Type 2 opens the store transfer. Any other type, or null data, only
                        // restarts the preview.
                        if (qrcodeData != null && qrcodeData?.type == 0) {

                            if (fromMode == fromTransfer) {
                                showErrorAndFinish()
                            } else {
                                TransferActivity.startWithQrData(this@ScanActivity, qrcodeData, "")
                            }

                        } else if (qrcodeData != null && qrcodeData?.type == 2) {
                            TransferStoreActivity.start(this@ScanActivity, qrcodeData)
                        }

                    }
                    override fun onError(throwable: Throwable?) {
                        super.onError(throwable)
                    }

                    override fun onComplete() {
                        super.onComplete()
                        restartPreview()
                    }

                })
                return
            }
            QrHelp.isInstaPayQrCode(result) -> {
                // Stays up until onComplete dismisses it.
                LoadDialog.show(this)
                execute(
                    TradeRequests.getQrCodeInfo2("INSTAPAY_QR_CODE", result),
                    object : LoginValidCallback<QrInfo>(this@ScanActivity) {
                        override fun onSuccess(info: QrInfo?) {
                            super.onSuccess(info)
                            if (info != null) {
                                ConfirmAmountActivity.start(
                                    this@ScanActivity,
                                    info.businessType, result, info
                                )
                                // The activity is not finished at once here; FinishDelayListener
                                // finishes it when DelayUtils runs the action.
                                DelayUtils.delayAction(FinishDelayListener(this@ScanActivity))
                            }
                        }

                        override fun onComplete() {
                            // Does not call super and does not restart the preview, unlike the
                            // other server branches.
                            LoadDialog.dismiss(this@ScanActivity)
                        }

                        override fun onFailure(
                            code: Int,
                            msg: String?,
                            response: ApiResponse<QrInfo>?
                        ) {
                            // On a server failure, the scanned text and the server message are
                            // shown as a plain result and the activity closes.
                            ScanResultActivity.launcher.start(result, this@ScanActivity, msg)
                            finish()
                        }
                    }
                )
                return
            }
            else -> {
                // Any other content: hand it back to the caller or show it as a plain result
                val mIntent = intent
                val mScanResult: String = result

                // The data intent names StoreCashOutActivity, but it is only set as the result and
                // never started; the caller reads mResult from it.
                if (mIntent != null && mIntent.getBooleanExtra(keyIsResultBack, false)) {
                    val intent = Intent(this, StoreCashOutActivity::class.java)
                    intent.putExtra("mResult", mScanResult)
                    setResult(Activity.RESULT_OK, intent)
                } else {
                    // Opens the plain result screen, and the activity then finishes below.
                    ScanResultActivity.launcher.start(result, this)
                }
            }
        }
        // Reached only by the http branch and the fallback branch; the three server branches
        // return earlier.
        finish()

    }

    private fun showErrorAndFinish(){
        showToast(getString(R.string.wrong_merchant_code))
        finish()
    }

    /**
     * EasyPermissions calls this method again after request 1001 is granted, which is how the
     * scanner starts after the first grant.
     */
    @AfterPermissionGranted(1001)
    private fun getPermission() {
        val perms = arrayOf(Manifest.permission.CAMERA)
        if (EasyPermissions.hasPermissions(this, *perms)) {
            // Runs on every onStart while permission is held, so the delegate and all listeners
            // are set again each time.
            initListener()
        } else {
            EasyPermissions.requestPermissions(
                this, getString(R.string.camera_permission_for_scan_tips),
                permissionRequestCode, *perms
            )
        }
    }


    private fun initListener() {
        val zxingview = findViewById<ZXingView>(R.id.zxingview)
        zxingview.getScanBoxView().setRectWidth(ScanBoxHelp.getScanWidth(this))
        zxingview.getScanBoxView().setVerticalBias(verticalBias)
        findViewById<RelativeLayout>(R.id.rl_custom_bottom).y = ScanBoxHelp.getContentStartY(this, verticalBias)
        // The delegate is set before spotting starts, so decoded codes reach onScanQRCodeSuccess.
        zxingview.setDelegate(this)
        zxingview.startCamera()
        resetScanner()
        // Read here rather than in onInit, so fromMode stays 0 until camera permission is held.
        fromMode = intent.getIntExtra(keyFrom, 0);
        val title_bar = findViewById<TitleBar>(R.id.title_bar)
        title_bar.setRightTvVisibility(View.VISIBLE)
        title_bar.setBackListener {
            finish()
        }
        // The right-hand title button opens the album picker.
        title_bar.setAddListener{
            openAlbumPicker()
        }
        // The flashlight follows the check box state.
        findViewById<AppCompatCheckBox>(R.id.iv_turn_on).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                zxingview.openFlashlight();
            } else {
                zxingview.closeFlashlight();
            }
        }
    }

    private fun initView() {
        val zxingview = findViewById<ZXingView>(R.id.zxingview)
        zxingview.getScanBoxView().setRectWidth(ScanBoxHelp.getScanWidth(this))
        zxingview.getScanBoxView().setVerticalBias(verticalBias)
        findViewById<RelativeLayout>(R.id.rl_custom_bottom).y = ScanBoxHelp.getContentStartY(this, verticalBias)
    }


}
