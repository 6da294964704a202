/*
 * Records a short front-camera video for a verification step and uploads it. Once getPermission
 * finds all three permissions held, the preview is squared and the SurfaceHolder callback opens
 * the front camera and starts the preview. Tapping record starts a MediaRecorder and an Rx
 * countdown that changes the on-screen prompts; when the countdown completes, the recording is
 * stopped, its first frame is shown and the review controls appear. From there the user can replay
 * the file, retake it, or confirm it, which uploads the file, posts the returned VerifyData on
 * EventBus and finishes. mCamera, mediaRecorder, mRecorderState, isRecording and
 * currentVideoFilePath are shared by these steps, and stopRecord must run before the file is read.
 */
package com.mivevan.juancash.ui.module.certifacate.video

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.hardware.Camera
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.android.framework.logger.AppUtils
import com.android.framework.logger.NetUtils2
import com.android.framework.widget.dialog.DialogHelper
import com.android.framework.widget.dialog.listener.ButtonClickListener
import com.blankj.utilcode.util.LogUtils
import com.mivevan.juancash.JuanCashApplication
import com.mivevan.juancash.R
import com.mivevan.juancash.api.VerifyRepository
import com.mivevan.juancash.bean.verify.VerifityApplyVO
import com.mivevan.juancash.bean.verify.VerifyData
import com.mivevan.juancash.event.VerifyDataHolder
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.certifacate.VideoCertificatStateActivity
import com.mivevan.juancash.ui.module.certifacate.basic.ConfirmDialogFragment
import com.mivevan.juancash.ui.module.certifacate.basic.VerifyApplyFilter
import com.mivevan.juancash.ui.module.certifacate.video.utils.CameraUtils
import com.mivevan.juancash.ui.view.click.clickWithTrigger
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.BrandUtils
import com.mivevan.juancash.util.PermissionUtils
import com.mivevan.juancash.util.common.PermissionHelp
import com.mivevan.juancash.util.file.JCFileUtil
import com.mivevan.juancash.util.net.LoginValidCallback
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException
import java.io.Serializable
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlinx.android.synthetic.main.activity_video_record.*
import org.greenrobot.eventbus.EventBus
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

class VideoRecordActivty : RequestActivity(), MediaPlayer.OnPreparedListener, EasyPermissions.PermissionCallbacks {

    /**
     * Holds the request code, the mRecorderState values, the countdown length in seconds and the
     * bundle keys used by onSaveInstanceState.
     */
    companion object {
        const val REQUESTCODE_UPLOAD_VIDEO = 102

        const val STATE_INIT = 0
        const val STATE_RECORDING = 1
        const val STATE_RECORD_COMPLETE = 2

        /**
         * With 5, the timer in doTimmerAction emits ticks 0 to 6, one per second, so a take lasts
         * about six seconds from the first tick until completion.
         */
        const val VIDEO_LENGTH = 5L

        const val IS_INIT_VV = "is_init_vv"
        const val IS_INIT_IMAGE_FRAME = "isInitImageFrame"

        /**
         * The from value is sent both as an extra and as the request code, so the result comes
         * back to the caller under that code. The activity is only launched when
         * PermissionHelp.isAudioCanUse() is true; otherwise a dialog's button hands off to
         * PermissionUtils().judgePermission.
         */
        fun start(activity: AppCompatActivity, data: VerifyData?, from: Int) {
            if (PermissionHelp.isAudioCanUse()) {
                val intent = Intent(activity, VideoRecordActivty::class.java).apply {
                    putExtra("key_from", from)
                    putExtra("key_verify", data as Serializable)
                }
                activity.startActivityForResult(intent, from)
            } else {
                DialogHelper.showDialog(activity,
                        activity.getString(R.string.camera_permission_for_video_tips),
                        activity.getString(R.string.permission_settings_text),
                        activity.getString(R.string.permission_know_text),
                        object : ButtonClickListener {
                            override fun onButtonClick() {
                                PermissionUtils().judgePermission(activity)
                            }
                        })
            }
        }

        /**
         * Same as the activity variant, but the result is delivered to the fragment. The dialog is
         * shown only while the fragment is attached to an activity.
         */
        fun start(f: Fragment, data: VerifyData?, from: Int) {
            if (PermissionHelp.isAudioCanUse()) {
                val intent = Intent(f.context, VideoRecordActivty::class.java).apply {
                    putExtra("key_from", from)
                    putExtra("key_verify", data as Serializable)
                }
                f.startActivityForResult(intent, from)
            } else {
                val activity = f.activity
                if (activity != null) {
                    DialogHelper.showDialog(
                            activity,
                            JuanCashApplication.getContext().getString(R.string.camera_permission_for_video_tips),
                            f.activity?.getString(R.string.permission_settings_text) ?: "",
                            JuanCashApplication.getContext()
                                    .getString(R.string.permission_know_text),
                            object : ButtonClickListener {
                                override fun onButtonClick() {
                                    PermissionUtils().judgePermission(f.activity)
                                }
                            })
                }
            }
        }
    }

