/*
 * Shows the status of one video certification application, lets the user play the submitted video,
 * and starts a new recording. onInit reads the application and the full VerifyData from the intent
 * before bindState, which depends on both lateinit fields. bindState fills in the state text,
 * times and edit button, starts a background thumbnail fetch, and wires the play and edit clicks.
 * A VerifyDataHolder event replaces the data and runs bindState again for the same applyId. A
 * RESULT_OK from the recording screen closes this page, and one from the upload request code
 * uploads the picked file.
 */
package com.mivevan.juancash.ui.module.certifacate

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.MediaController
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.TimeUtils
import com.luck.picture.lib.PictureSelector
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.verify.VerifityApplyVO
import com.mivevan.juancash.bean.verify.VerifyData
import com.mivevan.juancash.event.VerifyDataHolder
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.certifacate.video.CameraActivity
import com.mivevan.juancash.ui.module.certifacate.video.VideoRecordActivty
import com.mivevan.juancash.util.DoubleUtils
import com.mivevan.juancash.util.common.language.JuanCashLanguageUtils
import com.mivevan.juancash.util.help.cer.CertificateHelp
import com.mivevan.juancash.util.help.cer.ValidHelp
import kotlinx.android.synthetic.main.activity_video_certificat_state.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.util.HashMap

/**
 * @显示视频认证状态，进行视频认证编辑
 */

class VideoCertificatStateActivity : RequestActivity(), MediaPlayer.OnPreparedListener {

    /**
     * Only these two states change the state text and edit button; any other value leaves the
     * layout defaults in place.
     */
    private val stateProcessing = 1
    private val stateRefused = 2
    private val keyVerifyApply = "key_ver"
    private val keyVerifyAll = "key_ver_all"
    /**
     * Request code that onActivityResult handles by uploading the first picked media file; the
     * recording screens use the companion's code instead.
     */
    private val uploadRequestCode = 11
    private var state: Int = 0
    private var applyId: Int = 0
    private var certType = 0
    /**
     * Set in onPause. onResume then brings back the thumbnail and play icon, because playback has
     * been stopped.
     */
    private var paused = false

    lateinit var mVerifyData: VerifyData
    lateinit var mVerifityApplyVO: VerifityApplyVO

    override fun setEvent() = true

    override fun clearEvent() = false


