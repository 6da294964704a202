/*
 * Shows a payment QR code for the amount passed in the start intent and lets the user save it to
 * the gallery or open the nearby store list. onInit reads the amount, registers a storage
 * permission callback, then asks the trade repository for a receipt code. On success the returned
 * url is encoded by setCodeBitmap2, with the user's photo as the logo, or the default avatar when
 * there is no photo or it fails to load. The logo kept from that step is what saveQrCode later
 * passes to the gallery layout. A failed request shows a dialog whose button closes the screen.
 */
package com.mivevan.juancash.ui.module.topup

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.android.framework.widget.NoPaddingTextView
import com.android.framework.widget.ToastUtil
import com.android.framework.widget.dialog.DialogHelper
import com.android.framework.widget.dialog.listener.ButtonClickListener
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.google.zxing.WriterException
import com.zeus.framwork.response.ApiResponse
import com.mivevan.juancash.R
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.resp.qrcode.QRcodeData
import com.mivevan.juancash.ui.base.activity.PermissionActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.DoubleUtils
import com.mivevan.juancash.util.file.JCFileUtil
import com.mivevan.juancash.util.image.JBitmapUtil
import com.mivevan.juancash.util.image.qr.QRUtil
import com.mivevan.juancash.util.image.qr.QrConstant
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.txt.NumberHelp
import kotlin.jvm.internal.Ref