    /**
     * A new recorder is created for each take in configMediaRecorder and set back to null in
     * stopRecord, so a non-null value means a recorder is live.
     */
    private var mediaRecorder: MediaRecorder? = null
    /**
     * Assigned in initSurfaceHolder, which initView runs before any camera or recorder code reads
     * it.
     */
    private lateinit var mSurfaceHolder: SurfaceHolder
    /**
     * Set anew on each record tap. It is the recorder's output path and the source for the first
     * frame and the upload, and the file is deleted by onPause if the take is cut short.
     */
    private var currentVideoFilePath: String? = null
    /**
     * Assigned only after the recorder has stopped. iv_ok refuses to upload while it is null or is
     * not a file.
     */
    var currentFile: File? = null
    /**
     * Holds the STATE_ values. onBackPressed and doTimmerAction ignore input while it equals
     * STATE_RECORDING.
     */
    private var mRecorderState = 0
    /**
     * True from recorder start until the countdown completes or onPause cancels the take. onPause
     * uses it to decide whether to discard a file.
     */
    private var isRecording = false
    private var mCamera: Camera? = null

    /**
     * The countdown subscription. It is disposed when the take completes or is interrupted, so
     * doOnComplete does not run for a cancelled take.
     */
    var mDisposable: Disposable? = null
    /**
     * Side length in pixels computed by init1. It stays 0 until the first layout pass, which
     * initvvGlobale checks.
     */
    var radiusLenght = 0
    var clearState = false
    var isInitVV = false // 是否初始化
    var isInitImageFrame = false
    var mFrom = 0
    /**
     * Read from the intent in onInit. The cast throws if the extra is null, and a successful
     * upload replaces it with the server's data.
     */
    lateinit var mVerifyData:VerifyData

    /**
     * Supplies the verifityId for the upload. When this or its id is null, 0 is sent instead.
     */
    var mVerifityApplyVO:VerifityApplyVO?=null

    /**
     * The field has the same name as its class, so every CameraUtils?. call below goes through
     * this instance, which is created in onInit.
     */
    private var CameraUtils: CameraUtils? = null