    public override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_video_certificat_state)
        initView()
        bindState()
    }

    private fun bindState() {
        // The VideoView stays grey until onPrepared's info listener sees rendering start and
        // clears the colour.
        vv_under_certificate.setBackgroundColor(ContextCompat.getColor(this, com.luck.picture.lib.R.color.gray_cb))
        applyId = mVerifityApplyVO.verifityId
        var truename = mVerifityApplyVO.en_name
        if (truename.length > 10) truename = truename.substring(0, 10)
        title_bar.setTitle("")
        state = mVerifityApplyVO.state
        if (state == stateProcessing) {
            tv_certificate_state.text = getString(R.string.verify_state_undercertification_h5)
            rl_process_time.visibility = View.GONE
            btn_edit.setBackgroundResource(R.drawable.bg_button_grey)
            btn_edit.text = getString(R.string.edit_material)
        } else if (state == stateRefused) {
            tv_certificate_state.text = getString(R.string.auth_fail)

            val processTime = mVerifityApplyVO.refuseTime
            // refuseTime is taken as epoch milliseconds and formatted with the utility's default
            // pattern.
            val strProcessTime = TimeUtils.millis2String(processTime.toLong())
            rl_process_time.visibility = View.VISIBLE
            tv_processing_time.text = strProcessTime
            btn_edit.setBackgroundResource(R.drawable.bg_button_red)
            btn_edit.text = getString(R.string.recertification)
        }

        tv_cer_type.text = if (JuanCashLanguageUtils.isZh(this)) mVerifityApplyVO.zh_name else mVerifityApplyVO.en_name

        // imageUrl holds the video location, used both for the thumbnail and as the VideoView
        // path. A null value skips the thumbnail and makes the play tap do nothing.
        val videoUrl: String? = mVerifityApplyVO.imageUrl
        if (videoUrl != null) {
            ThumbnailTask().execute(videoUrl)
        }
        iv_play.setOnClickListener { playVideo(videoUrl, it) }
        val msTime = mVerifityApplyVO.applyTime
        if (msTime != null) {
            val stringTime = TimeUtils.millis2String(msTime.toLong())
            tv_create_time.text = stringTime
        }

        btn_edit.setOnClickListener { startEdit(it) }
    }

    /**
     * Restores the thumbnail and play icon over the finished video so it can be started again.
     */
    inner class PlaybackCompletionListener : MediaPlayer.OnCompletionListener {
        override fun onCompletion(mp: MediaPlayer?) {
            iv_play.visibility = View.VISIBLE
            iv_video_first.visibility = View.VISIBLE
        }
    }
    /**
     * Hides the overlay first so the VideoView is visible. The completion and prepared listeners
     * are installed before the path is set, since preparing begins once the path is given.
     */
    private fun playVideo(it: String?, view1: View) {
        if (it == null) return
        iv_video_first.visibility = View.GONE
        iv_play.visibility = View.GONE

        vv_under_certificate.setOnCompletionListener(PlaybackCompletionListener())
        vv_under_certificate.setOnPreparedListener(this)
        val vmc = MediaController(this)
        vmc.visibility = View.INVISIBLE
        vv_under_certificate.setMediaController(vmc)
        vv_under_certificate.setVideoPath(it)
        vv_under_certificate.start()
    }


    /**
     * Devices on API 21 or later record through CameraActivity and older ones through
     * VideoRecordActivty. Both get request code 100, so a successful result finishes this page.
     */
    private fun startEdit(view: View) {
        if (DoubleUtils.isFastDoubleClick()) return
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            CameraActivity.start(this, mVerifyData, requestCode)
        } else {
            VideoRecordActivty.start(this, mVerifyData, requestCode)
        }

    }

    private fun closePage(view: View) {
        finish()
    }

    private fun initView() {
        mVerifityApplyVO = intent.getSerializableExtra(keyVerifyApply) as VerifityApplyVO
        mVerifyData = intent.getSerializableExtra(keyVerifyAll) as VerifyData
        title_bar.setBackListener { closePage(it) }
    }

    /**
     * Takes the first selected item's compressPath, so an empty selection throws. The file is
     * uploaded for the stored applyId with the current certType.
     */
    private fun handleSelectedMedia(data: Intent?, applyId: Int) {
        val selectList = PictureSelector.obtainMultipleResult(data)
        val file = File(selectList[0].compressPath)
        val certType = certType
        CertificateHelp.uploadCertificate(applyId, certType, file, this ,null,"")
    }


    /**
     * Non-OK results are ignored. The requestCode parameter shadows the companion constant, so the
     * finish branch refers to it through Companion.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                uploadRequestCode -> {
                    handleSelectedMedia(data, applyId)
                }
                Companion.requestCode -> finish()
            }
        }
    }

    /**
     * Delivered on the main thread, so bindState can touch views. The application is looked up
     * again by the applyId saved from the last bind.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VerifyDataHolder) {
        mVerifyData = event.verifyData
        mVerifityApplyVO = ValidHelp.getApplyById(mVerifyData, applyId)
        bindState()
    }


    /**
     * getRequestCode exposes the private code 100 to other classes.
     */
    companion object {
        private const val requestCode: Int = 100
        fun getRequestCode(): Int {
            return requestCode
        }
    }

    /**
     * Fetches a video frame off the main thread. setDataSource with a header map accepts network
     * URLs, and any RuntimeException yields null, which leaves the thumbnail view unchanged.
     */
    inner class ThumbnailTask : AsyncTask<String, Void, Bitmap>() {
        override fun doInBackground(vararg params: String?): Bitmap? {
            val mMediaRetriever = MediaMetadataRetriever()
            try {
                mMediaRetriever.setDataSource(params[0], HashMap())
                return mMediaRetriever.frameAtTime
            } catch (e: RuntimeException) {
                return null
            } finally {
                // Releases the retriever on both success and failure.
                mMediaRetriever.release()
            }
        }

        override fun onPostExecute(result: Bitmap?) {
            super.onPostExecute(result)
            if (result != null) {
                iv_video_first.setImageBitmap(result)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        paused = true
        // stopPlayback releases the player, so after returning to the page the user has to tap
        // play again.
        vv_under_certificate.stopPlayback()
    }

    override fun onPrepared(mp: MediaPlayer?) {
        // Returns true only for the first-rendering event, which also clears the grey background
        // so the video shows through.
        mp?.setOnInfoListener { mp, what, extra ->
            var result = false
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                vv_under_certificate.setBackgroundColor(Color.TRANSPARENT)
                result = true
            }
            result
        }
    }

    override fun onResume() {
        super.onResume()
        if (paused) {
            iv_video_first.visibility = View.VISIBLE
            iv_play.visibility = View.VISIBLE
        }
    }
}
