/*
 * Shows a merchant's receiving QR code and lets the user save it as an image. loadData reads
 * storeInfo from the host MerchantQRCodeActivity. It first draws a code for the still-empty
 * receiptCodeUrl with the app logo in the middle. It then asks the server for a P2M InstaPay QR
 * URL, and drawQrCode redraws once the URL arrives. The save button checks the storage permission
 * and requests it under requestCodeStorage if needed. The grant result comes back through
 * onRequestPermissionsResult, and saving renders a full-screen layout holding the code, logo and
 * store name into a gallery JPG.
 */
package com.mivevan.juancash.ui.module.receivables.merchant.qrcode

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.android.framework.widget.ToastUtil
import com.android.framework.widget.dialog.DialogHelper
import com.android.framework.widget.dialog.listener.ButtonClickListener
import com.blankj.utilcode.util.ScreenUtils
import com.google.zxing.WriterException
import com.mivevan.juancash.R
import com.mivevan.juancash.base.fragment.LazyLoadFragment
import com.mivevan.juancash.bean.pmerchant.store.ItemStoreInfo
import com.mivevan.juancash.bean.request.qrcode.InstaPayQrParams
import com.mivevan.juancash.bean.resp.qrcode.InstaQrData
import com.mivevan.juancash.payment.api.TradeRequests
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.PermissionUtils
import com.mivevan.juancash.util.file.JCFileUtil
import com.mivevan.juancash.util.image.JBitmapUtil
import com.mivevan.juancash.util.image.qr.QRUtil
import com.mivevan.juancash.util.image.qr.QrConstant
import com.mivevan.juancash.util.net.LoginValidCallback

class MerchantQrCodeFragment : LazyLoadFragment() {

    /**
     * This comes from the host activity; when it is null, no QR code is drawn or requested.
     */
    private var storeInfo: ItemStoreInfo? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_qr_code
    }

    override fun onFirstResume() {
        super.onFirstResume()
    }

    private var headBitmap: Bitmap? = null
    /**
     * Nothing shown here ever changes this, so the saved image always gets "0.0" as its amount
     * text.
     */
    private var amount: Double = 0.0

    /**
     * This starts empty and is replaced by the server URL. drawQrCode encodes whatever value it
     * holds at the time.
     */
    private var receiptCodeUrl = ""
    private var remark = ""
    private var qrCodeBitmap: Bitmap? = null


    override fun loadData() {

        // The cast throws if the fragment is hosted by any other activity.
        val activity = activity as MerchantQRCodeActivity
        storeInfo = activity.storeInfo
        if (storeInfo != null) {
            val item = storeInfo!!
            view!!.findViewById<TextView>(R.id.tv_store_name).text =
                if (TextUtils.isEmpty(item.storeName)) "" else item.storeName
            // The app logo is set before the first draw, and saveQrCodeToGallery does nothing
            // until this value is non-null.
            headBitmap = JBitmapUtil.getBitmap(requireContext(), R.mipmap.icon_logo_jc)
            drawQrCode()

            // This is the first draw with an empty URL. A server reply later replaces it with the
            // real code.
            requestInstaPayQr(item)
        }

        view!!.findViewById<TextView>(R.id.tv_desc).text = getString(R.string.string_merchant_transfer_notice)
        view!!.findViewById<TextView>(R.id.tv_save).setOnClickListener {
            // 未获得存储权限（结果不为 0）时先申请权限
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                != 0
            ) {
                // The outcome arrives in onRequestPermissionsResult under the same request code.
                requestPermissions(
                    arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ), requestCodeStorage
                )
            } else {
                saveQrCodeToGallery()
            }
        }
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == requestCodeStorage) {
            // An empty grantResults array, as when the request is interrupted, counts as a denial.
            // The dialog's button leads to the permission settings through judgePermission.
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                DialogHelper.showDialog(
                    this@MerchantQrCodeFragment.requireContext(),
                    getString(R.string.permission_for_save_pic_tips),
                    getString(R.string.tips_open_permission),
                    getString(R.string.settings),
                    object : ButtonClickListener {
                        override fun onButtonClick() {
                            PermissionUtils().judgePermission(this@MerchantQrCodeFragment.activity)
                        }
                    })
            } else {
                saveQrCodeToGallery()
            }
        }
    }

    private fun requestInstaPayQr(item: ItemStoreInfo) {

        val params = InstaPayQrParams()
        // The server is asked for a person-to-merchant code bound to this store's id.
        params.codeType = "P2M"
        params.shopId = item.id

        LoadDialog.show(context)

        // LoginValidCallback's own onSuccess and onComplete handling runs first in each override.
        sendRequest(TradeRequests.getInstaPayQrCode2(params), object : LoginValidCallback<InstaQrData>(context) {
            override fun onSuccess(data: InstaQrData?) {
                super.onSuccess(data)
                // A null payload keeps the previous URL and the QR code already shown.
                data?.apply {
                    receiptCodeUrl = url
                    drawQrCode()
                }
            }

            override fun onComplete() {
                super.onComplete()
                // The dismiss is placed in onComplete, so the loading dialog closes whether the
                // request succeeds or fails.
                LoadDialog.dismiss(this@MerchantQrCodeFragment.context)
            }
        })

    }

    private fun saveQrCodeToGallery() {
        headBitmap?.also {

            val qrUtil = QRUtil()
            try {
                // The code, logo, amount, remark constant, merchant type and store name are laid
                // out in a view. That view is rendered at the full screen size into one bitmap.
                var saveViewBitmap = QRUtil.createViewBitmap(
                    qrUtil.getViewLayout(
                        context,
                        receiptCodeUrl,
                        headBitmap,
                        amount.toString(),
                        QrConstant.QR_CODE_REMARK_PH,
                        QrConstant.QR_TYPE_MERCHANT,
                        storeInfo?.storeName
                    ),
                    ScreenUtils.getScreenWidth(),
                    ScreenUtils.getScreenHeight()
                );

                // The first element of the returned pair is the success flag.
                val saved = JCFileUtil.addJpgSignatureToGallery(
                    requireContext(),
                    saveViewBitmap,
                    "qr_code_merchant"
                ).first
                // 提示类型：1 保存成功，2 保存失败
                ToastUtil.showToast(
                    context, if (saved) 1 else 2,
                    if (saved) resources.getString(R.string.save_qr_code_to_gallery_success_hint) else resources.getString(
                        R.string.save_qr_code_to_gallery_error_hint
                    )
                )
            } catch (e: WriterException) {
                // Only WriterException is caught here, so any other exception from rendering or
                // saving propagates to the click handler.
                e.printStackTrace();
            }

        }
    }

    private fun drawQrCode() {
        // The result replaces headBitmap, so each later draw passes the already modified logo back
        // through modifyLogo.
        headBitmap = QRUtil.modifyLogo(context, null, headBitmap);
        try {
            qrCodeBitmap = QRUtil.createCode(receiptCodeUrl, headBitmap);
            view!!.findViewById<ImageView>(R.id.iv_code).setImageBitmap(qrCodeBitmap);

        } catch (e: Exception) {
            // If encoding or view lookup fails, the ImageView keeps its previous image.
            e.printStackTrace();
        }

    }

    companion object {
        /**
         * This value ties the save button's permission request to its result handler.
         */
        private val requestCodeStorage: Int = 1001

        fun newInstance(): MerchantQrCodeFragment {
            // The arguments bundle is empty; the fragment gets its data from the host activity
            // instead.
            val bundle = Bundle();

            val fragment = MerchantQrCodeFragment();
            fragment.arguments = bundle;

            return fragment;
        }
    }
}
