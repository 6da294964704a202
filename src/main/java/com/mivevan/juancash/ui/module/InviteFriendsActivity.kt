/*
 * Shows a QR code for the app's download link and lets the user save a shareable image of it to
 * the gallery. onInit sets the layout, wires the title bar, builds the QR bitmap and then hooks up
 * the save button. saveQrToGallery reads the qrBitmap field that createQrCode fills, so the code
 * must be built first.
 */
package com.mivevan.juancash.ui.module

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.android.framework.widget.ToastUtil
import com.blankj.utilcode.util.ScreenUtils
import com.google.zxing.WriterException
import com.mivevan.juancash.R
import com.mivevan.juancash.config.BaseConfig
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.util.file.JCFileUtil
import com.mivevan.juancash.util.image.JBitmapUtil
import com.mivevan.juancash.util.image.qr.InviteQrUtil
import com.mivevan.juancash.util.image.qr.QRUtil
import com.mivevan.juancash.util.image.qr.QrConstant

class InviteFriendsActivity : RequestActivity() {

    private var qrBitmap: Bitmap? = null
    private var logoBitmap: Bitmap? = null
    /**
     * Keeps the text before the first "#/" of the H5 base URL, or the whole URL if it has none,
     * and appends "download". For example, a base of A#/B gives Adownload.
     */
    private var shareUrl = BaseConfig.H5_BASE_URL.split("#/")[0] + "download"

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_justify_invite_friends)
        findViewById<TitleBar>(R.id.title_bar).setTitle(getString(R.string.JuanCash_Text_181))
        findViewById<TitleBar>(R.id.title_bar).setBackListener(this::onBackClick)
        createQrCode()
        initView()
    }

    /**
     * The launcher icon goes through QRUtil.modifyLogo and is embedded in the code. If creation
     * throws, the trace is printed, qrBitmap stays null and the image view is left empty.
     */
    private fun createQrCode() {
        logoBitmap = JBitmapUtil.getBitmap(this, R.mipmap.ic_launcher)
        logoBitmap = QRUtil.modifyLogo(this, null, logoBitmap)
        try {
            qrBitmap = QRUtil.createCode(shareUrl, logoBitmap)
            findViewById<ImageView>(R.id.iv_code).setImageBitmap(qrBitmap)
        } catch (e: com.google.zxing.WriterException) {
            e.printStackTrace()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    private fun initView() {
        findViewById<Button>(R.id.bt_save).setOnClickListener(this::onSaveClick)
    }

    private fun onSaveClick(v: View) {
        // Only the logo bitmap is checked here; a missing QR bitmap is reported inside
        // saveQrToGallery.
        if (logoBitmap == null) {
            return
        }
        saveQrToGallery()
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun saveQrToGallery() {
        val label = getString(R.string.ps_invite_tips)
        val qr = qrBitmap
        if (qr == null) {
            ToastUtil.show(this, 2, "Bitmap not created")
            return
        }
        try {
            // The QR and the tip label are laid out in a view, drawn into a bitmap at full screen
            // width and height, and written to the gallery as a JPG named qr_code_invite. The
            // first value of the returned pair picks the success or failure toast, and only
            // WriterException is caught.
            val codeBitmap = QRUtil.createViewBitmap(
                InviteQrUtil.getViewLayout(this, qr, QrConstant.QR_TYPE_FRIEND_INVITE, label),
                ScreenUtils.getScreenWidth(),
                ScreenUtils.getScreenHeight()
            )
            val result = JCFileUtil.addJpgSignatureToGallery(this, codeBitmap, "qr_code_invite")
            if (result.first) {
                ToastUtil.show(this, 1, resources.getString(R.string.JuanCash_Text_1041))
            } else {
                ToastUtil.show(this, 2, resources.getString(R.string.JuanCash_Text_1040))
            }
        } catch (e: WriterException) {
            e.printStackTrace()
        }
    }

    companion object {

    }
}
