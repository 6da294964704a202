/*
 * Shows the user's personal receive-money QR code and lets them attach an amount, save the code as
 * an image in the gallery, or open the collection records. onInit sets the layout, then initView
 * builds the logo bitmap and the click handlers, then requestInstaPayQr fetches a P2P code URL
 * that generateQrCode draws into iv_code. The shared state is receiptCodeUrl, amount, headBitmap
 * and qrBitmap. Setting an amount goes through SpecifyAmountActivity (request code 10001), whose
 * result carries a new URL directly. Resetting clears the amount and asks the server again.
 */
package com.mivevan.juancash.ui.module.receivables

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.android.framework.widget.ToastUtil
import com.blankj.utilcode.util.ScreenUtils
import com.google.zxing.WriterException
import com.mivevan.juancash.R
import com.mivevan.juancash.payment.api.TradeRequests
import com.mivevan.juancash.bean.request.qrcode.InstaPayQrParams
import com.mivevan.juancash.bean.resp.qrcode.InstaQrData
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.SpecifyAmountActivity
import com.mivevan.juancash.ui.view.click.clickWithTrigger
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.ToastUtils
import com.mivevan.juancash.util.file.JCFileUtil
import com.mivevan.juancash.util.image.JBitmapUtil
import com.mivevan.juancash.util.image.qr.QRUtil
import com.mivevan.juancash.util.image.qr.QrConstant
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.txt.NumberHelp
import kotlinx.android.synthetic.main.activity_personal_collection.*

class PersonalCollectionActivity : RequestActivity() {


    // lateinit: assigned in initView, which onInit runs before requestInstaPayQr, so
    // generateQrCode finds it set.
    private lateinit var headBitmap: Bitmap
    // Kept so onDestroy can recycle the last drawn code.
    private var qrBitmap: Bitmap? = null
    // 0.0 stands for no amount; requestInstaPayQr then sends a null amount.
    private var amount: Double = 0.toDouble()
    // Empty until a request or an amount result fills it; the save and set-amount buttons check it
    // first.
    private var receiptCodeUrl: String? = ""


    companion object {
        val launcher = Launcher()

        fun start(context: Context) = launcher.start(context)
    }

    class Launcher {
        fun start(context: Context) {
            context.startActivity(
                Intent(context, PersonalCollectionActivity::class.java)
            )
        }
    }


    private fun requestInstaPayQr() {
        val data = InstaPayQrParams()
        // For example, amount 50.0 is sent as "50.0", while 0.0 sends null, so no amount goes with
        // the request.
        data.setAmount(if (amount == 0.0) null else amount.toString())
        data.setCodeType("P2P")
        // The dialog is closed in onComplete, not in onSuccess.
        LoadDialog.show(this)
        execute(
            TradeRequests.getInstaPayQrCode2(data),
            object : LoginValidCallback<InstaQrData>(this@PersonalCollectionActivity) {
                override fun onSuccess(data: InstaQrData?) {
                    super.onSuccess(data)
                    // A null payload leaves the previous URL and image as they are.
                    data?.let {
                        receiptCodeUrl = data.url
                        generateQrCode()
                    }
                }

                override fun onComplete() {
                    super.onComplete()
                    LoadDialog.dismiss(this@PersonalCollectionActivity)
                }

            })

    }


