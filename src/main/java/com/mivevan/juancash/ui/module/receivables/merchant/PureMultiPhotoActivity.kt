/*
 * Lets the user view, add and delete up to maxSize photos in a four-column grid and hands the
 * resulting URLs back to the caller. The caller starts it for a result, with a title, a limit and
 * optional initial URLs. The photos list holds the real images, followed by an "add" placeholder
 * whenever it has fewer than maxSize entries. The adapter renders that list. Picked images are
 * uploaded first, and only their returned URLs are stored. onBackPressed returns the URLs only if
 * photosChanged was set by a delete or an upload.
 */
package com.mivevan.juancash.ui.module.receivables.merchant

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.mivevan.juancash.R
import com.mivevan.juancash.api.MerchantRepository
import com.mivevan.juancash.api.UploadRepository
import com.mivevan.juancash.bean.pmerchant.ImageVO
import com.mivevan.juancash.bean.pmerchant.store.ItemStoreInfo
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.WatchLargePhotoActivity
import com.mivevan.juancash.ui.module.certifacate.basic.PictureHelper
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.net.LoginValidCallback

class PureMultiPhotoActivity : RequestActivity() {

    lateinit var adapter: MerchantPhotoAdapter
    private var title: String? = "Photo"
    private var storeInfo: ItemStoreInfo? = null
    /**
     * Replaced in initView by the intent extra, which falls back to 1.
     */
    private var maxSize = 2
    /**
     * Shared with the adapter, which is told to redraw after every change.
     */
    private val photos = mutableListOf<ImageVO>()
    /**
     * Set only by deletes and successful uploads. It decides whether onBackPressed sets a result.
     */
    private var photosChanged = false
    private fun initAdapter() {
        adapter = MerchantPhotoAdapter(this, photos, getmGlideRequest(), object : MerchantPhotoAdapter.PhotoActionListener {
            override fun onAddClick(position: Int) {
                // 照片限制
                if (getPhotos().size < getMaxSize() + 1) {
                    PictureHelper.openGalleryNoCrop(this@PureMultiPhotoActivity, getRequestCode(), getMaxSize() - getPhotos().size + 1)
                } else {
                    showToast(String.format(getString(R.string.max_photos_can_select), getMaxSize().toString()))
                }
            }

            override fun onPreviewClick(position: Int, vo: ImageVO) {
                WatchLargePhotoActivity.startWithPhotoUrl(this@PureMultiPhotoActivity, vo.imageUrl)
            }

            override fun onDeleteClick(position: Int, vo: ImageVO) {
                onPhotoRemoved(vo)
            }

        })

        // A missing photoList extra leaves list null, which is treated as an empty list.
        var list = intent.getStringArrayListExtra(photosKey)
        findViewById<RecyclerView>(R.id.rv_photos).adapter = adapter
        list = if (list.isNullOrEmpty()) {
            arrayListOf()
        } else list
        // The list cannot be null here after the empty-list substitution.
        this.setPhotoUrls(list!!)
    }

    private fun onPhotoRemoved(vo: ImageVO) {
        photosChanged = true
        photos.remove(vo)
        // Re-adds a placeholder when the list drops below maxSize, such as after deleting from a
        // full grid.
        addAddButton()
        adapter.notifyDataSetChanged()
    }

    private fun addAddButton() {
        // The count includes any placeholders already in the list.
        if (photos.size < maxSize) {
            val addVO = ImageVO()
            addVO.isAdd = true
            photos.add(addVO)
        }
    }

    private fun initListener() {
        findViewById<TitleBar>(R.id.title_bar).setBackListener { onBackPressed() }
        // Four columns with 2dp spacing. This matches the GridLayoutManager span count below.
        findViewById<RecyclerView>(R.id.rv_photos).addItemDecoration(GridSpacingItemDecoration(4, com.blankj.utilcode.util.ConvertUtils.dp2px(2f), false))
        findViewById<RecyclerView>(R.id.rv_photos).layoutManager = GridLayoutManager(this, 4)
        findViewById<Button>(R.id.bt_complete).setOnClickListener {
            onBackPressed()
        }
    }

