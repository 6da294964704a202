/*
 * Shows one image full screen in a PhotoView, loaded either from a URL through LoadManager or from
 * a drawable resource id. Each of the two start helpers puts one of these in the intent, and
 * tapping the photo closes the screen.
 */
package com.mivevan.juancash.ui.module

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.github.chrisbanes.photoview.PhotoView
import com.luck.picture.lib.R
import com.mivevan.juancash.R.id
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.util.common.imgload.LoadManager

class WatchLargePhotoActivity : RequestActivity() {
    companion object {
        val photoUrlKey = "key_photo_url"
        val resIdKey = "key_res_id"
        fun startWithPhotoUrl(context: Context, photoUrl: String?) {

            val intent = Intent()
            intent.putExtra(photoUrlKey, photoUrl)
            intent.setClass(context, WatchLargePhotoActivity::class.java)
            context.startActivity(intent)

        }

        fun startWithResId(context: Context, resId: Int) {
            val intent = Intent()
            intent.putExtra(resIdKey, resId)
            intent.setClass(context, WatchLargePhotoActivity::class.java)
            context.startActivity(intent)

        }
    }

    private var photoUrl: String? = null
    private var resId: Int = 0
    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(com.mivevan.juancash.R.layout.activity_watch_large_photo)
        // R here is the picture library's resource class, so the black color comes from that
        // library, while the layout above uses the app's own R.
        setNonTranslucentColor(R.color.black)

        findViewById<PhotoView>(id.iv_photo).setOnPhotoTapListener { view, x, y ->
            finish()
        }

        photoUrl = intent.getStringExtra(photoUrlKey)
        resId = intent.getIntExtra(resIdKey, 0)


        // A non-empty URL wins over a resource id; with no URL and resId at its default of 0, the
        // view stays empty.
        if (photoUrl.isNullOrEmpty()) {
            if (resId != 0) {
                findViewById<PhotoView>(id.iv_photo).setImageResource(resId)
            }
        } else {
            LoadManager.getInstance().glideLoadRequest(this, findViewById<PhotoView>(id.iv_photo), photoUrl ?: "", getmGlideRequest())
        }


    }
}
