/*
 * Shows a verification item's images in a three-column grid, lets the user pick a new image and
 * upload it, and deletes images through server cancel calls. onInit reads the intent extras and
 * creates the path lists, then setUpViews wires the adapter and seeds the grid from the apply's
 * imageUrls list or its single imageUrl. imagePaths, selectedPaths and imageUrlBeans are kept
 * aligned by index, so a delete removes the same position from each. After each successful server
 * call the returned VerifyData is posted on EventBus as a VerifyDataHolder.
 */
package com.mivevan.juancash.ui.module.certifacate.views.image

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.framework.widget.dialog.listener.InputDialogCallback
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.mivevan.juancash.R
import com.mivevan.juancash.api.VerifyRepository
import com.mivevan.juancash.bean.verify.ImageUrlBean
import com.mivevan.juancash.bean.verify.VerifityApplyVO
import com.mivevan.juancash.bean.verify.VerifyData
import com.mivevan.juancash.event.VerifyDataHolder
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.certifacate.basic.VerifyApplyFilter
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.dialog.CommonDialogHelp
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.image.select.GlideEngine
import com.mivevan.juancash.util.net.LoginValidCallback
import java.io.File
import java.io.Serializable
import org.greenrobot.eventbus.EventBus

class PhotoSelectActivity : RequestActivity(){
    private var recyclerView: RecyclerView? = null
    private var adapter: ImageGridAdapter? = null
    /**
     * Paths shown in the grid, both server URLs and local file paths; the adapter is handed this
     * list on every refresh.
     */
    private var imagePaths:ArrayList<String>?=null
    /**
     * Grows and shrinks at the same indexes as imagePaths.
     */
    private var selectedPaths:ArrayList<String>?=null
    private var verifyApply: VerifityApplyVO?=null
    /**
     * Set when the picker opens and cleared in onActivityResult, so only a picker result leads to
     * an upload.
     */
    private var pickingImage=false
    private var verifyDes:String?=""

    /**
     * Server records for the images; a grid position below its size has a record that a delete
     * must cancel on the server.
     */
    private var imageUrlBeans = ArrayList<ImageUrlBean>()
    /**
     * Reused on each preview instead of allocating a new list.
     */
    private val localMedia: MutableList<LocalMedia> = ArrayList()
    private var accountType: String = ""


    companion object{
        /**
         * Writes extras under the same keys that onInit reads back; the apply object travels as a
         * Serializable.
         */
        fun start(context: Context, verifyApply: VerifityApplyVO?,accountType:String,verifyDes:String?=null) {
            val starter = Intent(context, PhotoSelectActivity::class.java)
            starter.putExtra("verify_key", verifyApply as Serializable?)
            starter.putExtra("VERIFY_DES", verifyDes)
            starter.putExtra("account_type", accountType)
            context.startActivity(starter)
        }

    }
    