class StoreRechargeActivity : PermissionActivity() {
    /**
     * Url from the receipt response; null until loadQrCode succeeds, after which it is both the
     * content encoded into the code and the url given to the saved layout.
     */
    var qrUrl: String? = null
    var money: Double = 0.0
    /**
     * Last QR code bitmap generated and shown in iv_code.
     */
    private var codeBitmap: Bitmap? = null
    /**
     * Logo made by QRUtil.modifyLogo; saveQrCode passes this, not codeBitmap, to the gallery
     * layout, so saving before it is set passes null.
     */
    private var logoBitmap: Bitmap? = null

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.juan_activity_store_recharge)
        initView()
        // Only registers the permission and its callback; the request itself is made from the save
        // button in initView.
        requestStoragePermission()
        loadQrCode()
    }

    private fun requestStoragePermission() {
        setPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
        setPermissionCallback(object : PermissionActivity.PermissionCallback {
            override fun onGranted() = saveQrCode()
            override fun onCancelled() {}
        })
    }

    class DialogCallback(private val activity: StoreRechargeActivity) : ButtonClickListener {
        override fun onButtonClick() {
            activity.finish()
        }
    }

    /**
     * Glide target for iv_code that never shows the photo itself: setResource turns it into the
     * logo of a QR code for s, and ref receives the bitmap used.
     */
    class QrImageTarget(
            private val ref: Ref.ObjectRef<Bitmap>,
            private val activity: StoreRechargeActivity,
            private val s: String,
            view: View) : BitmapImageViewTarget(view as ImageView) {

        override fun setResource(resource: Bitmap?) {
            if (resource != null) {
                ref.element = resource
                activity.setCodeBitmap2(ref.element, s)
            }
        }

        /**
         * When the photo cannot be loaded, the code is drawn with the default avatar instead.
         */
        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)
            ref.element = JBitmapUtil.getBitmap(activity, R.mipmap.default_avatar)
            activity.setCodeBitmap2(ref.element, s)
        }
    }

    private fun loadQrCode() {

        LoadDialog.show(this)
        // money.toString() sends Kotlin's double text, so 50.0 is sent as "50.0".
        execute(TradeRepository.createReceiptQrcode(money.toString(), 1, ""), object : LoginValidCallback<QRcodeData>(this@StoreRechargeActivity) {
            override fun onComplete() {
                super.onComplete()
                LoadDialog.dismiss(this@StoreRechargeActivity)
            }

            override fun onError(e: Throwable?) {
                super.onError(e)

            }

            // Does not call super; a null or empty msg becomes an empty message, and the dialog's
            // button finishes the activity.
            override fun onFailure(code: Int, msg: String?, apiResponse: ApiResponse<QRcodeData>?) {
                DialogHelper.showDialog(this@StoreRechargeActivity, if (msg.isNullOrEmpty()) "" else msg!!,
                        getString(R.string.oops), null, DialogCallback(this@StoreRechargeActivity))
            }

            override fun onSuccess(data: QRcodeData?) {
                super.onSuccess(data)
                val codeBitmap = Ref.ObjectRef<Bitmap>()
                qrUrl = data?.url
                // A null url skips the block and leaves iv_code without a code; inside run, this
                // is the url string used as the content to encode.
                qrUrl?.run {
                    if (TextUtils.isEmpty(UserInfo.getInstance().validPhotoUrl)) {
                        codeBitmap.element = JBitmapUtil.getBitmap(this@StoreRechargeActivity, R.mipmap.default_avatar)
                        setCodeBitmap2(codeBitmap.element, this)
                    } else {
                        // A 160x160 center crop with a 0.5 size multiplier keeps the logo small;
                        // ic_placeholder fills iv_code until the target replaces it with the code.
                        val mRequestOptions = RequestOptions()
                                .placeholder(R.mipmap.ic_placeholder).centerCrop()
                                .sizeMultiplier(0.5f).diskCacheStrategy(DiskCacheStrategy.ALL)
                                .override(160, 160)
                        Glide.with(this@StoreRechargeActivity)
                                .asBitmap()
                                .load(UserInfo.getInstance().validPhotoUrl)
                                .apply(mRequestOptions)
                                .into(QrImageTarget(codeBitmap, this@StoreRechargeActivity, this, findViewById(R.id.iv_code)))
                    }
                }
            }
        })
    }

    private fun saveBitmapToGallery(bitmap: Bitmap?) {
        val qrHelper = QRUtil()
        try {
            val viewLayout = qrHelper.getViewLayout(this, qrUrl, bitmap, money.toString(), "", QrConstant.QR_TYPE_STORE, null)
            // Renders the layout at full screen width and height to get the image written to the
            // gallery.
            val bmpQrcodes = QRUtil.createViewBitmap(viewLayout, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight())
            val result = JCFileUtil.addJpgSignatureToGallery(this, bmpQrcodes, "qr_code_store_recharge")
            // toast style: 1 goes with the success text, 2 with the failure text
            var toastCode: Int = 2
            var toastTxt: String = resources.getString(R.string.a_c_recharge_code_save_failed)
            // result.first is the success flag of the pair returned by addJpgSignatureToGallery
            // and picks the toast style and text.
            if (result.first) {
                toastCode = 1
                toastTxt = resources.getString(R.string.a_recharge_code_save_success)
            }
            ToastUtil.showToast(this, toastCode, toastTxt)
        } catch (e: WriterException) {
            e.printStackTrace()
        }
    }

    /**
     * The logo is stored before encoding, so it is kept even when encoding throws, while iv_code
     * then keeps what it showed before.
     */
    private fun setCodeBitmap2(bitmap: Bitmap?, s: String) {
        logoBitmap = QRUtil.modifyLogo(this, null, bitmap)
        try {
            codeBitmap = QRUtil.createCode(s, logoBitmap)
            findViewById<ImageView>(R.id.iv_code).setImageBitmap(codeBitmap)
        } catch (e: WriterException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun initView() {
        findViewById<TitleBar>(R.id.title_bar).setBackListener { finish() }
        money = intent.getDoubleExtra(EXTRA_MONEY, 0.0)
        // Only the shown text goes through NumberHelp; the raw amount stays in money for the
        // request and the store list.
        findViewById<NoPaddingTextView>(R.id.tv_money).text = NumberHelp.getStrFromDouble(money.toString())
        findViewById<LinearLayout>(R.id.ll_save).setOnClickListener(View.OnClickListener {
            if (!DoubleUtils.isFastDoubleClick())
                // requestPermission comes from PermissionActivity; on grant, the callback
                // registered in onInit calls saveQrCode.
                requestPermission()
        })

        findViewById<LinearLayout>(R.id.ll_location).setOnClickListener(View.OnClickListener {
            if (!DoubleUtils.isFastDoubleClick())
                // Hands the same amount on, so the store list requests stores for this recharge
                // amount.
                StoreListActivity.start(this, this.money)
        })
    }

    private fun saveQrCode() {
        saveBitmapToGallery(logoBitmap)
    }

    companion object {
        val EXTRA_MONEY = "key_money"

        /**
         * Uses the same key value as StoreListActivity's EXTRA_MONEY; initView reads it back with
         * 0.0 as the default.
         */
        fun start(context: Context, money: Double) {
            val intent = Intent(context, StoreRechargeActivity::class.java)
            intent.putExtra(EXTRA_MONEY, money)

            context.startActivity(intent)
        }
    }
}
