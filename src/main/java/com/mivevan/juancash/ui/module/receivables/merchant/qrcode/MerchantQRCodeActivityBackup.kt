/*
 * A single-screen form of the merchant QR page, without tabs, that draws the code and saves it.
 * onInit takes the store from the intent or else from the configPages page params through
 * fastjson, then calls initView and, if a store exists, loadHeadBitmap. loadHeadBitmap gets the
 * head image, and generateQrCode draws the code into iv_code. Saving goes through EasyPermissions
 * with request code 1001. getPermission either saves or asks for access, and EasyPermissions
 * reruns it on a grant through @AfterPermissionGranted. A denial goes to onPermissionsDenied,
 * which shows a dialog leading to PermissionUtils.judgePermission.
 */
package com.mivevan.juancash.ui.module.receivables.merchant.qrcode

import android.Manifest
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.blankj.utilcode.util.ScreenUtils
import com.google.zxing.WriterException
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.pmerchant.store.ItemStoreInfo
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.custom.RoundButton
import com.mivevan.juancash.util.PermissionUtils
import com.mivevan.juancash.util.file.JCFileUtil
import com.mivevan.juancash.util.image.JBitmapUtil
import com.mivevan.juancash.util.image.qr.QRUtil
import com.mivevan.juancash.util.image.qr.QrConstant
import com.mivevan.juancash.util.json.FastJsonUtils
import com.android.framework.widget.ToastUtil
import com.android.framework.widget.dialog.DialogHelper
import com.android.framework.widget.dialog.listener.ButtonClickListener
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

class MerchantQRCodeActivityBackup : RequestActivity(), EasyPermissions.PermissionCallbacks {
    private var storeInfo: ItemStoreInfo? = null
    private var qrCodeBitmap: Bitmap? = null
    private var headBitmap: Bitmap? = null
    private var amount = 0.0
    /**
     * Stays empty until onInit finds a store and copies its qrcodeUrl here.
     */
    private var receiptCodeUrl = ""

    private fun loadHeadBitmap() {
        val shopPhotoUrl = storeInfo?.shopPhoto
        // A null or empty photo falls back to the launcher icon and the code is drawn at once.
        if (shopPhotoUrl.isNullOrEmpty()) {
            headBitmap = JBitmapUtil.getBitmap(this, R.mipmap.ic_launcher)
            generateQrCode()
        } else {
            // 使用 HeadBitmapLoader 加载头像
            val loader = HeadBitmapLoader()
            loader.loadHeadBitmap(storeInfo?.shopPhoto ?: "", object : HeadBitmapLoader.HeadBitmapCallback {
                override fun onBitmapLoaded(bitmap: Bitmap) {
                    headBitmap = bitmap
                    // The loader's result is posted to the UI thread, where generateQrCode sets
                    // the image on iv_code.
                    runOnUiThread {
                        generateQrCode()
                    }
                }
            })
        }
    }

    private fun saveQrCodeToGallery() {
        val qrUtil = QRUtil()
        try {
            val view = qrUtil.getViewLayout(
                this,
                receiptCodeUrl,
                headBitmap,
                amount.toString(),
                "",
                QrConstant.QR_TYPE_MERCHANT,
                storeInfo?.storeName
            )
            // Renders the layout at full screen size; the saved picture is this bitmap, not
            // qrCodeBitmap.
            val bitmap = QRUtil.createViewBitmap(
                view,
                ScreenUtils.getScreenWidth(),
                ScreenUtils.getScreenHeight()
            )
            // The first value of the result is the success flag; toast type 1 is used for success
            // and 2 for failure.
            if (JCFileUtil.addJpgSignatureToGallery(this, bitmap, "qr_code_merchant").first) {
                ToastUtil.show(this, 1, resources.getString(R.string.save_success))
            } else {
                ToastUtil.show(this, 2, resources.getString(R.string.save_failed))
            }
        } catch (e: WriterException) {
            e.printStackTrace()
        }
    }

    /**
     * Before the head image is loaded, a tap on save does nothing and shows no toast.
     */
    private fun saveWhenHeadLoaded() {
        if (headBitmap != null) {
            saveQrCodeToGallery()
        }
    }

    private fun generateQrCode() {
        // The modifyLogo result replaces headBitmap, so the saved layout uses the same logo as the
        // code on screen.
        headBitmap = QRUtil.modifyLogo(this, null, headBitmap)
        try {
            qrCodeBitmap = QRUtil.createCode(receiptCodeUrl, headBitmap)
            findViewById<ImageView>(R.id.iv_code).setImageBitmap(qrCodeBitmap)
        } catch (e: WriterException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Once every permission for request 1001 is granted, EasyPermissions calls this method again;
     * that second run finds the permission and goes on to save.
     */
    @AfterPermissionGranted(1001)
    private fun getPermission() {
        val writePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        if (EasyPermissions.hasPermissions(this, writePermission)) {
            saveWhenHeadLoaded()
        } else {
            try {
                // EasyPermissions shows the rationale text when needed; any exception from the
                // request is only printed.
                EasyPermissions.requestPermissions(this, getString(R.string.permission_for_save_pic_tips), 1001, writePermission)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun initView() {
        findViewById<TitleBar>(R.id.title_bar).setBackListener { finish() }
        findViewById<TextView>(R.id.tv_store_name)
            .setText(if (TextUtils.isEmpty(storeInfo?.storeName)) "" else storeInfo?.storeName)

        findViewById<RoundButton>(R.id.tv_save).setOnClickListener {
            getPermission()
        }
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_merchant_qr_code)

        storeInfo = intent.getParcelableExtra(EXTRA_STORE_INFO)

        // A missing extra falls back to the page params of configPages, if the activity has any.
        if (storeInfo == null) {
            val configPages = configPages
            if (configPages != null) {
                // JSON.toJSON turns the pageParams object into a JSON tree whose text is parsed as
                // ItemStoreInfo; a parse failure is swallowed and storeInfo stays null.
                val pageParams = JSON.toJSON(configPages.clienPageVO.pageParams)
                try {
                    storeInfo = FastJsonUtils.fromJson(pageParams.toString(), object : TypeReference<ItemStoreInfo>() {})
                } catch (e: Exception) {
                }
            }
        }

        storeInfo?.let { receiptCodeUrl = it.qrcodeUrl }

        // initView runs even without a store, so the name is blank and the save button is wired
        // but saves nothing.
        initView()

        if (storeInfo != null) {
            loadHeadBitmap()
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // Only request 1001 shows the dialog; denials for other request codes are ignored.
        if (requestCode == 1001) {
            val rationale = getString(R.string.permission_for_save_pic_tips)
            DialogHelper.showDialog(
                this,
                rationale,
                getString(R.string.permission_setting),
                getString(R.string.permission_cancel),
                object : ButtonClickListener {
                    override fun onButtonClick() {
                        PermissionUtils().judgePermission(this@MerchantQRCodeActivityBackup)
                    }
                }
            )
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // The rerun of getPermission saves the picture for request 1001.
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passing the results to EasyPermissions is what triggers onPermissionsGranted,
        // onPermissionsDenied and the rerun of the @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    companion object {
        /**
         * Same value as MerchantQRCodeActivity's EXTRA_STORE_INFO, so an intent built by
         * MerchantQRCodeActivity.start also carries a store this activity can read.
         */
        private const val EXTRA_STORE_INFO = "key_store_info"
    }
}