    private fun setUpViews(){
        findViewById<TitleBar>(R.id.title_bar).setBackListener { finishOnBack(it) }
        findViewById<Button>(R.id.bt_next).setOnClickListener { finishOnNext(it) }
        // The adapter's limit falls back to 1 when the apply or its maxNum is null.
        adapter = ImageGridAdapter(this@PhotoSelectActivity,verifyApply?.maxNum?:1)
        recyclerView?.layoutManager = GridLayoutManager(this@PhotoSelectActivity, 3)
        adapter?.setImages(imagePaths)
        recyclerView?.adapter = adapter
        adapter?.setActionListener(object:ImageGridAdapter.ImageActionListener{
            override fun add() {
                pickingImage=true
                // onActivityResult ignores the request code and relies on the pickingImage flag
                // instead.
                ImagePicker.openPicker(this@PhotoSelectActivity, 1)
            }

            override fun onDelete(position: Int, images: MutableList<String>) {
                CommonDialogHelp.show2ActionSimple2(
                    this@PhotoSelectActivity, getString(R.string.delete_confirm_tips),object :
                        InputDialogCallback {
                        override fun onBtnConfirm(view: View?) {
                            if(position < imageUrlBeans.size){
                                // Picks between cancelling the whole apply and cancelling one
                                // image. For example, no imageUrls gives size 0 and id 0, so
                                // cancelApply2 runs; a single entry with id 5 goes to the else
                                // branch; two entries always go to the else branch.
                                val imageUrlSize = verifyApply?.imageUrls?.size ?: 0
                                var imageUrlId = 0L
                                if (imageUrlSize > 0) {
                                    imageUrlId = verifyApply?.imageUrls!![0]?.id ?: 0
                                }
                                if (imageUrlSize <= 1 && imageUrlId <= 0) {
                                    LoadDialog.show(this@PhotoSelectActivity)
                                    // Cancels by the apply's verifityId, or 0 when the apply is
                                    // null.
                                    execute(
                                        VerifyRepository.cancelApply2(verifyApply?.verifityId ?: 0, accountType),
                                        object : LoginValidCallback<VerifyData>(this@PhotoSelectActivity) {
                                            override fun onComplete() {
                                                super.onComplete()
                                                LoadDialog.dismiss(this@PhotoSelectActivity)
                                            }
                                            override fun onSuccess(data: VerifyData?) {
                                                super.onSuccess(data)
                                                if (data != null) {
                                                    // Local lists change only after the server returns
                                                    // non-null data, so a failed call leaves the grid as
                                                    // it was.
                                                    imagePaths?.removeAt(position)
                                                    selectedPaths?.removeAt(position)
                                                    imageUrlBeans.removeAt(position)
                                                    adapter?.setImages(imagePaths)
                                                    EventBus.getDefault().post(VerifyDataHolder(data))
                                                }
                                            }
                                        })
                                } else {
                                    LoadDialog.show(this@PhotoSelectActivity)
                                    execute(
                                        VerifyRepository.cancelOtherApplyVerify2(imageUrlBeans[position].id, accountType),
                                        object : LoginValidCallback<VerifyData>(this@PhotoSelectActivity) {
                                            override fun onComplete() {
                                                super.onComplete()
                                                LoadDialog.dismiss(this@PhotoSelectActivity)
                                            }
                                            override fun onSuccess(data: VerifyData?) {
                                                super.onSuccess(data)
                                                if (data != null) {
                                                    imagePaths?.removeAt(position)
                                                    selectedPaths?.removeAt(position)
                                                    imageUrlBeans.removeAt(position)
                                                    adapter?.setImages(imagePaths)
                                                    EventBus.getDefault().post(VerifyDataHolder(data))
                                                }
                                            }
                                        })
                                }
                            }else{
                                // No server record is held at this position, so the image is only dropped
                                // locally. The size guard keeps removeAt off an empty list.
                                if ((imagePaths?.size?:0) > 0) {
                                    imagePaths?.removeAt(position)
                                    selectedPaths?.removeAt(position)
                                    adapter?.setImages(imagePaths)
                                }
                            }
                        }
                        override fun onBtnCancel(view: View?) {
                        }
                    })
            }

            override fun onPreview(position: Int) {
                // Cleared on each preview so that earlier previews do not pile up. The preview is
                // built from imagePaths.
                localMedia.clear()
                imagePaths?.let {
                    for (i in it.indices) {
                        val media = LocalMedia()
                        media.path = imagePaths?.get(i) ?: ""
                        localMedia.add(media)
                    }
                    PictureSelector.create(this@PhotoSelectActivity).themeStyle(R.style.PictureSelectorStyle)
                        .isNotPreviewDownload(true)
                        .imageEngine(GlideEngine.createGlideEngine())
                        .openExternalPreview(position, localMedia)
                }
            }
        })
        // Seeding prefers the imageUrls list. When the list is empty, the single imageUrl is
        // wrapped in a bean. When both are missing, nothing is seeded.
        val imageUrlSize = verifyApply?.imageUrls?.size ?: 0
        if(imageUrlSize > 0){
            // The beans are added before their paths so that both lists start with the same
            // indexes.
            imageUrlBeans.addAll(verifyApply?.imageUrls?: ArrayList())
            addImageUrls(verifyApply?.imageUrls)
        }else{
            if(TextUtils.isEmpty(verifyApply?.imageUrl)){
                return
            }
            val imageUrlBean = ImageUrlBean()
            imageUrlBean.imageUrl = verifyApply?.imageUrl
            val list2 = ArrayList<ImageUrlBean>()
            list2.add(imageUrlBean)
            imageUrlBeans.addAll(list2)
            // Uses imageUrlBeans, which at this point holds only the wrapped bean.
            addImageUrls(imageUrlBeans)
        }
    }

    private fun finishOnBack(view: View){
        finish()
    }

    /**
     * The Next button only closes the screen; uploads have already happened when each image was
     * picked.
     */
    private fun finishOnNext(view: View){
        finish()
    }