    /**
     * Resets the recorder on any recording error and swallows exceptions from reset. The listener
     * is passed into setupMediaRecorder and detached again in stopRecord.
     */
    private val onErrorListener: MediaRecorder.OnErrorListener =
            MediaRecorder.OnErrorListener { mr, what, extra ->
                try {
                    mr?.reset()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

    /**
     * Ties the camera to the surface's life. The camera opens when the surface is created and is
     * freed when the surface is destroyed. Hiding and re-showing sv_record, as retake does,
     * therefore closes and reopens the camera.
     */
    private val mSurfaceCallBack = object : SurfaceHolder.Callback {
        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int,
                                    height: Int) {
            // The preview is not restarted on a size change, so it keeps the settings from
            // initCamera.
            mSurfaceHolder.getSurface()
        }

        override fun surfaceCreated(holder: SurfaceHolder) {
            Log.d("hzd", "-----surfaceCreated----")
            initCamera()
        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            when {
                // When BrandUtils.isVIVO() is true, doStopCamera also detaches the preview display
                // and catches exceptions; other devices use releaseCamera.
                BrandUtils.isVIVO() -> doStopCamera()
                else -> releaseCamera()
            }

        }
    }

    /**
     * Saves the layout flags with the instance state. They are not restored, since a recreated
     * layout needs the one-time resize of the player and image again.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(IS_INIT_VV, isInitVV)
        outState.putBoolean(IS_INIT_IMAGE_FRAME, isInitImageFrame)
        super.onSaveInstanceState(outState)
    }

    /**
     * 初始化
     */
    private fun init1() {
        // After the first layout, squares sv_record to the smaller of its width and three quarters
        // of its height. For example, a 1080×1200 view gives min(1080, 900) = 900. The listener
        // removes itself first, because setting layoutParams starts another layout pass.
        sv_record.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver
        .OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                sv_record.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val params = sv_record.layoutParams
                val sideLength = min(sv_record.width, sv_record.height * 3 / 4)
                params.width = sideLength
                params.height = sideLength
                Log.d("hzd", "  sideLength == " + sideLength)
                radiusLenght = sideLength
                sv_record.layoutParams = params
                sv_record.refreshOutline()
                iv_mask.setCircleTextureWidth(radiusLenght)
            }
        })
    }

    /**
     * 初始化相机
     */
    private fun initCamera() {
        // Any open camera is freed first, because Camera.open throws on a camera that is already
        // held. This matters because startRecord calls this method again while the preview camera
        // is still open.
        if (mCamera != null) {
            when {
                BrandUtils.isVIVO() -> doStopCamera()
                else -> releaseCamera()
            }
        }
        mCamera = getCamera()
        // Runs before the null check. Its null-safe calls and catch-all let it return quietly when
        // no camera opened.
        setupPreViewSize()
        if (null == mCamera) {
            Toast.makeText(this, getString(R.string.activity_camera_open_error), Toast
                    .LENGTH_SHORT).show()
            return
        }
        mCamera?.apply {
            // An IOException from setPreviewDisplay skips configCameraParams and startPreview,
            // leaving the camera open without a preview.
            try {
                setPreviewDisplay(mSurfaceHolder)
                CameraUtils?.configCameraParams(this@apply,this@VideoRecordActivty)
                startPreview()
            } catch (e: IOException) {
            }
        }
    }

    /**
     * Called from completeStatusView after each take. Only calls made before the first layout pass
     * has run register a listener.
     */
    private fun initImageFirstFrame() {
        if (!isInitImageFrame) {
            // The listener removes itself after squaring the image to radiusLenght once, as the
            // new layout params start another pass.
            iv_video_first.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver
            .OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    isInitImageFrame = true
                    iv_video_first.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val params = iv_video_first.layoutParams
                    params.width = radiusLenght
                    params.height = radiusLenght
                    iv_video_first.layoutParams = params
                }
            })
        }
    }

    /**
     * Order matters: the content view and CameraUtils must exist, and the extras must be read,
     * before getPermission may run initView and initListener. If permissions are missing, those
     * run later, when EasyPermissions calls getPermission again.
     */
    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_video_record)
        CameraUtils =  CameraUtils()
        mVerifyData =  intent.getSerializableExtra("key_verify") as VerifyData
        mFrom = intent.getIntExtra("key_from", 0)
        mVerifityApplyVO = VerifyApplyFilter.getType8Apply(mVerifyData)
        getPermission()
    }


    private fun initListener() {
        tv_record.clickWithTrigger {
            // Builds the path by joining the SD path and a fresh name from getVideoName, so each
            // take writes a new file.
            if (JCFileUtil.getSDPath(this) == null) {
                return@clickWithTrigger
            }
            currentVideoFilePath = JCFileUtil.getSDPath(
                    applicationContext) + JCFileUtil.getVideoName()
            LogUtils.e(currentVideoFilePath)
            doTimmerAction()
        }
        // Retake: stops any playback, restores the recording layout and registers the surface
        // callback again. Showing sv_record recreates the surface, and surfaceCreated reopens the
        // camera.
        iv_cancel.clickWithTrigger {
            if (vv_certificate.isPlaying) {
                vv_certificate.stopPlayback()
                vv_certificate.visibility = View.INVISIBLE
            }
            tv_tips.text = getString(R.string.certificate_video_tips_start_recoding)
            layout_surface.visibility = View.VISIBLE
            sv_record.visibility = View.VISIBLE
            layout_record_start.visibility = View.VISIBLE
            layout_record_finish_bottom.visibility = View.GONE
            rl_play.visibility = View.GONE
            fr_record_root.visibility = View.VISIBLE
            initSurfaceHolder()
        }

        // The upload runs only when a path exists, currentFile is a real file and the network is
        // available. A null currentFile shows a toast instead.
        iv_ok.clickWithTrigger {
            if (currentVideoFilePath != null) {
                if (null == currentFile) {
                    showToast(getString(R.string.activity_camera_video_not_exist_tips))
                }
                currentFile?.apply {
                    if (this.isFile) {
                        if (NetUtils2.isNetworkAvailable()) {
                            uploadVideo()
                        } else {
                            showToast(getString(R.string.activity_no_net_warning))
                        }
                    }
                }
            }
        }
        // Swaps the preview for the player. initvvGlobale sizes the player once, IPlayListener
        // restores the first-frame view when playback ends, and a null media controller hides
        // playback controls.
        iv_play.clickWithTrigger {
            iv_play.visibility = View.GONE
            iv_video_first.visibility = View.GONE
            layout_surface.visibility = View.GONE
            sv_record.visibility = View.GONE
            rl_play.visibility = View.VISIBLE
            vv_certificate.visibility = View.VISIBLE
            initvvGlobale()
            vv_certificate.setOnCompletionListener(IPlayListener())
            vv_certificate.setOnPreparedListener(this@VideoRecordActivty)
            vv_certificate.setMediaController(null)
            with(vv_certificate) {
                setVideoPath(currentFile?.absolutePath)
                start()
            }
        }

        title_bar.setBackListener({ onBackPressed() })
    }

    /**
     * The buffer size is fixed at 320×280 no matter how large the view is. Keep-screen-on holds
     * while the surface is visible.
     */
    private fun initSurfaceHolder() {
        mSurfaceHolder = sv_record.holder
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
        mSurfaceHolder.setFixedSize(320, 280)
        mSurfaceHolder.setKeepScreenOn(true)
        mSurfaceHolder.addCallback(mSurfaceCallBack)
    }

    /**
     * init1 registers the resize before initSurfaceHolder, so the camera opens only once the
     * surface is created. The dialog is shown after both.
     */
    private fun initView() {
        init1()
        initSurfaceHolder()
        showRecordDialog()
    }

    /**
     *  初始化Video
     */
    private fun initvvGlobale() {
        // Runs once, guarded by isInitVV. When radiusLenght is set, the player becomes 260 dp
        // square; that value is only checked, not used as the size. In either case the listener
        // shows rl_play and hides the camera views.
        if (!isInitVV) {
            vv_certificate.viewTreeObserver
                    .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            isInitVV = true
                            vv_certificate.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            if (radiusLenght > 0) {
                                val params = vv_certificate.layoutParams
                                Log.d("hzd", "  radiusLenght == " + radiusLenght)
                                params.width = AppUtils.dpToPx(260)
                                params.height = AppUtils.dpToPx(260)
                                vv_certificate.layoutParams = params
                                vv_certificate.turnRound()
                                rl_play.visibility = View.VISIBLE
                                vv_certificate.visibility = View.VISIBLE
                            }
                            rl_play.visibility = View.VISIBLE
                            layout_surface.visibility = View.GONE
                            sv_record.visibility = View.GONE
                        }
                    })
        }
    }

    /**
     * Clears the preview callback, stops the preview and releases the camera. Setting mCamera to
     * null lets the next initCamera open a fresh instance.
     */
    private fun releaseCamera() {
        mCamera?.apply {
            setPreviewCallback(null)
            stopPreview()
            release()
            mCamera = null
        }
    }

    /**
     * 配置每个相机不同的 预览尺寸等
     */
    private fun setupPreViewSize() {
        try {
            val parameters: Camera.Parameters? = mCamera?.parameters
            val sizeList: List<Camera.Size>? = CameraUtils?.getSupportedVideoSizes(mCamera)
            if (sizeList != null && parameters != null) {
                val size = CameraUtils?.getCloselyPreSize(true, sv_record.width, sv_record
                        .height, sizeList)
                parameters.setPreviewSize(size?.width ?: 0, size?.height ?: 0)
                mCamera?.parameters = parameters
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Both callbacks are empty, so the dialog only informs the user and neither choice changes the
     * recording flow.
     */
    private fun showRecordDialog() {
        val customDialogFragment = ConfirmDialogFragment.newInstance()
        customDialogFragment.show(supportFragmentManager, "upload-video")
        customDialogFragment.setConfirmListener(object : ConfirmDialogFragment.ConfirmListener {
            override fun onConfirm() {
            }

            fun onCancel() {
            }
        })
    }

    private fun showSurfaceView() {
        layout_surface.visibility = View.VISIBLE
        sv_record.visibility = View.VISIBLE
        iv_mask.visibility = View.VISIBLE
    }

    private fun hideSurfaceView() {
        layout_surface.visibility = View.GONE
        sv_record.visibility = View.GONE
        iv_mask.visibility = View.GONE
    }

    /**
     * showSurfaceView runs first and then the player is hidden, leaving the camera preview on
     * screen.
     */
    private fun showVideoPlayView() {
        showSurfaceView()
        hideVideoPlayView()
    }

    private fun hideVideoPlayView() {
        rl_play.visibility = View.GONE
        vv_certificate.visibility = View.GONE
    }

    // 视频 停止播放后 再次进来，只显示视频第一桢
    private fun showVideoPlayIcon() {
        iv_play.visibility = View.VISIBLE
        iv_video_first.visibility = View.VISIBLE
        rl_play.visibility = View.VISIBLE
        vv_certificate.visibility = View.GONE
    }

    private fun showVideoViewForPlaying() {
        iv_play.visibility = View.GONE
        iv_video_first.visibility = View.GONE
        rl_play.visibility = View.VISIBLE
        vv_certificate.visibility = View.VISIBLE
    }

    /**
     * Shows the loading dialog, then sends the verifityId (0 if missing), 0 and the recorded file.
     * On success with non-null data, this replaces mVerifyData, broadcasts it, sets the result and
     * finishes. The dialog is dismissed on error and on completion as well as on success.
     */
    private fun uploadVideo(){
        LoadDialog.show(this)
        execute(VerifyRepository.commitVerifityData2(
                mVerifityApplyVO?.verifityId?:0,
                0,
                File(currentVideoFilePath)
        ), object :LoginValidCallback<VerifyData>(this@VideoRecordActivty){
            override fun onSuccess(data: VerifyData?) {
                super.onSuccess(data)
                data?.apply {
                    mVerifyData = this
                    LoadDialog.dismiss(this@VideoRecordActivty)
                    showToast(getString(R.string.verifiy_upload_success))
                    EventBus.getDefault().post(VerifyDataHolder(data))
                    // RESULT_OK is set only for these two request codes. Other callers get the
                    // default result even after a successful upload.
                    if (mFrom == VideoCertificatStateActivity.getRequestCode() || mFrom == REQUESTCODE_UPLOAD_VIDEO) {
                        setResult(Activity.RESULT_OK)
                    }
                    finish()
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                // Only a timeout shows this toast. Other errors are left to LoginValidCallback's
                // own onError.
                if(e is SocketTimeoutException){
                    showToast("fail to upload");
                }
                LoadDialog.dismiss(this@VideoRecordActivty)
            }

            override fun onComplete() {
                super.onComplete()
                LoadDialog.dismiss(this@VideoRecordActivty)
            }
        })
    }

    /**
     * The timer is disposed and the recorder stopped first, because the recorder finishes the file
     * only on stop and the retriever needs that complete file.
     */
    fun comlpeteVideo() {
        mDisposable?.dispose()
        stopRecord()
        currentFile = File(currentVideoFilePath) // 录制视频生成的文件
        val mmr = MediaMetadataRetriever()
        mmr.setDataSource(currentVideoFilePath)//mDataSource 可以是文件或网络路径

        // 1000000 µs is the 1 s mark. OPTION_CLOSEST picks the nearest frame, not only a key
        // frame.
        val bitmap = mmr.getFrameAtTime(
                1000000, MediaMetadataRetriever.OPTION_CLOSEST)//us 微秒 ，可根据时间获取帧

        iv_video_first.setImageBitmap(bitmap)

        // 2 is STATE_RECORD_COMPLETE, which lets doTimmerAction start another take.
        mRecorderState = 2

        mmr.release()
    }

    /**
     * Switches to the review layout and sizes the first-frame image once. The bottom buttons
     * appear 300 ms later through a Handler on the calling main thread.
     */
    fun completeStatusView() {
        tv_count.visibility = View.GONE
        tv_record.visibility = View.VISIBLE
        layout_surface.visibility = View.GONE
        rl_play.visibility = View.VISIBLE
        iv_play.visibility = View.VISIBLE

        layout_record_start.visibility = View.GONE
        if (iv_play.visibility == View.GONE) {
            iv_play.visibility = View.VISIBLE
        }
        if (iv_video_first.visibility == View.GONE) {
            iv_video_first.visibility = View.VISIBLE
        }
        initImageFirstFrame()

        tv_tips.text = getString(R.string.activity_camera_verify_inspection_shaking_shake_shake)
        tv_record.isEnabled = true
        android.os.Handler().postDelayed({
            layout_record_finish_bottom.visibility = View.VISIBLE
        }, 300)
    }

    /**
     * Works like releaseCamera, but also detaches the preview display and logs failures instead of
     * throwing them.
     */
    fun doStopCamera() {
        if (mCamera != null) {
            try {
                mCamera?.setPreviewCallback(null)
                mCamera?.stopPreview()
                mCamera?.setPreviewDisplay(null)
                mCamera?.release() // release the camera for other
                // applications
                mCamera = null
                Log.i("hzd", "=== Stop Camera ===")
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @SuppressLint("RxLeakedSubscription")
    private fun doTimmerAction() {
        // Returns while a take is running, so repeated taps cannot start a second recorder.
        // Disabling tv_record blocks further taps as well.
        if (mRecorderState == STATE_RECORDING && mRecorderState != STATE_RECORD_COMPLETE) return
        tv_record.isEnabled = false
        startRecord()

        // intervalRange(0, VIDEO_LENGTH + 2, 0, 1 s) emits 0 to 6 immediately and then once a
        // second. observeOn moves the view updates onto the main thread.
        mDisposable = Observable
                .intervalRange(0, VIDEO_LENGTH + 2, 0, 1, TimeUnit
                        .SECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                            tv_record.visibility = View.GONE
                            tv_count.visibility = View.VISIBLE
                            var leftN = -1
                            // Ticks 0–1 ask to open the eyes, ticks 2–3 to open the mouth, and
                            // later ticks to shake the head.
                            when (it) {
                                0L, 1L -> {
                                    tv_tips.text = getString(R
                                            .string.activity_camera_verify_inspection_open_eyes)
                                }
                                2L, 3L -> {
                                    tv_tips.text = getString(R
                                            .string.activity_camera_verify_inspection_open_mouth)
                                }
                                else -> {
                                    tv_tips.text = getString(R
                                            .string.activity_camera_verify_inspection_shaking_shake_shake)
                                }
                            }
                            // leftN = 5 − tick: tick 0 shows 5 and tick 4 shows 1. Ticks 5 and 6
                            // give 0 and −1, so the text stays at 1 until completion.
                            leftN = (VIDEO_LENGTH - it).toInt()
                            if (leftN > 0) tv_count.text = leftN.toString()
                        }
                .doOnComplete {
            // The file is finished and its frame loaded before the review layout is shown.
            // isRecording is cleared last, so an onPause in between would still treat the take as
            // running.
            comlpeteVideo()
            completeStatusView()
            isRecording = false
        }
                .subscribe()

    }

    fun setPreViewCallback() {
    }

    /**
     * initCamera reopens the camera. unlock then hands it to MediaRecorder, as the Camera API
     * requires before setCamera. prepare and start run on the calling main thread with a 600 ms
     * pause between them, and exceptions from them propagate. The result is true on every path.
     */
    fun startRecord(): Boolean {
        initCamera()

        mCamera?.unlock()

        configMediaRecorder()

        // 正式配置mediarecorder
        if (null != mediaRecorder) {
            mRecorderState = STATE_RECORDING
            mediaRecorder?.apply {
                prepare()
                Thread.sleep(600)
                start()
                isRecording = true
            }
        }
        return true
    }

    // Stops recording
    fun stopRecord() {
        // The state is reset first, so back presses work again even if stopping fails.
        mRecorderState = STATE_INIT

        mediaRecorder?.apply {
            setOnErrorListener(null)
            setPreviewDisplay(null)
            try {
                // MediaRecorder.stop throws a RuntimeException when no valid data was recorded,
                // for example when it is stopped right after start. The exception is caught, so
                // reset and release still run.
                stop()
            } catch (e: RuntimeException) {
                e.printStackTrace()
            }
            reset()
            release()
            mediaRecorder = null
            // 锁定相机
            mCamera?.lock()
        }
    }


    /**
     * Opens the first front-facing camera that opens. If Camera.open throws, it tries the next
     * front camera, and it returns null when none opens.
     */
    private fun getCamera(): Camera? {
        var camera: Camera? = null
        if (Camera.getNumberOfCameras() > 0) {
            for (i in 0 until Camera.getNumberOfCameras()) {
                val info = Camera.CameraInfo()
                Camera.getCameraInfo(i, info)
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    try {
                        camera = Camera.open(i)
                        break
                    } catch (e: RuntimeException) {
                        e.printStackTrace()
                    }
                }
            }
        }
        return camera
    }

    // 获取摄像头ID
    private fun getCameraId(): Int {
        if (Camera.getNumberOfCameras() >= 0) {
            for (i in 0 until Camera.getNumberOfCameras()) {
                val info = Camera.CameraInfo()
                Camera.getCameraInfo(i, info)
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    return i
                }
            }
        }
        return -1
    }

    /**
     * A new recorder is created for each take, and its source, output and error listener are set
     * by setupMediaRecorder. If the recorder reports that the maximum duration was reached, it is
     * stopped and currentFile is set at once.
     */
    private fun configMediaRecorder() {
        mediaRecorder = MediaRecorder()
        CameraUtils?.setupMediaRecorder(mCamera, getCameraId(), mediaRecorder,
                onErrorListener, mSurfaceHolder, currentVideoFilePath)
        mediaRecorder?.setOnInfoListener { mr, what, extra ->
            when (what) {
                MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED -> {
                    stopRecord()
                    currentFile = File(currentVideoFilePath)//录制视频生成的文件
                }
            }
        }
    }

    /**
     * EasyPermissions turns the result into onPermissionsGranted/onPermissionsDenied calls. Once
     * every permission is granted, it reruns the method annotated with request code 1001.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {

    }

    /**
     * Any denial shows a dialog whose button hands off to PermissionUtils().judgePermission. The
     * screen stays without a camera until permissions are granted.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        DialogHelper.showDialog(
                this,
                getString(R.string.get_camera_permission_tips),
                getString(R.string.permission_settings_text),
                getString(R.string.permission_know_text),
                object: ButtonClickListener{
                    override fun onButtonClick() {
                        PermissionUtils().judgePermission(this@VideoRecordActivty)
                    }
                }
        )

    }

    /**
     * Camera, storage write and audio must all be held before views and listeners are built. The
     * request uses code 1001, matching the annotation, so EasyPermissions calls this method again
     * after a full grant.
     */
    @AfterPermissionGranted(1001)
    fun getPermission(){
        val  permission =
                arrayOf(Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.RECORD_AUDIO)
        if (EasyPermissions.hasPermissions(this,*permission)){
           initView()
           initListener()
        }else{
            EasyPermissions.requestPermissions(this, getString(R.string.permission_open_camera_audio_sdcard),1001,*permission)

        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Back is ignored while a take is running, so the recorder is never left live behind a
     * finished activity.
     */
    override fun onBackPressed() {
        if (mRecorderState != STATE_RECORDING) {
            finish()
        }
    }

    /**
     * Frees the camera if the surface callback has not already done so. The brand check matches
     * surfaceDestroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        when {
            BrandUtils.isVIVO() -> doStopCamera()
            else -> releaseCamera()
        }
    }

    /**
     * If the player is showing, playback is paused and the first-frame view restored. If a take is
     * running instead, the timer is cancelled, the recorder stopped, the partial file deleted and
     * the countdown reset to 5. The surface callback is then registered again so the camera
     * reopens on return.
     */
    override fun onPause() {
        super.onPause()
        // 停止预览
        if (vv_certificate.visibility == View.VISIBLE) { // 视频预览，  正在播放视频
            if (vv_certificate.isPlaying) {
                vv_certificate.pause()
            }
            vv_certificate.visibility = View.INVISIBLE
            iv_video_first.visibility = View.VISIBLE
            iv_play.visibility = View.VISIBLE
            rl_play.visibility = View.VISIBLE
        } else if (isRecording) {
            mDisposable?.dispose()
            stopRecord()
            currentVideoFilePath?.let { File(it).delete() } // 正在录制视频，刚进入录制页面，就锁屏
            isRecording = false
            tv_record.visibility = View.VISIBLE
            tv_record.isEnabled = true
            tv_count.text = "5"
            tv_count.visibility = View.GONE
            tv_tips.text = getString(R.string.activity_camera_verify_inspection_start_tips)
            initSurfaceHolder()
        }
    }

    /**
     * 视频预览完成播放
     */
    inner class IPlayListener : MediaPlayer.OnCompletionListener {
        override fun onCompletion(mp: MediaPlayer) {
            if (vv_certificate.isPlaying) {
                vv_certificate.stopPlayback()
            }
            vv_certificate.visibility = View.INVISIBLE
            iv_video_first.visibility = View.VISIBLE
            iv_play.visibility = View.VISIBLE
        }
    }

    /**
     * 视频预览开始播放
     */
    override fun onPrepared(mp: MediaPlayer) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mp.setOnInfoListener { mp, what, extra ->
                what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START
            }
        }
    }
}
