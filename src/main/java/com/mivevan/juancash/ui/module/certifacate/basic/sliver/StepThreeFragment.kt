/*
 * Third verify step: the user uploads one document photo and draws a signature, each tied to an
 * apply item chosen by VerifyApplyFilter (the first Type3 item and the first Type2 item). initData
 * fills both previews from image URLs the server already has, marks step 3 and wires the clicks. A
 * gallery pick or a finished PaintSignatureActivity comes back through onActivityResult, which
 * sets uploadVerifyId and calls uploadFile. A successful upload stores the returned VerifyData,
 * updates the flags and posts a VerifyDataHolder over EventBus, and this fragment also receives
 * that event while it is attached.
 */
package com.mivevan.juancash.ui.module.certifacate.basic.sliver

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import com.luck.picture.lib.PictureSelector
import com.mivevan.juancash.R
import com.mivevan.juancash.api.VerifyRepository
import com.mivevan.juancash.bean.verify.VerifityApplyVO
import com.mivevan.juancash.bean.verify.VerifyData
import com.mivevan.juancash.event.VerifyDataHolder
import com.mivevan.juancash.ui.module.WatchLargePhotoActivity
import com.mivevan.juancash.ui.module.certifacate.basic.PictureHelper
import com.mivevan.juancash.ui.module.certifacate.basic.VerifyApplyFilter
import com.mivevan.juancash.ui.module.certifacate.basic.signature.PaintSignatureActivity
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.common.imgload.LoadManager
import com.mivevan.juancash.util.net.LoginValidCallback
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StepThreeFragment : StepFragment() {
    /**
     * Id of the first Type3 apply item; it is copied into uploadVerifyId before a photo upload.
     */
    private var verifityId: Int = 0
    /**
     * Id of the first Type2 apply item; it is copied into uploadVerifyId before a signature
     * upload.
     */
    private var signatureVerifyId: Int = 0
    /**
     * The only flag that updateNextButton reads. It is set once a photo URL exists or a photo
     * upload succeeds.
     */
    private var nextEnabled = false
    private var hasSignature = false
    /**
     * Holds either the server URL or the local compressed path. When it is empty, tapping the
     * photo frame opens the gallery instead of the large view.
     */
    private var photoPath: String = ""
    private var signaturePath: String = ""

    /** 当前上传文件对应的认证项 id */
    private var uploadVerifyId = 0




    override fun getLayoutId(): Int = R.layout.fragment_stepthree

    override fun initData() {
        super.initData()
        titleBar?.setTitle(getString(R.string.upload_certification))

        // 1) 底部证件照（Type3）
        VerifyApplyFilter.instance
            .getFirstType3Apply(getVerifyData() ?: VerifyData())
            ?.also { v3 ->
                verifityId = v3.verifityId
                // A null or empty URL skips the let, so the elvis runs updatePhotoState(false). A
                // non-empty URL shows the preview and enables Next.
                v3.imageUrl
                    .takeIf { !TextUtils.isEmpty(it) }
                    ?.let {
                        nextEnabled = true
                        photoPath = it
                        updatePhotoState(true)
                    }
                    ?: updatePhotoState(false)
            }
        setStepProgress(3)

        // 2) 初始化 Signature（Type2）
        initSignature()

        // Must run after the Type3 lookup, because that lookup may set nextEnabled.
        updateNextButton()
        bindClickListeners()

    }

    override fun lazyLoad() {
    }

    override fun initView(root: View) {
    }


    /* —— enable 状态更新统一出口 —— */
    private fun updateNextButton() {
        view!!.findViewById<Button>(R.id.bt_next).isEnabled = nextEnabled
    }

    /* —— 绑定点击 —— */
    private fun bindClickListeners() {
        // 1) 上传证件照
        view!!.findViewById<ImageView>(R.id.iv_add).setOnClickListener { onAddClick(it) }
        // Opens the gallery when there is no photo yet; otherwise opens the large view.
        view!!.findViewById<FrameLayout>(R.id.iv_add_layout).setOnClickListener { onAddLayoutClick(it) }
        view!!.findViewById<ImageView>(R.id.iv_reupload_video).setOnClickListener { onReuploadVideoClick(it) }

        // 2) 底部下一步
        view!!.findViewById<Button>(R.id.bt_next).setOnClickListener { onNextClick(it) }
    }


    private fun initSignature() {
        val signatureApply = VerifyApplyFilter.instance.getFirstType2Apply(getVerifyData() ?: VerifyData())
        if (signatureApply != null) signatureVerifyId = signatureApply.verifityId
        // A blank URL counts as no signature, so the placeholder stays visible.
        signatureApply?.imageUrl?.takeIf { it.isNotBlank() }?.let {
            hasSignature = true
            signaturePath = it
            view!!.findViewById<ImageView>(R.id.iv_edit_signature).visibility = View.VISIBLE
            view!!.findViewById<ImageView>(R.id.iv_signature).visibility = View.GONE
            LoadManager.instance.glideLoadRequest(sliverActivity, view!!.findViewById<ImageView>(R.id.iv_signature_content), it)
        }
        view!!.findViewById<ImageView>(R.id.iv_edit_signature).setOnClickListener { v -> onSignatureEditClick(v) }
        // Captures the signatureApply found here. Later clicks compare against this item but
        // prefer signaturePath.
        view!!.findViewById<FrameLayout>(R.id.iv_signature_layout).setOnClickListener { v -> onSignatureLayoutClick(signatureApply, v) }
    }


    private fun openSignature() {
        PaintSignatureActivity.startFromFragment(this@StepThreeFragment,REQUEST_CODE_SIGNATURE,PaintSignatureActivity.modeVerify,uploadVerifyId)
    }

    private fun openGallery() {
        PictureHelper.openFragmentGallery(this@StepThreeFragment, REQUEST_CODE_PICK_PHOTO, 1)
    }

    /* —— 业务逻辑方法 —— */
    private fun onNextClick(view: View) {
        // Reports index 3; the listener is bound by create.
        listener?.onIndexSelected(3)
    }

    private fun onAddClick(view: View) {
        openGallery()
    }

    private fun onAddLayoutClick(view: View) {
        if (TextUtils.isEmpty(photoPath)) {
            openGallery()
        } else {
            context?.let { WatchLargePhotoActivity.startWithPhotoUrl(it,photoPath) }
        }
    }

    private fun onReuploadVideoClick(view: View) {
        openGallery()
    }

    private fun onSignatureLayoutClick(signature: VerifityApplyVO?, view: View) {
        // Opens the drawing screen only when neither the server URL nor a local path exists.
        // Otherwise it shows signaturePath, or the server URL when that path is empty.
        if (TextUtils.isEmpty(signature?.imageUrl) && TextUtils.isEmpty(signaturePath)) {
            openSignature()
        } else {
            context?.let { WatchLargePhotoActivity.startWithPhotoUrl(it,if (!TextUtils.isEmpty(signaturePath)) signaturePath else (signature?.imageUrl ?: "")) }
        }
    }

    private fun onSignatureEditClick(view: View) {
        openSignature()
    }

    private fun updatePhotoState(hasPhoto: Boolean) {
        showPhotoPreview(hasPhoto)
    }

    private fun showPhotoPreview(show: Boolean) {
        if (show) {
            // Holds either a server URL or a local file path.
            val mUpload = photoPath // uri 或者 file 路径
            view!!.findViewById<ImageView>(R.id.iv_add).visibility = View.GONE
            LoadManager.instance.glideLoadRequest(
                sliverActivity,
                view!!.findViewById<ImageView>(R.id.iv_add_content),
                mUpload
            )

            view!!.findViewById<ImageView>(R.id.iv_reupload_video).visibility = View.VISIBLE
        } else {
            view!!.findViewById<ImageView>(R.id.iv_add).visibility = View.VISIBLE
            view!!.findViewById<ImageView>(R.id.iv_reupload_video).visibility = View.GONE
        }
    }

    private fun showSignaturePreview() {
        view!!.findViewById<ImageView>(R.id.iv_signature).visibility = View.GONE
        view!!.findViewById<ImageView>(R.id.iv_edit_signature).visibility = View.VISIBLE
        LoadManager.instance.glideLoadRequest(
            sliverActivity,
            view!!.findViewById<ImageView>(R.id.iv_signature_content),
            signaturePath // uri 或者 file 路径
        )
    }

    /**
     * Uploads to the item in uploadVerifyId, so callers must set that first. mCode selects which
     * flag a success sets.
     */
    private fun uploadFile(mCode: Int,file: File) {
        LoadDialog.show(context)
        val job = VerifyRepository.commitVerifityDataForeignerOnlyPassport2(uploadVerifyId,0,file)
        sendRequest(job, object : LoginValidCallback<VerifyData>(context) {
            override fun onError(e: Throwable?) {
                super.onError(e)
                showToast(getString(R.string.upload_file_failed))
            }

            override fun onComplete() {
                super.onComplete()
                // Closes the dialog opened above; onError only shows a toast.
                LoadDialog.dismiss(this@StepThreeFragment.context)
            }

            override fun onSuccess(t: VerifyData?) {
                super.onSuccess(t)
                // A null result leaves the flags unchanged and shows no success toast.
                t?.also { tt ->
                    this@StepThreeFragment.setVerifyData(tt)

                    // For example, 102 (signature) sets hasSignature only, so bt_next keeps its
                    // state; 101 sets nextEnabled, and bt_next becomes enabled.
                    when (mCode) {
                        REQUEST_CODE_SIGNATURE -> hasSignature = true
                        else -> nextEnabled = true
                    }
                    updateNextButton()
                    // This fragment is also registered, so onMessageEvent calls setVerifyData
                    // again with the same object.
                    EventBus.getDefault().post(VerifyDataHolder(tt))
                    showToast(getString(R.string.upload_file_success))
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results change nothing.
        if (resultCode == Activity.RESULT_OK) {
            val file:File
            when (requestCode) {
                REQUEST_CODE_PICK_PHOTO -> {
                    // Takes the compressed path of the first selected item.
                    val compressPath = PictureSelector.obtainMultipleResult(data)?.get(0)?.compressPath
                    file = File(compressPath)
                    // Set before uploadFile, which reads it.
                    uploadVerifyId = verifityId
                    photoPath = compressPath ?: ""
                    updatePhotoState(true)
                }
                REQUEST_CODE_SIGNATURE -> {
                    // The drawing screen returns the image path in the "file" extra; if it is
                    // missing, the path is empty.
                    file = File(data?.extras?.getString("file") ?: "")
                    uploadVerifyId = signatureVerifyId
                    signaturePath = file.absolutePath
                    showSignaturePreview()
                }
               else ->  return
            }
            // Only the two known request codes reach this point; any other code returns earlier.
            uploadFile(requestCode,file)

        }
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registration here is paired with the unregister in onDetach, so events arrive only while
        // the fragment is attached.
        EventBus.getDefault().register(this)
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)  // 主线程消费
    fun onMessageEvent(event: VerifyDataHolder) {
        // Events without data are ignored.
        event.verifyData?.let {
            this@StepThreeFragment.setVerifyData(it)
        }
    }



    companion object {
        private const val REQUEST_CODE_PICK_PHOTO = 101
        private const val REQUEST_CODE_SIGNATURE   = 102

        /**
         * Exposes the private signature request code, 102, outside the companion.
         */
        val signatureRequestCode: Int
            get() = REQUEST_CODE_SIGNATURE

        /**
         * listener is lateinit, so create binds it before onNextClick can use it.
         */
        fun create(listener: VerifySliverActivity.IndexListener): StepFragment {
            val f = StepThreeFragment()
            f.bindListener(listener)
            return f
        }
    }

}
