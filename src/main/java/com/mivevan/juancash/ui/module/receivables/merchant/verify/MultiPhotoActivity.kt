/*
 * Lets the user view, add and delete the photos attached to one store verification item, keeping a
 * local list in step with the server. The list starts from the StoreVerifyBean in the intent, each
 * image becomes a JPhoto, and an add tile is appended while fewer than maxUpload photos exist.
 * Picked images are uploaded, then the shop info is refetched and the list rebuilt, while
 * deletions are removed on the server first and then locally. Any successful change sets
 * hasChanges, so leaving the screen returns RESULT_OK to the caller.
 */
package com.mivevan.juancash.ui.module.receivables.merchant.verify

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.entity.LocalMedia
import com.mivevan.juancash.R
import com.mivevan.juancash.api.MerchantRepository
import com.mivevan.juancash.bean.JPhoto
import com.mivevan.juancash.bean.pmerchant.ImageVO
import com.mivevan.juancash.bean.pmerchant.StoreVerifyBean
import com.mivevan.juancash.bean.pmerchant.store.ItemStoreInfo
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.WatchLargePhotoActivity
import com.mivevan.juancash.ui.module.certifacate.basic.PictureHelper
import com.mivevan.juancash.ui.module.receivables.merchant.apply.DocumentApplyActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.net.LoginValidCallback

class MultiPhotoActivity:RequestActivity() {
    /**
     * Holds one JPhoto per image plus, when room remains, one add tile with isAdd set, so its size
     * counts that tile.
     */
    lateinit var photoList: MutableList<JPhoto>
    lateinit var adapter: PhotoAdapter
    var storeVerifyBean: StoreVerifyBean?=null

    private fun setupAdapter() {
        photoList = mutableListOf()
        adapter = PhotoAdapter(this,photoList, getmGlideRequest()
            , object : PhotoAdapter.OnPhotoClickListener {
                override fun onAddClick(position: Int) {
                    // The size includes the add tile: with maxUpload 2 and one photo the size is
                    // 2, below 3, and the gallery allows 2-2+1 = 1 more pick; with no photos it
                    // allows 2.
                    if (photoList.size < maxUpload+1) {
                        PictureHelper.openGalleryNoCrop(this@MultiPhotoActivity, requestCode, maxUpload-photoList.size+1)
                    } else {
                        showToast(String.format(getString(R.string.max_photos_can_select),maxUpload.toString()))
                    }
                }

                override fun onDeleteClick(position: Int, photo: JPhoto) {
                    deletePhoto(photo.id)
                }

                override fun onPreviewClick(position: Int, photo: JPhoto) {
                    WatchLargePhotoActivity.startWithPhotoUrl(this@MultiPhotoActivity, photo.url)
                }
            })
        findViewById<RecyclerView>(R.id.rv_photos).adapter = adapter
        val photos =  mutableListOf<ImageVO>()
        // With no bean or no URLs the list ends up holding only the add tile, and not even that
        // when maxUpload is 0.
        if(storeVerifyBean?.imageUrls!=null){
            photos.addAll(storeVerifyBean?.imageUrls!!)
        }
        setPhotos(photos)
    }

    @SuppressLint("CheckResult")
    private fun loadStoreInfo() {

        // Rebuilds the grid from the apply entry whose id equals storeId, so each photo carries
        // the server id that deletePhoto later sends.
        execute(
            MerchantRepository.getShopInfoV2(shopId),
            object : LoginValidCallback<ItemStoreInfo>(this@MultiPhotoActivity) {
                override fun onSuccess(t: ItemStoreInfo?) {
                    super.onSuccess(t)
                    if (t != null) {
                        var applyData =  t.applyDataVOS.filter { it.id==storeId }
                         var imageUrls = applyData[0].imageUrls
                        photoList.clear()
                        setPhotos(imageUrls)
                    }
                }
            })
    }

    /**
     * Set after a successful delete or upload and read only by onBackPressed.
     */
    var hasChanges = false
    /**
     * Complete and back both go through onBackPressed, so the result code is set in one place.
     */
    private fun onCompleteClick(v: View) {
        onBackPressed()
    }

    private fun onBackClick(v:View) {
        onBackPressed()
    }

    private fun onTemplateClick(v: View) {
        DocumentApplyActivity.start(this,DocumentApplyActivity.FROM_CUSTOMER)
    }

    @SuppressLint("CheckResult")
    private fun deletePhoto(id: Int) {
        execute(
            MerchantRepository.removeShopData(id.toLong()),
            object : LoginValidCallback<String>(this@MultiPhotoActivity) {
                override fun onSuccess(t: String?) {
                    super.onSuccess(t)
                    hasChanges = true
                    // Drops the deleted photo and the old add tile before addAddButton, so the
                    // grid never holds two add tiles; freeing a slot brings the tile back.
                    val list = photoList.filter { it.id != id && !it.isAdd }
                    photoList.clear()
                    photoList.addAll(list)
                    addAddButton()
                    adapter.notifyDataSetChanged()
                }
            })
    }

