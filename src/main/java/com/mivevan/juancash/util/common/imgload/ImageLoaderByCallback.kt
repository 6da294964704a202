/*
 * Loads an image from a URL as a Bitmap with Glide and hands it to a listener on the main thread.
 * loadImg submits the request with a LoadImgCallback attached. That callback calls doOnUiThread
 * with the decoded bitmap, or with a placeholder bitmap when the load fails. doOnUiThread then
 * moves the listener call onto the Android main thread.
 */
package com.mivevan.juancash.util.common.imgload

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.Looper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object ImageLoaderByCallback{

    /**
     * 以Bitmap加载图片，结果在主线程回调给listener，失败时回调占位图
     */
    @SuppressLint("CheckResult")
    fun loadImg(context: Context, url: String, resPlaceHolder:Int, listener: IImgLoadListener){
        // submit() runs the load without a view target, so the result reaches the caller only
        // through the RequestListener.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .listener(LoadImgCallback(context,resPlaceHolder,listener)).submit()
    }


    interface IImgLoadListener {

        /**
         * 加载完成，返回图片
         */
        fun onFinished(bitmap: Bitmap)
    }

    //参数会在callback中传递
    @SuppressLint("CheckResult")
    fun doOnUiThread(listener: IImgLoadListener,bitmap: Bitmap) {
        // A one-item Observable is used only to switch threads: the item is emitted on an io
        // thread, and the subscriber that calls the listener runs on the main thread.
        Observable.create<String> {emitter ->
            emitter.onNext("")
        }.subscribeOn(Schedulers.io())
         .observeOn(AndroidSchedulers.mainThread())
         .subscribe {
             val isMainThread = Looper.myLooper() == Looper.getMainLooper()
             listener.onFinished(bitmap)
         }
    }
}