    private fun initView() {
        title = intent.getStringExtra(titleKey)
        storeInfo = intent.getParcelableExtra(itemStoreInfoKey)
        maxSize = intent.getIntExtra(maxSizeKey, 1)
        findViewById<TitleBar>(R.id.title_bar).setTitle(title)
        initAdapter()
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_pure_merchant_multi_photos)
        initView()
        initListener()
    }

    companion object {
        private var titleKey = "key_title"
        private var itemStoreInfoKey = "key_item_store_info"
        private var photosKey = "key_photos"
        private var maxSizeKey = "key_max_size"
        private var uploadUrlKey = "key_upload_url"
        /**
         * Used only for the gallery picker. It is distinct from the request code the caller passes
         * to start.
         */
        private var requestCode = 123

        fun getItemStoreInfoKey(): String {
            return itemStoreInfoKey
        }

        fun getMaxSizeKey(): String {
            return maxSizeKey
        }

        fun getPhotosKey(): String {
            return photosKey
        }

        fun getTitleKey(): String {
            return titleKey
        }

        fun getUploadUrlKey(): String {
            return uploadUrlKey
        }

        fun getRequestCode(): Int {
            return requestCode
        }


        /**
         * @param maxSize :int 最大数量限制
         * @param photoList :List<string> 初始时候的图片列表
         */
        fun start(activity: AppCompatActivity, title: String, maxSize: Int? = null,
                  photoList: ArrayList<String>? = null, itemStoreInfo: ItemStoreInfo?, requestCode: Int) {
            val intent = Intent(activity, PureMultiPhotoActivity::class.java)
            intent.putExtra(getTitleKey(), title)
            intent.putExtra(getItemStoreInfoKey(), itemStoreInfo)
            // A null maxSize is put as is, and initView reads the value back with a default of 1.
            intent.putExtra(getMaxSizeKey(), maxSize)
            photoList?.let {
                intent.putStringArrayListExtra(getPhotosKey(), it)
            }
            // Results come back to the caller under uploadUrlKey through onBackPressed.
            activity.startActivityForResult(intent, requestCode)
        }

    }

    override fun onBackPressed() {
        // Without a change, no result is set, so the caller sees the default canceled result with
        // no data.
        if (photosChanged) {
            val intent = Intent()
            // photos is non-empty whenever a placeholder is present, so the URL list sent back can
            // be empty.
            if (photos.size > 0) {
                val list = mutableListOf<String?>()
                photos.forEach {
                    if (!it.isAdd)
                        list.add(it.imageUrl)
                }
                intent.putExtra(uploadUrlKey, ArrayList(list))
            }
            // Must come before super.onBackPressed, which finishes the activity.
            setResult(Activity.RESULT_OK, intent)
        }
        super.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the gallery picker's requestCode is handled, and only when the user confirmed a
        // selection.
        if (resultCode == Activity.RESULT_OK && requestCode == getRequestCode()) {
            // 图片选择
            val list = PictureSelector.obtainMultipleResult(data)
            val fileList = MerchantRepository.toFileList(list)
            // Dismissed in onComplete, so it closes whether the upload succeeds or fails.
            LoadDialog.show(this)
            // The uploaded URLs are appended to the existing photos, because setPhotoUrls clears
            // the list first.
            execute(UploadRepository.uploadFiles(fileList), object : LoginValidCallback<List<String>>(this@PureMultiPhotoActivity) {
                override fun onSuccess(responseEntity: List<String>?) {
                    super.onSuccess(responseEntity)
                    setPhotosChanged(true)
                    responseEntity?.let {
                        // With existing URLs [a] and uploaded [b, c], the result is [a, b, c].
                        // Placeholders are dropped before the rebuild.
                        val urls = photos.filter { vo -> !vo.isAdd }.mapNotNull { vo -> vo.imageUrl } + it
                        setPhotoUrls(urls)
                    }
                }

                override fun onComplete() {
                    super.onComplete()
                    LoadDialog.dismiss(this@PureMultiPhotoActivity)
                }
            })
        }
    }

    fun getPhotos(): List<ImageVO> {
        return photos
    }

    fun getMaxSize(): Int {
        return maxSize
    }

    fun setPhotoUrls(list: List<String>) {
        // Rebuilds the whole list from URLs: each becomes a real item, then the trailing
        // placeholder is added if there is room. It does not set photosChanged.
        photos.clear()
        var i = 0
        val size = list.size
        while (i < size) {
            val imageVO = ImageVO()
            imageVO.imageUrl = list[i]
            imageVO.isAdd = false
            photos.add(imageVO)
            i++
        }
        addAddButton()
        adapter.notifyDataSetChanged()
    }

    fun setPhotosChanged(photosChanged: Boolean) {
        this.photosChanged = photosChanged
    }

}