    private fun saveWithPermission() {
        // Without write permission only the permission request is made; the save itself runs only
        // in the else branch.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                1
            )
        } else {
            try {
                // The remark shown under the code, which may be empty, goes into the saved image.
                val remark = tv_reason!!.text.toString()
                saveQrImage(remark, receiptCodeUrl)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    private fun saveQrImage(remark: String, receiptUrl: String?) {
        val qrUtil = QRUtil()
        try {
            // Builds a whole layout holding the code, logo, amount and remark, not just the bare
            // QR bitmap; "" + amount gives "50.0", or "0.0" when no amount is set.
            val view = qrUtil.getViewLayout(
                this, receiptUrl, headBitmap, "" + amount, remark, QrConstant.QR_TYPE_PERSONAL, null
            )
            val bitmap: Bitmap = QRUtil.createViewBitmap(view, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight())
            val saveResult = JCFileUtil.addJpgSignatureToGallery(this, bitmap, "qr_code")
            // saveResult.first says whether the gallery write worked, and it picks the success or
            // failure message.
            val tips = if (saveResult.first) resources.getString(R.string.qr_success) else resources.getString(R.string.qr_failed)
            ToastUtil.show(this, 1, tips)
        } catch (e: WriterException) {
            e.printStackTrace()
        }
    }


    // The button text decides the mode. The reset_amount text means an amount is active, so it is
    // cleared and the code without an amount is fetched again.
    private fun toggleAmount() {
        // Trimmed so that stray spaces in the label do not break the comparison below.
        val tvSetAmount = tv_set_amount!!.text.toString().trim()
        if (resources.getString(R.string.reset_amount) == tvSetAmount) {
            tv_number!!.text = ""
            tv_reason!!.text = ""
            tv_reason!!.visibility = View.GONE
            tv_number!!.visibility = View.GONE
            tv_set_amount!!.text = resources.getString(R.string.set_amount)
            amount = 0.0
            requestInstaPayQr()
        } else {
            // 10001 must match the check in onActivityResult.
            startActivityForResult(
                Intent(this@PersonalCollectionActivity, SpecifyAmountActivity::class.java),
                10001
            )
        }
    }


    private fun generateQrCode() {
        try {
            // Drawn from the current receiptCodeUrl with headBitmap, so both must be set before
            // this runs.
            qrBitmap = QRUtil.createCode(
                receiptCodeUrl,
                headBitmap
            )
            iv_code!!.setImageBitmap(qrBitmap)
        } catch (e: WriterException) {
            e.printStackTrace()
        }
    }


    private fun initView() {

        // The logo comes from the app icon passed through QRUtil.modifyLogo; it must exist before
        // any code is drawn.
        headBitmap = QRUtil.modifyLogo(this, null,
            JBitmapUtil.getBitmap(this, com.mivevan.juancash.R.mipmap.app_icon)
        )

        title_bar!!.setBackListener { finish() }

        tv_save!!.clickWithTrigger {
            // Both buttons do nothing but show a toast until a code URL has arrived.
            val receiptCodeUrl = receiptCodeUrl
            if (receiptCodeUrl.isNullOrEmpty()) {
                ToastUtils.makeShort("\u4e8c\u7ef4\u7801\u672a\u83b7\u53d6\u5230")
                return@clickWithTrigger
            }
            saveWithPermission()
        }
        tv_set_amount!!.clickWithTrigger {
            val receiptCodeUrl = receiptCodeUrl
            if (receiptCodeUrl.isNullOrEmpty()) {
                ToastUtils.makeShort("\u4e8c\u7ef4\u7801\u672a\u83b7\u53d6\u5230")
                return@clickWithTrigger
            }
            toggleAmount()
        }


        ll_collection_record!!.clickWithTrigger { CollectionRecordsActivity.launcher.start(this) }

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from the amount screen is handled; a cancelled result leaves the
        // current code and amount unchanged.
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The amount screen returns the new code URL itself, so no request is made here; a
                // missing money extra gives 0.0.
                receiptCodeUrl = data.getStringExtra("url")
                amount = data.getDoubleExtra("money", 0.0)
                val reason = data.getStringExtra("reason")
                // For example, 25.5 shows the receivable label followed by
                // NumberHelp.getPureDouble("25.5"); with 0.0 the amount label is left as it was.
                if (amount > 0.0) {
                    tv_number!!.visibility = View.VISIBLE
                    tv_number!!.text =
                        resources.getString(R.string.receivable) + " " + NumberHelp.getPureDouble(
                            amount.toString()
                        )
                }
                if (!TextUtils.isEmpty(reason)) {
                    tv_reason!!.visibility = View.VISIBLE
                    tv_reason!!.text = reason
                }
                // The new label makes the next tap on this button take the reset branch of
                // toggleAmount.
                tv_set_amount!!.setText(R.string.reset_amount)
                generateQrCode()
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        qrBitmap?.run {
            // Recycles the bitmap only if it is not already recycled.
            if (!isRecycled) qrBitmap?.recycle()
        }
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_personal_collection)
        initView()
        // Runs after initView so that headBitmap is ready for the callback.
        requestInstaPayQr()
    }

}
