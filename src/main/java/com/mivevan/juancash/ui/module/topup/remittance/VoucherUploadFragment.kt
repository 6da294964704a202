/*
 * Lets the user pick one voucher image from the gallery once camera and storage permissions are
 * granted, shows a preview, and uploads the image with the host activity's card and amount.
 * onCreate sets the permissions to request, and initData sets a permission listener that opens the
 * gallery and sends both upload buttons to requestPermission. onActivityResult keeps the picked
 * compressed path in voucherPath and voucherFile, and it enables the confirm button only when that
 * image decodes. submitVoucher sends voucherFile. It casts the host to OfflineRemittanceActivity,
 * so the fragment must be hosted there.
 */
package com.mivevan.juancash.ui.module.topup.remittance

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.tools.PictureFileUtils
import com.mivevan.juancash.R
import com.mivevan.juancash.api.RemittanceRepository
import com.mivevan.juancash.base.fragment.CameraPermissionFragment
import com.mivevan.juancash.base.fragment.CameraPermissionFragment.OnPermissionGrantedListener
import com.mivevan.juancash.ui.module.certifacate.basic.PictureHelper
import com.mivevan.juancash.ui.module.withdrawa.WithdrawaBankSuccessActivity
import com.mivevan.juancash.ui.view.custom.RoundButton
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.net.LoginValidCallback
import java.io.File

class VoucherUploadFragment : CameraPermissionFragment() {

    private var listener2: OfflineRemittanceActivity.StepCallback? = null
    var voucherPath: String? = null
    /**
     * Stays null until a gallery result arrives, and submitVoucher does nothing while it is null.
     */
    var voucherFile: File? = null

    /**
     * This overload takes a StepCallback. The permission listener is set in initData
     * through the inherited listener property.
     */
    fun setListener(listener: OfflineRemittanceActivity.StepCallback) {
        listener2 = listener
    }

    override fun getLayoutId(): Int = R.layout.remittance_fragment_voucher

    override fun initData() {
        super.initData()

        // Set up permission callback
        context?.let {
            // Runs after permission is granted. It passes this fragment and the shared
            // requestCode, so onActivityResult can tell the gallery's result from other results.
            listener = object : OnPermissionGrantedListener {
                override fun onPermissionGranted() {
                    // Clears the picture selector's cache folders, including the image cache,
                    // before each new pick.
                    PictureFileUtils.deleteAllCacheDirFile(this@VoucherUploadFragment.context)
                    PictureFileUtils.deleteCacheDirFile(this@VoucherUploadFragment.context, PictureMimeType.ofImage())
                    PictureHelper.openFragmentGallery(
                        this@VoucherUploadFragment,
                        requestCode,
                        1
                    )
                }
            }
        }

        // Upload button click
        requireView().findViewById<ImageView>(R.id.iv_upload).setOnClickListener {
            requestPermission()
        }

        // Re-upload button click
        requireView().findViewById<RoundButton>(R.id.btn_re_upload).setOnClickListener {
            requestPermission()
        }

        // Confirm button click
        requireView().findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            submitVoucher()
        }
    }

    override fun loadData() {
        // Nothing to load initially
    }

    override fun onActivityResult(requestCode1: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode1, resultCode, data)
        // Cancelled picks and results for other request codes are ignored, so any voucher chosen
        // earlier stays in place.
        if (resultCode == Activity.RESULT_OK && requestCode1 == requestCode && data != null) {
            val selectList = PictureSelector.obtainMultipleResult(data)
            // Only the first selection is used, and the compressed copy is used rather than the
            // original file.
            val path = selectList[0].compressPath
            voucherPath = path
            voucherFile = File(path)

            // Show voucher image
            val bitmap = BitmapFactory.decodeFile(path,
                android.graphics.BitmapFactory.Options().apply { inSampleSize = 2 })
            // If decoding fails, the path and file are still stored, but the preview stays hidden
            // and confirm is not enabled here.
            bitmap?.let {
                requireView().findViewById<CardView>(R.id.card_voucher).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_voucher).setImageBitmap(it)
                requireView().findViewById<Button>(R.id.btn_confirm).isEnabled = true
            }
        }
    }

    private fun submitVoucher() {
        val activity = this.activity as OfflineRemittanceActivity

        // Returns without any message when no voucher has been picked or the activity has no
        // remittance card.
        val file = voucherFile ?: return

        val card = activity.remittanceCard ?: return

        // The dialog is dismissed both in onSuccess and in onComplete.
        LoadDialog.show(context)
        val req = RemittanceRepository.instance.commitApply2(card.id, file, activity.amount)
        sendRequest(req, object : LoginValidCallback<String>(context) {
            override fun onSuccess(t: String?) {
                super.onSuccess(t)
                LoadDialog.dismiss(this@VoucherUploadFragment.context)
                // The form activity is closed first, and then the success screen opens with the
                // same card and amount.
                activity.finish()
                WithdrawaBankSuccessActivity.start(
                    activity,
                    WithdrawaBankSuccessActivity.stepRemittance,
                    card,
                    activity.amount
                )
            }

            override fun onComplete() {
                super.onComplete()
                LoadDialog.dismiss(this@VoucherUploadFragment.context)
            }
        })
    }

    companion object {
        /**
         * The same code launches the gallery and matches its result in onActivityResult.
         */
        const val requestCode = 12

        fun newInstance(listener: OfflineRemittanceActivity.StepCallback): VoucherUploadFragment {
            val fragment = VoucherUploadFragment()
            fragment.setListener(listener)
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, which runs before the views exist, so the list is ready before either
        // upload button can be tapped.
        permissions = arrayOf(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }
}
