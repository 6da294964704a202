/*
 * Shows a merchant's receiving QR code, with a head image in its centre, inside the tab host
 * MerchantQRCodeActivity, and lets the user save a rendered copy to the gallery. loadData reads
 * the store from the host, fills in the store name and gets headBitmap, either from the launcher
 * icon or from HeadBitmapLoader for the shop photo; generateQrCode then draws the code into
 * iv_code. The save button checks write-storage permission. A grant, given at once or later
 * through onRequestPermissionsResult, leads to saveQrCodeToGallery, and a denial opens a dialog
 * whose confirm button calls PermissionUtils.judgePermission.
 */
package com.mivevan.juancash.ui.module.receivables.merchant.qrcode

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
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
import com.mivevan.juancash.util.PermissionUtils
import com.mivevan.juancash.util.common.DelayUtils
import com.mivevan.juancash.util.file.JCFileUtil
import com.mivevan.juancash.util.image.JBitmapUtil
import com.mivevan.juancash.util.image.qr.QRUtil
import com.mivevan.juancash.util.image.qr.QrConstant

class JcQrFragment : LazyLoadFragment() {
    /**
     * Set only in loadData, copied from the host activity, and readable from outside.
     */
    var storeInfo: ItemStoreInfo? = null
        private set
    private var qrCodeBitmap: Bitmap? = null
    /**
     * Stays null until loadData supplies an image, and saveQrCodeToGallery returns early while it
     * is null.
     */
    private var headBitmap: Bitmap? = null
    private var amount = 0.0
    /**
     * The text the QR code encodes; set from storeInfo.qrcodeUrl in loadData.
     */
    private var receiptCodeUrl: String? = ""
    private var shopPhotoUrl = ""

    /**
     * A request started here reports back through onRequestPermissionsResult under
     * REQUEST_STORAGE_PERMISSION.
     */
    private fun onSaveClick(view: View) {
        val writePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        if (ContextCompat.checkSelfPermission(requireContext(), writePermission) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(writePermission), REQUEST_STORAGE_PERMISSION)
        } else {
            saveQrCodeToGallery()
        }
    }

    private fun saveQrCodeToGallery() {
        // A tap while the shop photo is still loading, or when there is no store, does nothing and
        // shows no toast.
        if (headBitmap == null) return
        val qrUtil = QRUtil()
        try {
            // Rebuilds the whole layout from the URL, head image, amount and store name instead of
            // reusing qrCodeBitmap, then renders it at full screen size.
            val view = qrUtil.getViewLayout(
                context,
                receiptCodeUrl,
                headBitmap,
                amount.toString(),
                "",
                QrConstant.QR_TYPE_MERCHANT,
                storeInfo?.storeName
            )
            val bitmap = QRUtil.createViewBitmap(
                view,
                ScreenUtils.getScreenWidth(),
                ScreenUtils.getScreenHeight()
            )
            // The first value of the result is the success flag; toast type 1 is used for success
            // and 2 for failure.
            if (JCFileUtil.addJpgSignatureToGallery(requireContext(), bitmap, "qr_code_merchant").first) {
                ToastUtil.show(context, 1, resources.getString(R.string.save_success))
            } else {
                ToastUtil.show(context, 2, resources.getString(R.string.save_failed))
            }
        } catch (e: WriterException) {
            e.printStackTrace()
        }
    }

    private fun generateQrCode() {
        // headBitmap is overwritten with the modifyLogo result, so a later save uses the same logo
        // that was drawn into the code.
        headBitmap = QRUtil.modifyLogo(context, null, headBitmap)
        try {
            qrCodeBitmap = QRUtil.createCode(receiptCodeUrl, headBitmap)
            // If the view is gone when the delayed call runs, requireView throws
            // IllegalStateException and the general catch below swallows it.
            requireView().findViewById<ImageView>(R.id.iv_code).setImageBitmap(qrCodeBitmap)
        } catch (e: WriterException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_jc_qr_code

    override fun onFirstResume() {
        super.onFirstResume()
    }

    override fun loadData() {
        // The cast throws unless the host is MerchantQRCodeActivity, which sets storeInfo in
        // onInit before it adds this fragment.
        storeInfo = (activity as MerchantQRCodeActivity).storeInfo
        // With no store, the name and code stay empty, and saving then returns at once because
        // headBitmap is still null.
        storeInfo?.let { date ->
            receiptCodeUrl = date.qrcodeUrl
            requireView().findViewById<TextView>(R.id.tv_store_name)
                .text = if (TextUtils.isEmpty(date.storeName)) "" else date.storeName

            if (date.shopPhoto.isNullOrEmpty()) {
                headBitmap = JBitmapUtil.getBitmap(requireContext(), R.mipmap.ic_launcher)
                generateQrCode()
            } else {
                // 使用 HeadBitmapLoader 加载头像
                val loader = HeadBitmapLoader()
                loader.loadHeadBitmap(storeInfo?.shopPhoto ?: "", object : HeadBitmapLoader.HeadBitmapCallback {
                    override fun onBitmapLoaded(bitmap: Bitmap) {
                        headBitmap = bitmap
                        // The load callback does not call generateQrCode directly; it schedules it
                        // through DelayUtils after 50 ms.
                        DelayUtils.delayAction(object : DelayUtils.IDelayListener {
                            override fun onExecute() {
                                generateQrCode()
                            }
                        }, 50)
                    }
                })
            }
        }

        // Wired whether or not a store was found.
        requireView().findViewById<TextView>(R.id.tv_save).setOnClickListener { onSaveClick(it) }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            // An empty result (an interrupted request) or a denial shows the settings dialog.
            // A grant goes on to save.
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                val rationale = getString(R.string.permission_for_save_pic_tips)
                DialogHelper.showDialog(
                    requireContext(),
                    rationale,
                    getString(R.string.permission_setting),
                    getString(R.string.permission_cancel),
                    object : ButtonClickListener {
                        override fun onButtonClick() {
                            PermissionUtils().judgePermission(this@JcQrFragment.activity)
                        }
                    }
                )
            } else {
                saveQrCodeToGallery()
            }
        }
    }

    companion object {
        private const val REQUEST_STORAGE_PERMISSION = 1001

        /**
         * The Bundle stays empty because the fragment reads its data from the host activity, not
         * from arguments.
         */
        fun newInstance(): JcQrFragment {
            val fragment = JcQrFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }
}