    private fun finishOnTitleBack(view: View){
        finish()
    }

    /**
     * Adds every picked item to both lists and refreshes the grid once. On Android Q and later,
     * androidQToPath is used in place of path.
     */
    private fun addLocalMediaPaths(list: List<LocalMedia>) {
        for (e in list.indices) {
            val path =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) list[e].androidQToPath else list[e].path
            imagePaths?.add(path)
            selectedPaths?.add(path)
            android.util.Log.e("PhotoSelectActivity", "图片链接: $path")
        }
        adapter?.setImages(imagePaths)
    }
    /**
     * Adds one entry per bean to both lists, using an empty string for a null bean or URL, so that
     * indexes stay aligned with imageUrlBeans.
     */
    private fun addImageUrls(imageUrls: List<ImageUrlBean>?) {
        imageUrls?.run {
            for (e in indices) {
                val path = imageUrls[e]?.imageUrl ?: ""
                imagePaths?.add(path)
                selectedPaths?.add(path)
                android.util.Log.e("PhotoSelectActivity", "图片链接: $path")
            }
            adapter?.setImages(imagePaths)
        }
    }

    /**
     * Uploads one file for this apply, sending verifyId (0 when absent), verifyDes and
     * accountType. The grid is not refreshed here because the local path was already added before
     * the upload.
     */
    private fun uploadImage(imagePath: String) {
        LoadDialog.show(this@PhotoSelectActivity)
        val verifyId = verifyApply?.verifityId?:0
        execute(VerifyRepository.commitVerifityData2(verifyId,0,File(imagePath),verifyDes,accountType),
        object : LoginValidCallback<VerifyData?>(this@PhotoSelectActivity) {
            override fun onSuccess(data: VerifyData?) {
                super.onSuccess(data)
                if (data != null) {
                    // Rebuilds the server records from the returned data, filtered to this apply,
                    // so that later deletes use fresh ids.
                    val imageUrls=VerifyApplyFilter.instance.getImageUrlsOfApply(data,verifyApply)
                    // An empty filtered list gets one bean carrying the apply's imageUrl, so at
                    // least one record is held.
                    if(imageUrls!=null&&imageUrls.size==0){
                        val imageUrl=ImageUrlBean()
                        imageUrl.imageUrl=verifyApply?.imageUrl?:""
                        imageUrls.add(imageUrl)
                    }
                    imageUrlBeans.clear()
                    imageUrlBeans.addAll(imageUrls)
                    EventBus.getDefault().post(VerifyDataHolder(data))
                    showToast(getString(R.string.img_upload_sucess))
                }
            }

            override fun onComplete() {
                super.onComplete()
                LoadDialog.dismiss(this@PhotoSelectActivity)
            }

            // The local path added before the upload stays in the grid after this toast.
            override fun onError(e: Throwable?) {
                super.onError(e)
                showToast(getString(R.string.img_upload_fail))
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both a RESULT_OK result and the flag are needed; the flag is reset before the result is
        // handled.
        if (resultCode == RESULT_OK && pickingImage) {
            pickingImage=false
            val selectList: MutableList<LocalMedia> =
                PictureSelector.obtainMultipleResult(data)
            // Every returned item is added to the grid.
            addLocalMediaPaths(selectList)
            // Only the first item's compressed path is uploaded, read from a second
            // obtainMultipleResult call on the same intent.
            var compressImagePath:String = PictureSelector.obtainMultipleResult(data)[0].compressPath
            uploadImage(compressImagePath)
        }
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_photo_select)
        // The cast runs only when the extra is present, so verifyApply stays null otherwise and
        // later code falls back to its ?: defaults.
        if(intent?.getSerializableExtra("verify_key")!=null){
            verifyApply=intent?.getSerializableExtra("verify_key") as VerifityApplyVO
        }
        accountType = intent?.getStringExtra("account_type") ?: ""
        verifyDes = intent?.getStringExtra("VERIFY_DES") ?: ""
        // The lists must exist before setUpViews, because every add goes through ?. and would be
        // silently skipped on null.
        if(imagePaths==null){
            imagePaths=ArrayList()
        }
        if(selectedPaths==null){
            selectedPaths=ArrayList()
        }
        recyclerView=findViewById(R.id.recycler_view)
        // This back listener and the one set in setUpViews both just call finish.
        findViewById<TitleBar>(R.id.title_bar).setBackListener { finishOnTitleBack(it) }
        setUpViews()
    }
}
