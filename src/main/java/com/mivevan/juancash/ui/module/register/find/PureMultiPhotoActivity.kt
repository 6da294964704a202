/*
 * Edits a list of photo URLs in a four-column grid, capped at a maximum count. The caller's title,
 * maximum and existing URLs arrive as intent extras. A trailing add placeholder opens the gallery,
 * and picked files are uploaded. The returned URLs join the list, and delete or preview act on
 * single items. The adapter renders the shared imageList, which every change rebuilds so the
 * placeholder stays last. Leaving through back or complete hands the real URLs back, but only if
 * something changed.
 */
package com.mivevan.juancash.ui.module.register.find

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.entity.LocalMedia
import com.mivevan.juancash.R
import com.mivevan.juancash.api.MerchantRepository
import com.mivevan.juancash.api.UploadRepository
import com.mivevan.juancash.bean.pmerchant.ImageVO
import com.mivevan.juancash.bean.pmerchant.store.ItemStoreInfo
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.WatchLargePhotoActivity
import com.mivevan.juancash.ui.module.certifacate.basic.PictureHelper
import com.mivevan.juancash.ui.module.receivables.merchant.MerchantPhotoAdapter
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.net.LoginValidCallback

class PureMultiPhotoActivity : RequestActivity() {
    private var title: String? = "Photo"
    /**
     * Shared with the adapter. Real photos come first, then at most one placeholder with isAdd
     * true, present only while the list holds fewer than maxSize entries.
     */
    val imageList: MutableList<ImageVO> = ArrayList()
    lateinit var adapter: MerchantPhotoAdapter
    /**
     * Overwritten from the intent in initView, where 1 is used if the extra is missing.
     */
    var maxSize = 2
        private set
    /**
     * Set only by a deletion or a successful upload, so the URLs loaded at start never count as a
     * change by themselves.
     */
    var changed = false

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_multi_photo)
        initView()
        initListener()
    }

    private fun initListener() {
        findViewById<TitleBar>(R.id.title_bar)
            .setBackListener { onBackPressed() }
        findViewById<RecyclerView>(R.id.rv_photos).addItemDecoration(
            GridSpacingItemDecoration(
                4,
                com.blankj.utilcode.util.ConvertUtils.dp2px(2f),
                false
            )
        )
        // Four spans here match the four-column spacing decoration added above.
        findViewById<RecyclerView>(R.id.rv_photos).layoutManager =
            GridLayoutManager(this, 4)
        // Complete goes through onBackPressed so it hands back the same result as the back button.
        findViewById<Button>(R.id.bt_complete).setOnClickListener { v: View -> onBackPressed() }
    }

    private fun initView() {
        title = intent.getStringExtra(titleKey)
        maxSize = intent.getIntExtra(maxSizeKey, 1)
        findViewById<TitleBar>(R.id.title_bar).setTitle(title)
        setupAdapter()
    }

    private fun setupAdapter() {
        adapter = MerchantPhotoAdapter(
            this,
            imageList,
            getmGlideRequest(),
            object : MerchantPhotoAdapter.PhotoActionListener {
                override fun onAddClick(position: Int) {
                    // The size counts the placeholder. With maxSize 2, one photo plus the
                    // placeholder gives size 2, which passes, and the gallery may pick 2 - 2 + 1 =
                    // 1 more.
                    if (imageList.size < maxSize + 1) {
                        PictureHelper.openGalleryNoCrop(
                            this@PureMultiPhotoActivity,
                            getRequestCode(),
                            maxSize - imageList.size + 1
                        )
                    } else {
                        showToast(
                            String.format(
                                getString(R.string.max_photos_can_select),
                                maxSize.toString()
                            )
                        )
                    }
                }

                override fun onPreviewClick(position: Int, imageVO: ImageVO) {
                    WatchLargePhotoActivity.startWithPhotoUrl(this@PureMultiPhotoActivity, imageVO.imageUrl)
                }

                override fun onDeleteClick(position: Int, imageVO: ImageVO) {
                    removeImage(imageVO)
                }
            })
        // A missing or empty list still goes through addImageUrls, so the placeholder is added to
        // an empty grid.
        var urls = intent.getStringArrayListExtra(photosKey)
        findViewById<RecyclerView>(R.id.rv_photos).adapter = adapter
        if (urls == null || urls.isEmpty()) {
            urls = ArrayList()
        }
        addImageUrls(urls)
    }

    /**
     * New URLs are appended after the current entries, then placeholders are removed and one is
     * re-added at the end if there is room. With maxSize 2, [A, placeholder] plus [B] becomes [A,
     * placeholder, B], then [A, B], and being full it gets no placeholder.
     */
    fun addImageUrls(imageUrls: List<String>) {
        for (s in imageUrls) {
            val imageVO = ImageVO()
            imageVO.imageUrl = s
            imageVO.isAdd = false
            imageList.add(imageVO)
        }
        // Removing through the iterator avoids a ConcurrentModificationException while the list is
        // walked.
        val iterator = imageList.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().isAdd) {
                iterator.remove()
            }
        }
        addPlaceholderIfNeeded()
        adapter.notifyDataSetChanged()
    }

    private fun removeImage(imageVO: ImageVO) {
        // Any deletion marks the list as changed, so back returns a result even if nothing was
        // uploaded.
        changed = true
        imageList.remove(imageVO)
        val iterator = imageList.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().isAdd) {
                iterator.remove()
            }
        }
        // Deleting from a full list brings the placeholder back. With maxSize 2, [A, B] minus B
        // becomes [A], then [A, placeholder].
        if (imageList.size < maxSize) {
            val imageVO1 = ImageVO()
            imageVO1.isAdd = true
            imageList.add(imageVO1)
        }
        adapter.notifyDataSetChanged()
    }

    private fun addPlaceholderIfNeeded() {
        // Adds a single placeholder per call, so callers first strip any old one.
        if (imageList.size < maxSize) {
            val imageVO = ImageVO()
            imageVO.isAdd = true
            imageList.add(imageVO)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // REQUEST_CODE is the code onAddClick passes via getRequestCode, so only gallery results
        // reach the upload.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            val selectList: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
            // Picked media become files for upload, and the dialog shown next is dismissed in
            // onComplete.
            val files = MerchantRepository.toFileList(selectList)
            LoadDialog.show(this)
            execute(
                UploadRepository.uploadFiles(files),
                object : LoginValidCallback<List<String>?>(this@PureMultiPhotoActivity) {
                    override fun onSuccess(response: List<String>?) {
                        super.onSuccess(response)
                        changed = true
                        // The server's URLs are appended as new photos. A null reply adds nothing,
                        // but changed has already been set.
                        response?.run { addImageUrls(this) }
                    }

                    override fun onComplete() {
                        super.onComplete()
                        LoadDialog.dismiss(this@PureMultiPhotoActivity)
                    }
                })
        }
    }

    override fun onBackPressed() {
        if (changed) {
            val intent = Intent()
            // Only real photos are returned and placeholders are skipped. An empty list attaches
            // no URL extra but still sets RESULT_OK.
            if (imageList.size > 0) {
                val list: MutableList<String?> = ArrayList()
                for (imageVO in imageList) {
                    if (!imageVO.isAdd) {
                        list.add(imageVO.imageUrl)
                    }
                }
                intent.putExtra(uploadUrlKey, list as ArrayList<String?>?)
            }
            // With no change, setResult is never called, so the caller sees the default cancelled
            // result.
            setResult(Activity.RESULT_OK, intent)
        }
        super.onBackPressed()
    }

    companion object {
        val titleKey: String
            get() = "key_title"
        val photosKey: String
            get() = "key_photos"
        val maxSizeKey: String
            get() = "key_max_size"
        val uploadUrlKey: String
            get() = "key_upload_url"
        /**
         * Internal code for the gallery pick, separate from the requestCode that start uses for
         * this activity's own result.
         */
        private const val REQUEST_CODE = 123

        fun start(
            activity: AppCompatActivity,
            title: String,
            maxSize: Int?,
            list: ArrayList<String>?,
            storeInfo: ItemStoreInfo?,
            requestCode: Int
        ) {
            val intent = Intent(activity, PureMultiPhotoActivity::class.java)
            intent.putExtra(titleKey, title)
            intent.putExtra(maxSizeKey, maxSize)
            // A null list adds no extra, and setupAdapter then starts from an empty list.
            list?.let { intent.putStringArrayListExtra(photosKey, list) }
            activity.startActivityForResult(intent, requestCode)
        }

        fun getRequestCode(): Int = REQUEST_CODE
    }
}
