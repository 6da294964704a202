/*
 * Lets the user record a short store video, preview it in place and continue to the next
 * registration step. A video path arrives either from the recorder's activity result or from a
 * VerifyDataHolder event posted on EventBus. Each path shows a thumbnail decoded off the main
 * thread, and the result path also turns on the Next button. Tapping play swaps the thumbnail for
 * a VideoView, with a spinner shown until the player is prepared. Completion, Next and onPause
 * each stop playback.
 */
package com.mivevan.juancash.ui.module.register.find

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.VideoView
import com.mivevan.juancash.R
import com.mivevan.juancash.event.VerifyDataHolder
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.loading.LVCircularRing
import java.util.HashMap
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VideoUploadActivity : RequestActivity(),MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
    /**
     * Set in onPause and never cleared. onResume uses it to restore the thumbnail overlay once the
     * screen has been left at least once.
     */
    private var paused: Boolean = false
    private var videoPath: String? = null
    /**
     * Set at the very start of onDestroy, so a ThumbnailTask that finishes afterwards skips
     * touching the views.
     */
    var destroyed: Boolean = false
        private set
    /**
     * Whether Next should be enabled. The button only picks this value up when updateNextButton
     * runs.
     */
    private var nextEnabled = false


    /**
     * Only ever turns nextEnabled on. An empty path leaves the previous value as it was.
     */
    private fun updateHasVideo() {
        if (!TextUtils.isEmpty(videoPath)){
            nextEnabled = true
        }
    }

    private fun setupViews() {
        updateHasVideo()
        findViewById<LVCircularRing>(R.id.lv_circularring).setViewColor(Color.WHITE)
        findViewById<LVCircularRing>(R.id.lv_circularring).setBarColor(resources.getColor(com.luck.picture.lib.R.color.blue_link))
        findViewById<ImageView>(R.id.iv_add2).setOnClickListener {  onAddClick(it) }
        findViewById<ImageView>(R.id.iv_video_first).setOnClickListener { onFirstFrameClick(it) }

        findViewById<ImageView>(R.id.iv_reupload_video).setOnClickListener { onReuploadClick(it) }

        findViewById<ImageView>(R.id.iv_play).setOnClickListener { onPlayClick(it) }

        findViewById<Button>(R.id.bt_next).setOnClickListener { onNextClick(it) }
        updateNextButton()
    }

    /**
     * The add, first-frame and re-upload taps all open the same recorder. That is CameraActivity
     * from Lollipop on and VideoRecordActivty before it, both launched with the request code 102
     * that onActivityResult matches.
     */
    private fun onAddClick(view : View) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CameraActivity.launch(this,null,requestCode)
        } else {
            VideoRecordActivty.start4(this,null,requestCode)
        }
    }

    private fun onFirstFrameClick(view : View) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CameraActivity.launch(this,null,requestCode)
        } else {
            VideoRecordActivty.start4(this,null,requestCode)
        }
    }

    private fun onReuploadClick(view : View) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CameraActivity.launch(this,null,requestCode)
        } else {
            VideoRecordActivty.start4(this,null,requestCode)
        }
    }

    /**
     * Shows the VideoView, attaches this activity as prepared and error listener, and starts the
     * spinner before start(). onPrepared or onError hides the spinner again. Passing a null media
     * controller means no playback controls appear over the video.
     */
    private fun onPlayClick(view : View) {
        if(videoPath == null) return
        prepareVideoPlayback()
        findViewById<VideoView>(R.id.vv_certificate).setOnCompletionListener(CompletionListener())
        findViewById<VideoView>(R.id.vv_certificate).setOnErrorListener(this)
        findViewById<VideoView>(R.id.vv_certificate).setOnPreparedListener(this)
        findViewById<VideoView>(R.id.vv_certificate).setMediaController(null)
        findViewById<VideoView>(R.id.vv_certificate).setVideoPath(videoPath)
        findViewById<LVCircularRing>(R.id.lv_circularring).startAnim()
        findViewById<LVCircularRing>(R.id.lv_circularring).setVisibility(View.VISIBLE)
        findViewById<VideoView>(R.id.vv_certificate).start()
    }

    /**
     * Playback is stopped and every listener detached before leaving. The thumbnail and play icon
     * are restored so the screen is back in its idle state if the user returns.
     */
    private fun onNextClick(view : View) {
        findViewById<VideoView>(R.id.vv_certificate).stopPlayback()
        findViewById<VideoView>(R.id.vv_certificate).setMediaController(null)
        findViewById<VideoView>(R.id.vv_certificate).setOnErrorListener(null)
        findViewById<VideoView>(R.id.vv_certificate).setOnPreparedListener(null)
        findViewById<VideoView>(R.id.vv_certificate).setOnCompletionListener(null)
        findViewById<LVCircularRing>(R.id.lv_circularring)?.stopAnim()
        findViewById<LVCircularRing>(R.id.lv_circularring)?.setVisibility(View.GONE)
        findViewById<VideoView>(R.id.vv_certificate).setVisibility(View.INVISIBLE)
        findViewById<ImageView>(R.id.iv_video_first).setVisibility(View.VISIBLE)
        findViewById<ImageView>(R.id.iv_play).setVisibility(View.VISIBLE)
        FindAccountUnderCertificateActivity.start(this,null,null,null)
    }

    private fun updateNextButton() {
        findViewById<Button>(R.id.bt_next).setEnabled(nextEnabled)
    }

    private fun showExistingVideo() {
        if(!TextUtils.isEmpty(videoPath)) {
            showVideoThumbnail()
        }
    }

    private fun prepareVideoPlayback() {
        findViewById<ImageView>(R.id.iv_play).setVisibility(View.GONE)
        findViewById<ImageView>(R.id.iv_video_first).setVisibility(View.GONE)
        findViewById<VideoView>(R.id.vv_certificate).setVisibility(View.VISIBLE)
    }

    /**
     * Replaces the add button with the video area and play icon and offers re-upload when a path
     * exists. It then decodes a frame in the background, so the first-frame image stays as it was
     * until ThumbnailTask delivers.
     */
    private fun showVideoThumbnail() {
        findViewById<ImageView>(R.id.iv_add2).setVisibility(View.GONE)
        findViewById<VideoView>(R.id.vv_certificate).setVisibility(View.VISIBLE)
        findViewById<ImageView>(R.id.iv_video_first).setVisibility(View.VISIBLE)
        findViewById<ImageView>(R.id.iv_play).setVisibility(View.VISIBLE)
        if(!TextUtils.isEmpty(videoPath)) {
            findViewById<ImageView>(R.id.iv_reupload_video).setVisibility(View.VISIBLE)
        }
        ThumbnailTask().execute(videoPath)
    }

    private fun initListener() {
        findViewById<TitleBar>(R.id.title_bar)?.let {
            it.setTitle(getString(R.string.upload_a_5s_individual_store_video))

        }

        setupViews()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for this screen's request code enables Next; the uploaded
        // video's path it carries (CameraActivity's "videoPath") is kept and its thumbnail shown.
        if(resultCode == RESULT_OK) {
            when(requestCode) {
                getRequestCode() -> {
                    // If the result has no "videoPath" extra, the earlier path is kept.
                    videoPath = data?.getStringExtra("videoPath") ?: videoPath
                    nextEnabled = true
                    updateNextButton()
                    showExistingVideo()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy, so events are only delivered while the activity
        // exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        destroyed = true
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The spinner is hidden first. Returning false leaves the error unhandled here, so VideoView
     * goes on with its own error handling.
     */
    override fun onError(player: MediaPlayer?, what: Int, extra: Int): Boolean {
        findViewById<LVCircularRing>(R.id.lv_circularring).stopAnim()
        findViewById<LVCircularRing>(R.id.lv_circularring).setVisibility(View.GONE)
        return false
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_video)
        initListener()
        showExistingVideo()
    }
    /**
     * Runs on the main thread, so views can be touched directly. A null video in the event clears
     * videoPath and shows nothing new, while a non-empty path shows the thumbnail.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VerifyDataHolder) {
        videoPath = event.verifyData?.video
        updateHasVideo()
        if(!TextUtils.isEmpty(videoPath)) {
            showVideoThumbnail()
        }
    }
    override fun onPause() {
        super.onPause()
        paused = true
        // Stopping here releases the player. After the user comes back, playback must be started
        // again from the play icon.
        findViewById<VideoView>(R.id.vv_certificate).stopPlayback()
    }

    override fun onPrepared(mediaPlayer: MediaPlayer?) {
        // MEDIA_INFO_VIDEO_RENDERING_START marks the first drawn frame. Clearing the background
        // only then keeps any background on the VideoView until real frames appear. The listener
        // is only installed on Android O and newer.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && mediaPlayer != null) {
            mediaPlayer.setOnInfoListener(object: MediaPlayer.OnInfoListener {
                override fun onInfo(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
                    if(what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        findViewById<VideoView>(R.id.vv_certificate).setBackgroundColor(Color.TRANSPARENT)
                        return true
                    }
                    return false
                }
            })
        }
        findViewById<LVCircularRing>(R.id.lv_circularring)?.stopAnim()
        findViewById<LVCircularRing>(R.id.lv_circularring)?.setVisibility(View.GONE)
    }

    override fun onResume() {
        super.onResume()
        // onPause stopped playback, so the thumbnail and play icon are shown again. This happens
        // only after the screen was left and only while Next is enabled.
        if(paused && findViewById<Button>(R.id.bt_next).isEnabled()) {
            findViewById<ImageView>(R.id.iv_video_first).setVisibility(View.VISIBLE)
            findViewById<ImageView>(R.id.iv_play).setVisibility(View.VISIBLE)
        }
    }

    /**
     * Puts the view back into its thumbnail state after playback ends. The VideoView is hidden and
     * the first-frame image and play icon are shown.
     */
    inner class CompletionListener : MediaPlayer.OnCompletionListener {
        override fun onCompletion(mediaPlayer: MediaPlayer?) {
            if(findViewById<VideoView>(R.id.vv_certificate).isPlaying()) {
                findViewById<VideoView>(R.id.vv_certificate).stopPlayback()
            }
            findViewById<VideoView>(R.id.vv_certificate).setVisibility(View.INVISIBLE)
            findViewById<ImageView>(R.id.iv_video_first).setVisibility(View.VISIBLE)
            findViewById<ImageView>(R.id.iv_play).setVisibility(View.VISIBLE)
        }
    }

    /**
     * Decodes a frame of videoPaths[0] on a background thread. An exception from setDataSource is
     * swallowed. The retriever is released through also, which returns the frame unchanged.
     */
    inner class ThumbnailTask : AsyncTask<String, Void, Bitmap>() {
        override fun doInBackground(vararg videoPaths: String): Bitmap? {
            var retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(videoPaths[0], HashMap<String, String>())
            } catch(e: Exception) {
            }
            return retriever.getFrameAtTime().also { retriever.release() }
        }

        /**
         * Runs on the main thread. A null bitmap or a destroyed activity leaves the first-frame
         * image as it is.
         */
        override fun onPostExecute(bitmap: Bitmap?) {
            super.onPostExecute(bitmap)
            bitmap?.let {

                if(findViewById<ImageView>(R.id.iv_video_first)!= null && !destroyed) {
                    findViewById<ImageView>(R.id.iv_video_first).setImageBitmap(it)
                }
            }
        }
    }

    companion object {
        /**
         * Used both for every recorder launch and for the onActivityResult match, so changing it
         * changes both.
         */
        private val requestCode = 102
        fun getRequestCode(): Int = requestCode
    }
}