    /**
     * Callers must strip any old tile first; with maxUpload 0 no tile is ever added.
     */
    private fun addAddButton() {
        if (photoList.size < maxUpload) {
            photoList.add(JPhoto().apply {
                isAdd = true
            })
        }
    }

    private fun initListener() {
        findViewById<Button>(R.id.bt_complete).setOnClickListener { onCompleteClick(it) }
        findViewById<TitleBar>(R.id.title_bar).setBackListener({ onBackClick(it) })
        findViewById<RecyclerView>(R.id.rv_photos).addItemDecoration(GridSpacingItemDecoration(4, ConvertUtils.dp2px(2f), false))
        findViewById<RecyclerView>(R.id.rv_photos).layoutManager = GridLayoutManager(this, 4)
    }

    var shopId:Long = 0
    var storeId:Int=0
    private var title: String?="Photo"
    /**
     * Overwritten in initView by the bean's maxUpload, or 0 when the bean or value is absent.
     */
    var maxUpload=2
    private fun initView() {
        title = intent.getStringExtra(titleKey)
        shopId = intent.getLongExtra(shopIdKey,0)
        // storeId and maxUpload must be read before setupAdapter, which builds the list from the
        // same bean.
        storeVerifyBean = intent.getParcelableExtra(verifyBeanKey)
        storeId = storeVerifyBean?.id?:0
        maxUpload = storeVerifyBean?.maxUpload?:0
        // Only these two sourceKey values reveal the template button; for any other value its
        // visibility stays as the layout sets it.
        if(TextUtils.equals(storeVerifyBean?.sourceKey,"CUSTOMER_DATA")){
            findViewById<TextView>(R.id.bt_apply_document_template).visibility=View.VISIBLE
        }else if(TextUtils.equals(storeVerifyBean?.sourceKey,"TERMS_CONDITIONS")){
            findViewById<TextView>(R.id.bt_apply_document_template).visibility=View.VISIBLE
        }
        findViewById<TitleBar>(R.id.title_bar).setTitle(title)
        setupAdapter()
        findViewById<TextView>(R.id.bt_apply_document_template).setOnClickListener { onTemplateClick(it) }
    }

    /**
     * Replaces the whole list, mapping each ImageVO to a JPhoto with its URL and server id, then
     * adds the tile if room remains and redraws.
     */
    fun setPhotos(photos: List<ImageVO>) {
        photoList.clear()
        photos.forEach {
            photoList.add(JPhoto().apply {
                url = it.imageUrl
                id = it.id
            })
        }
        addAddButton()
        adapter.notifyDataSetChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // Compares against the companion's gallery code, not the code passed to start, which
            // only the calling screen uses.
            if (requestCode == MultiPhotoActivity.requestCode) {
                val photos: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                val repo = MerchantRepository
                val files = repo.toFileList(photos)
                LoadDialog.show(this)
                execute(
                    repo.uploadShop2(shopId, storeId,files,"2.0"),
                    object : LoginValidCallback<Any>(this@MultiPhotoActivity) {
                        override fun onComplete() {
                            super.onComplete()
                            LoadDialog.dismiss(this@MultiPhotoActivity)
                        }

                        override fun onSuccess(t: Any?) {
                            super.onSuccess(t)
                            hasChanges=true
                            loadStoreInfo()
                        }
                    })
            }
        }
    }

    companion object {
        private var titleKey = "key_title"
        private var shopIdKey = "key_shop_id"
        private var verifyBeanKey = "key_verify_bean"
        /**
         * Serves as the gallery request code; start takes a separate code for the caller's own
         * startActivityForResult.
         */
        private var requestCode = 123
        fun getShopIdKey() = shopIdKey
        fun getTitleKey() = titleKey
        fun getVerifyBeanKey() = verifyBeanKey
        fun getRequestCode() = requestCode
        fun start(context: AppCompatActivity, title: String,shopId:Long,verifyBean:StoreVerifyBean, requestCode:Int) {
            val intent = Intent(context,MultiPhotoActivity::class.java)
            intent.putExtra(getTitleKey(), title)
            intent.putExtra(getShopIdKey(), shopId)
            intent.putExtra(getVerifyBeanKey(), verifyBean)
            context.startActivityForResult(intent,requestCode)
        }
    }

    override fun onBackPressed() {
        if(hasChanges){
            // setResult must come before super.onBackPressed so the result is in place when the
            // activity finishes.
            setResult(Activity.RESULT_OK)
        }
        super.onBackPressed()
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_multi_photo)
        initView()
        initListener()
    }
}
