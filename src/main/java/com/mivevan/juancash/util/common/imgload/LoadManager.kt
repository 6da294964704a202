/*
 * Holds one shared helper that loads URLs into ImageViews with Glide. Each load method first
 * resolves a GlideRequests through getGlidRequest. It then builds a request whose placeholder,
 * error and fallback images depend on the DisplayOption. Because every step uses safe calls, a
 * load silently does nothing when no GlideRequests can be resolved.
 */
package com.mivevan.juancash.util.common.imgload

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.mivevan.juancash.GlideApp
import com.mivevan.juancash.GlideRequests
import com.mivevan.juancash.R
import com.mivevan.juancash.ui.base.activity.RequestActivity

class LoadManager private constructor(){

    //默认以及加载失败的时候替换的图片资源
    private var defaultImg = R.mipmap.ic_load_default
    private var failedImg = R.mipmap.ic_load_default

    //默认glide
    private fun getGlidRequest(requests: GlideRequests?, context: Context?): GlideRequests? {
        var request = requests

        // Resolution order is the requests passed in, then the one held by a RequestActivity, then
        // GlideApp.with(context). The result is null only when both requests and context are null.
        if(request==null){
            request = when(context){
                is RequestActivity->context.getmGlideRequest()
                else ->null
            }
        }

        if(request==null&&context!=null){
            request = GlideApp.with(context!!)
        }
        return request
    }

    /**
     * 基于cash的加载
     */
    fun glideLoadCache(context: Context, iv: ImageView, imageUrl : String,option: ImageLoader.DisplayOption, requests: GlideRequests?=null) {
        var glidRequest =getGlidRequest(requests,context)
        // Only placeHolderResId is checked. With DisplayOption(NONE, R.x) this branch runs and R.x
        // is ignored. The other branch sets the error and fallback images but no placeholder.
        if(option.placeHolderResId == ImageLoader.DisplayOption.NONE){
                glidRequest?.load(imageUrl)?.diskCacheStrategy(DiskCacheStrategy.RESOURCE)?.into(iv)
        }else{
            glidRequest?.load(imageUrl)?.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                ?.error(option.loadErrorResId)
                ?.fallback(option.placeHolderResId)
                ?.into(iv)
        }

    }

    /**
     * 可以自配多图
     */
    fun glideLoadPlaceRequest(context: Context, iv: ImageView, imageUrl : String,option: ImageLoader.DisplayOption, requests: GlideRequests?=null) {
        var glidRequest =getGlidRequest(requests,context)

        // With a default DisplayOption both ids are NONE, so ic_load_default is shown while
        // loading and on error.
        if(option.placeHolderResId == ImageLoader.DisplayOption.NONE){
            glidRequest?.load(imageUrl)?.placeholder(defaultImg)?.error(failedImg)?.into(iv)
        }else{
            glidRequest?.load(imageUrl)?.placeholder(option.placeHolderResId)?.error(option.loadErrorResId)?.fallback(option.placeHolderResId)?.into(iv)
        }
    }

    /**
     * 基于glide的加载
     */
    fun glideLoadRequest(context: Context, iv: ImageView, imageUrl : String, requests: GlideRequests?=null) {
        var glidRequest =getGlidRequest(requests,context)
        glidRequest?.load(imageUrl)?.into(iv)
    }


    /**
     * 加载图片，ImageView脱离窗口时自动清除请求
     */
    fun loadAutoCancel2(
            context: Context?, iv: ImageView, imageUrl: String?, option: ImageLoader.DisplayOption?=null,requests: GlideRequests?=null) {
        var glidRequest =getGlidRequest(requests,context)
        // clearOnDetach clears the request when the ImageView leaves its window and restarts it
        // when the view is attached again.
        if(option==null){
            glidRequest?.load(imageUrl)
                ?.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                ?.placeholder(R.drawable.ic_icon)
                ?.error(R.drawable.ic_icon)
                ?.fallback(R.drawable.img_default)
                ?.into(iv)?.clearOnDetach()
        }else{
            // A given option is passed through as it is, and this branch sets no fallback image.
            glidRequest?.load(imageUrl)
                ?.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                ?.placeholder(option.placeHolderResId)
                ?.error(option.loadErrorResId)
                ?.into(iv)?.clearOnDetach()
        }

    }


    companion object {
        /**
         * The instance is created on first access under a lock, so concurrent first calls all get
         * the same object.
         */
        val instance : LoadManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            LoadManager()
        }

        /**
         * The same instance under the name most Kotlin callers use. The JVM name differs so it
         * does not clash with the property's getter, which Java callers reach as getInstance().
         */
        @JvmName("sharedInstance")
        fun getInstance(): LoadManager = instance
    }
}
