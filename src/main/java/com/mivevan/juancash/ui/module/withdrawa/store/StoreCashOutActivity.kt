/*
 * Takes a cash-out amount, typed into et_code or read from a scanned QR code, and requests a QR
 * code for it through TradeRepository, then opens TransferStoreActivity with the result. Typing
 * and scanning both write the shared amount field through setAmount and both end in submitCashOut,
 * which sends a request only for amounts above limit. Scanning first gets the camera permission
 * through EasyPermissions under request code 1001. It then launches ScanActivity with that same
 * code, so onActivityResult and onPermissionsDenied both check 1001.
 */
package com.mivevan.juancash.ui.module.withdrawa.store

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import com.android.framework.logger.AppLogger
import com.android.framework.widget.dialog.DialogHelper
import com.android.framework.widget.dialog.listener.ButtonClickListener
import com.mivevan.juancash.R
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.bean.resp.qrcode.QRcodeData
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.ScanActivity
import com.mivevan.juancash.ui.module.transfer.TransferStoreActivity
import com.mivevan.juancash.util.PermissionUtils
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.txt.NumberHelp
import kotlinx.android.synthetic.main.activity_store_cash_out.*
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

class StoreCashOutActivity : RequestActivity() , EasyPermissions.PermissionCallbacks {


    companion object{

    }
    /**
     * Last accepted amount. The text watcher stores only values above limit, so if the text later
     * drops to 99 or less, the old value stays here while the confirm button is disabled.
     */
    private var amount: Long = 0
    /**
     * Exclusive lower bound: an amount must be at least 100 to pass both the text watcher and
     * submitCashOut.
     */
    private val limit: Long = 99


    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onConfirmClicked(view: View) {
        submitCashOut()
    }

    private fun onScanClicked(view: View) {

        getPermission()
    }


    fun getLimit(): Long {
        return limit
    }

    fun setAmount(amount: Long) {
        this.amount = amount
    }

    private fun submitCashOut() {

        // Amounts of 99 or less return with no request and no message. This also covers scanned
        // amounts, which never pass through the enabled button.
        if (amount > limit){
            // On success the QRcodeData goes to TransferStoreActivity.start; a null result opens
            // nothing.
            execute(TradeRepository.instance.getQrCode2(amount),object:LoginValidCallback<QRcodeData>(this@StoreCashOutActivity){
                override fun onSuccess(data: QRcodeData?) {
                    super.onSuccess(data)
                    data?.let {
                        TransferStoreActivity.start(this@StoreCashOutActivity,it)
                    }
                }
            })
        }
    }

    private fun initListener() {

        title_bar.run {
            setAddVisibility(View.VISIBLE)

            setBackListener {
                onBackClicked(it)
            }
        }

        et_code.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(editable: Editable?) {

                editable?.let {
                    val str = it.toString()
                    if (str.isNotEmpty()){

                        // This local shadows the field; only the setAmount call below writes the
                        // field.
                        val amount = str.toLong()

                        if (amount > getLimit()){

                            setAmount(amount)

                            btn_confirm.isEnabled = true
                            // The early return skips the disable step below, which runs for empty
                            // text and for values of 99 or less.
                            return
                        }
                    }

                    btn_confirm.isEnabled = false

                }
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        btn_confirm.setOnClickListener{
            onConfirmClicked(it)
        }

        scan.setOnClickListener{
            onScanClicked(it)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Needs the scan request code, RESULT_OK and a non-null mResult extra before any parsing.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data?.getStringExtra("mResult") != null) {
            val result = data?.getStringExtra("mResult") ?: ""
            AppLogger.instance.debugWithTag("hzd", "scan result$result")
            if (!result.contains("serviceCode=")){
                return
            }
            // Splits on every '=', so ans[1] is the text after the first '=' up to any second one.
            // For example, 'serviceCode=150' gives '150', sets amount to 150 and submits, while
            // 'serviceCode=abc' shows the qrcode_fin toast.
            val ans = result.split("=")
            if (!TextUtils.isEmpty(ans[1]) && NumberHelp.isNumeric(ans[1])){
                setAmount(ans[1].toLong())
                submitCashOut()
            }else{
                Toast.makeText(this@StoreCashOutActivity,getString(R.string.qrcode_fin),Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * The layout is set before initListener because the listeners reach title_bar, et_code,
     * btn_confirm and scan through synthetic view lookups, which need the inflated views.
     */
    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_store_cash_out)

        initListener()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and reruns the @AfterPermissionGranted(1001) method once the camera
        // permission is granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults,this)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // Only a camera denial for the scan shows the tip dialog; its button callback calls
        // PermissionUtils().judgePermission.
        if (requestCode == 1001) {
            val title = getString(R.string.camera_permission_for_scan_tips)
            DialogHelper.instance
                .showDialog(
                    this, title,
                    getString(R.string.go_to_open), getString(R.string.app_ok),
                    object : ButtonClickListener {
                        override fun onButtonClick() {
                            PermissionUtils().judgePermission(this@StoreCashOutActivity)
                        }
                    }
                )
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // The rerun of getPermission opens the scan for request 1001.
    }

    /**
     * Runs on a scan tap, and EasyPermissions runs it again after a grant for 1001, so the second
     * pass finds the permission and opens the scanner.
     */
    @AfterPermissionGranted(1001)
    private fun getPermission() {
        val perms = arrayOf(Manifest.permission.CAMERA)
        if (EasyPermissions.hasPermissions(this, *perms)) {

            // Reuses 1001 as the activity request code, which onActivityResult checks for.
            ScanActivity.Launcher.launchForResultBack(this, 1001, true)

        } else {
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.camera_permission_for_scan_tips),
                1001, *perms
            )
        }
    }
}
