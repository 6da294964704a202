/*
 * Plays the "imageUrl" extra through a custom player view driven by a PlayerBean. onInit loads the
 * preview image, builds the bean with the URL as its only playlist entry, and starts playback
 * immediately. The play button resets the player and starts the same bean again. onPause and
 * onResume pause and resume the player, orientation changes and key presses are passed to it, and
 * onDestroy releases it. Each of these hooks skips the player when the view lookup returns null.
 */
package com.mivevan.juancash.ui.module.certifacate.basic

import android.content.res.Configuration
import android.graphics.Color
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.mivevan.juancash.GlideApp
import com.mivevan.juancash.R
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.certifacate.basic.video.PlayerBean
import com.mivevan.juancash.util.common.imgload.LoadManager
import kotlinx.android.synthetic.main.activity_play_video2.*

/**
 * 视频播放
 */
class PlayVideoActivity2 : RequestActivity(), MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
    private var destroyed: Boolean = false


    private var videoUrl: String? = ""

    private var autoPlay: Boolean = true

    // Stays null until initPlayerBean runs in onInit, so currentPlayerBean returns null before
    // then.
    private var playerBean: PlayerBean? = null

    // Fills the bean with fixed display values and a one-element URL list holding videoUrl.
    // Because it calls playVideo at the end, the video starts as soon as onInit runs.
    private fun initPlayerBean() {
        playerBean = PlayerBean()
        playerBean?.setUrl("")
        playerBean?.setCurrentTime("00:00")
        playerBean?.setEndTime("00:00")
        playerBean?.setUploadProgress(0)
        playerBean?.setTitle("mp4")
        playerBean?.setInfo("mp4")
        val videoUrls = ArrayList<String?>()
        videoUrls.add(videoUrl)
        playerBean?.setPlayerUrls(videoUrls)
        // 100 * 1000 is 100,000 ms, so this value is 100 seconds after the moment the bean is
        // built.
        playerBean?.setMs(System.currentTimeMillis() + 100 * 1000)
        playVideo()
    }

    private fun onPlayClick(v: View?) {
        playVideo()
    }

    private fun onCloseClick(view: View?) {
        finish()
    }

    private fun playVideo() {
        videoUrl?.let {
            prepareVideo()
            // The player is reset before every start, so a second tap on play begins again from a
            // clean player instead of resuming.
            vv_certificate.resetPlayer()
            vv_certificate.startPlay(currentPlayerBean())
        }
    }


    private fun prepareVideo() {
    }

    fun currentPlayerBean(): PlayerBean? {
        return playerBean
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The synthetic lookup yields null when the current layout lacks the view, and this check
        // returns early in that case.
        if (vv_certificate == null) return
        vv_certificate.onOrientationChanged(newConfig.orientation)
    }

    // super.onDestroy runs first, and the player is released afterwards only if the view is still
    // present.
    override fun onDestroy() {
        super.onDestroy()
        destroyed = true
        if (vv_certificate == null) return
        vv_certificate.release()
    }

    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        setContentView(R.layout.activity_play_video)
        return onError(mp, what, extra)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_play_video2)
        setNonTranslucentColor(R.color.transparent)

        videoUrl = intent?.getStringExtra("imageUrl") ?: ""
        LoadManager.getInstance().glideLoadRequest(this, iv_video_first, videoUrl!!, GlideApp.with(this))
        iv_play.setOnClickListener(this::onPlayClick)
        close.setOnClickListener(this::onCloseClick)
        initPlayerBean()
    }

    // When the player view exists, it alone decides whether a key such as back is consumed.
    // Otherwise the default activity handling applies.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (vv_certificate == null) super.onKeyDown(keyCode, event) else vv_certificate.onKeyDown(
            keyCode,
            event
        )
    }

    // Pausing here pairs with resumePlay in onResume, so playback stops while the activity is not
    // in the foreground.
    override fun onPause() {
        super.onPause()
        if (vv_certificate == null) return
        vv_certificate.pausePlay()
    }

    // On API 26 and above, the video view's background is cleared once the first frame starts
    // rendering. Below that, onPrepared does nothing.
    override fun onPrepared(mediaPlayer: MediaPlayer?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mediaPlayer != null) {
                mediaPlayer.setOnInfoListener(object : MediaPlayer.OnInfoListener {
                    override fun onInfo(mediaPlayer: MediaPlayer?, what: Int, extra: Int): Boolean {
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            vv_certificate.setBackgroundColor(Color.TRANSPARENT)
                            return true
                        }
                        return false
                    }
                })
            }
        }
    }


    override fun onRestart() {
        super.onRestart()
    }

    override fun onResume() {
        super.onResume()
        if (vv_certificate == null) return
        vv_certificate.resumePlay()
    }

    override fun onStop() {
        super.onStop()
    }

}
