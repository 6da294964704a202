/*
 * Plays a single video whose path comes from the "imageUrl" extra. The same path is first loaded
 * into a preview image shown with a play button. Tapping play hides the preview, registers this
 * activity as the prepared and error listener along with a CompletionListener, and shows a loading
 * indicator that onPrepared hides. On completion the preview and play button return, so another
 * tap starts playback again from the beginning.
 */
package com.mivevan.juancash.ui.module.certifacate.basic

import android.graphics.Color
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.view.View
import com.mivevan.juancash.GlideApp
import com.mivevan.juancash.R
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.util.common.imgload.LoadManager
import kotlinx.android.synthetic.main.activity_play_video.*

/**
 * 视频播放
 */
class PlayVideoActivity : RequestActivity(), MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    private var destroyed: Boolean = false

    // After onInit this is never null, because a missing extra becomes "". As a result, the let
    // block in startPlayback always runs.
    private var videoUrl: String? = ""


    private fun onPlayClick(v: View?) {
        startPlayback()
    }

    private fun onCloseClick(view: View?) {
        finish()
    }

    private fun startPlayback() {
        videoUrl?.let {
            showVideoView()
            // Listeners are attached before setVideoPath so that prepare and error callbacks for
            // this path reach them.
            vv_certificate.setOnCompletionListener(CompletionListener())
            vv_certificate.setOnErrorListener(this)
            vv_certificate.setOnPreparedListener(this)
            // Passing a null controller means no built-in playback controls appear over the video.
            vv_certificate.setMediaController(null)
            vv_certificate.setVideoPath(it)
            loading.visibility = View.VISIBLE
            vv_certificate.start()
        }
    }

    private fun showVideoView() {
        iv_play.visibility = View.GONE
        iv_video_first.visibility = View.GONE
        vv_certificate.visibility = View.VISIBLE
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyed = true
    }

    // Returning true marks the error as handled, so MediaPlayer does not go on to call the
    // completion listener.
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        loading.visibility = View.VISIBLE
        // Re-inflates activity_play_video, replacing the current view tree with a fresh copy.
        setContentView(R.layout.activity_play_video)
        return true
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_play_video)
        setNonTranslucentColor(R.color.transparent)

        // The safe call guards against a null intent, and the Elvis operator turns a missing extra
        // into "".
        videoUrl = intent?.getStringExtra("imageUrl") ?: ""
        LoadManager.getInstance().glideLoadRequest(this, iv_video_first, videoUrl!!, GlideApp.with(this))
        iv_play.setOnClickListener(this::onPlayClick)
        close.setOnClickListener(this::onCloseClick)
    }

    // Hides the spinner once prepared. On API 26 and above it also clears the video view
    // background when MEDIA_INFO_VIDEO_RENDERING_START arrives.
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
        loading.visibility = View.GONE
    }

    inner class CompletionListener : MediaPlayer.OnCompletionListener {

        override fun onCompletion(mediaPlayer: MediaPlayer?) {
            // Playback is stopped only if it is still running. The video view is then hidden and
            // the preview and play button come back, so the next tap calls startPlayback again.
            if (vv_certificate.isPlaying) {
                vv_certificate.stopPlayback()
            }
            vv_certificate.visibility = View.INVISIBLE
            iv_video_first.visibility = View.VISIBLE
            iv_play.visibility = View.VISIBLE
        }
    }
}
