/*
 * Records a short selfie video with the front camera, shows a frame from it, plays it back in a
 * round view and uploads it for verification. onInit reads the intent extras and calls
 * getPermission. Once the camera, storage and audio permissions are all held, initView sizes the
 * preview square and registers the surface callback, which opens the camera when the surface is
 * created. A tap on tv_record starts the recorder and a countdown; when the countdown completes,
 * the recorder is stopped, a frame is extracted and the review layout is shown, from which iv_ok
 * uploads and iv_cancel returns to the preview. recordState and flag_record are read by the timer,
 * onBackPressed and onPause, and onPause aborts a recording that is still running.
 */
package com.mivevan.juancash.ui.module.register.find

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.hardware.Camera
import android.hardware.Camera.CameraInfo
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.util.Log
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.android.framework.logger.AppUtils
import com.android.framework.logger.NetUtils2
import com.android.framework.widget.dialog.DialogHelper
import com.android.framework.widget.dialog.listener.ButtonClickListener
import com.mivevan.juancash.R
import com.mivevan.juancash.api.VerifyRepository
import com.mivevan.juancash.bean.login.ShopApplyVo
import com.mivevan.juancash.bean.verify.VerifyData
import com.mivevan.juancash.event.VerifyDataHolder
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.certifacate.VideoCertificatStateActivity
import com.mivevan.juancash.ui.module.certifacate.basic.ConfirmDialogFragment
import com.mivevan.juancash.ui.module.certifacate.video.utils.CameraUtils
import com.mivevan.juancash.ui.view.click.clickWithTrigger
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.BrandUtils
import com.mivevan.juancash.util.PermissionUtils
import com.mivevan.juancash.util.common.PermissionHelp
import com.mivevan.juancash.util.file.JCFileUtil
import com.mivevan.juancash.util.net.LoginValidCallback
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.Flowable
import kotlinx.android.synthetic.main.activity_upload_video_layout.*
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions
import java.io.File
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit

class VideoRecordActivty : RequestActivity(), MediaPlayer.OnPreparedListener, EasyPermissions.PermissionCallbacks {

    /**
     * initVV and initImageFrame record that a one-shot layout listener has already been attached,
     * so it is not attached twice; both are saved in onSaveInstanceState and restored in onInit.
     */
    var initVV = false
    var initImageFrame = false

    /**
     * 录像机
     */
    private var mediaRecorder: MediaRecorder? = null
    /**
     * Holds the opened front camera, or null when there is none or it could not be opened; on vivo
     * devices it is released through doStopCamera, and elsewhere through releaseCamera.
     */
    private var camera: Camera? = null
    /**
     * SurfaceHolder
     */
    private lateinit var mSurfaceHolder: SurfaceHolder
    /**
     * 视频路径
     */
    private var mVecordFile: String? = null

    /**
     * 拍摄按钮状态
     */
    private val REC_STATE_WAIT = 0//等待录制
    private val REC_STATE_ING = 1//录制中
    private val REC_STATE_DONE = 2//录制完成
    /**
     * startRecord sets ING, stopRecord resets it to WAIT, and comlpeteVideo sets DONE after its
     * own stopRecord call so that DONE is the value left in place.
     */
    private var recordState = 0 //0:等待录制   1:录制中  2:录制完毕，显示播放页面
    /**
     * Set to true only after the recorder has started, and cleared when the countdown completes;
     * onPause reads it to decide whether a recording must be aborted.
     */
    private var flag_record = false//是否正在录制

    private var cameraUtils: CameraUtils? = null//相机工具类库

    private var shopApplyVo: ShopApplyVo? = null

    /**
     * Assigned only after a recording finishes, either from the timer or from the recorder's info
     * callback; iv_ok uploads only when it names an existing file, and iv_play plays it.
     */
    var currentFile: File? = null//视频文件

    private var disposable: Disposable? = null
    /**
     * Request code taken from the "key_from" extra; after a successful upload it decides whether
     * RESULT_OK is set.
     */
    var mFrom: Int = 0
        private set

    /**
     * Builds a new recorder on every call. Configuration (camera, front camera id, error listener,
     * surface and output path) is delegated to cameraUtils, so when cameraUtils is null the
     * recorder is left unconfigured.
     */
    private fun configMediaRecorder() {
        mediaRecorder = MediaRecorder()
        if (null != cameraUtils) {
            val currentCamear = camera
            val currentCameraId = getCameraId()
            cameraUtils!!.setupMediaRecorder(currentCamear, currentCameraId, mediaRecorder, onErrorListener, mSurfaceHolder, mVecordFile)
        }

        // When the recorder reports this info code, stopRecord runs and currentFile is set, even
        // if the countdown has not finished yet.
        mediaRecorder?.setOnInfoListener { mr: MediaRecorder, what: Int, extra: Int ->
            if (what == 800) {
                //录制达到设定时长了
                stopRecord()
                currentFile = File(mVecordFile)
            }
        }
    }

    /**
     * 停止录制
     */
    fun stopRecord() {
        // State goes back to WAIT before teardown. The error listener and preview display are
        // detached first, and stop() can throw a RuntimeException, which is caught, when too
        // little was recorded. The recorder is then reset, released and dropped.
        recordState = REC_STATE_WAIT;
        if (null != mediaRecorder) {
            mediaRecorder?.setOnErrorListener(null)
            mediaRecorder?.setPreviewDisplay(null)
            try {
                mediaRecorder?.stop()
            } catch (e: RuntimeException) {
                e.printStackTrace()
            }
            mediaRecorder?.reset()
            mediaRecorder?.release()
            mediaRecorder = null
            // The camera is re-locked only because startRecord unlocked it for the recorder; this
            // happens only when a recorder existed.
            if (null != camera) {
                camera!!.lock()
            }
        }
    }

    /**
     * On a recorder error this only resets the recorder; the field keeps its reference, so
     * stopRecord still runs its teardown afterwards.
     */
    private val onErrorListener: MediaRecorder.OnErrorListener = MediaRecorder.OnErrorListener { mr, what, extra ->
        try {
            if (null != mr) {
                mr.reset()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun doTimmerAction() {
        // The condition reduces to recordState == REC_STATE_ING, so a tap while recording is
        // ignored.
        if (recordState == REC_STATE_ING && recordState != REC_STATE_DONE) {
            return
        }
        tv_record.isEnabled = false
        startRecord()
        // Emits 0 to 6, one value per second starting immediately, on an io scheduler, with
        // results observed on the main thread so the view updates below run there; the stream
        // completes about six seconds after the start.
        disposable = Flowable.intervalRange(0, 7, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    tv_record.setVisibility(View.GONE)
                    tv_count.setVisibility(View.VISIBLE)

                    // Ticks 0–1 show highlight_1, ticks 2–3 show highlight_2, and ticks 4 and
                    // later show tips_3.
                    if (it == 0L || it == 1L) {
                        tv_tips.setText(getString(R.string.general_verify_hightlight_1))
                    } else if (it == 2L || it == 3L) {
                        tv_tips.setText(getString(R.string.general_verify_hightlight_2))
                    } else {
                        tv_tips.setText(getString(R.string.ud_camera_tips_3))
                    }

                    // Ticks 0–4 show 5 down to 1; ticks 5 and 6 give 0 and -1, which are skipped,
                    // so "1" stays on screen until completion.
                    val count = 5 - it
                    if (count > 0) {
                        tv_count.setText(count.toString())
                    }
                }.doOnComplete {
                    //录完
                    comlpeteVideo()
                    completeStatusView()
                    flag_record = false
                }.subscribe()
    }

    @Throws(IOException::class)
    fun comlpeteVideo() {
        // Disposes the timer (which is already completing), stops the recorder, then opens the
        // finished file to extract a preview frame.
        disposable?.dispose()
        stopRecord()
        currentFile = File(mVecordFile);
        val mmr = MediaMetadataRetriever()
        mmr.setDataSource(mVecordFile)
        // 1000 * 1000L microseconds is 1 s; OPTION_CLOSEST picks the frame nearest that time.
        // setDataSource throws if the file is missing or unreadable.
        val bitmap = mmr.getFrameAtTime(1000 * 1000L, MediaMetadataRetriever.OPTION_CLOSEST) //预览图片
        iv_video_first.setImageBitmap(bitmap)
        // Set after stopRecord, because stopRecord would otherwise overwrite this value with WAIT.
        recordState = REC_STATE_DONE
        mmr.release()
    }

    /**
     * Switches from the preview layout to the review layout and sizes the first-frame view through
     * initImageFirstFrame.
     */
    fun completeStatusView() {
        tv_count.setVisibility(View.GONE)
        tv_record.setVisibility(View.VISIBLE)
        layout_surface.setVisibility(View.GONE)
        rl_play.setVisibility(View.VISIBLE)
        iv_play.setVisibility(View.VISIBLE)
        layout_record_start.setVisibility(View.GONE)
        if (iv_play.getVisibility() == View.GONE) {
            iv_play.setVisibility(View.VISIBLE)
        }
        if (iv_video_first.getVisibility() == View.GONE) {
            iv_video_first.setVisibility(View.VISIBLE)
        }
        initImageFirstFrame();

        tv_tips.setText(getString(R.string.ud_camera_tips_3))
        tv_record.setEnabled(true)

        // Handler() binds to the looper of the calling thread, which here is the main thread from
        // doOnComplete; the bottom bar appears 300 ms after the other changes.
        val handler = Handler()
        handler.postDelayed({ layout_record_finish_bottom.setVisibility(View.VISIBLE) }, 300)
    }

    /**
     * 获取前置摄像头
     */
    private fun getCameraId(): Int {
        // Returns the index of the first front-facing camera, or -1 when none exists.
        val numberOfCameras = Camera.getNumberOfCameras()
        var cameraId = -1
        for (i in 0 until numberOfCameras) {
            val cameraInfo = CameraInfo()
            Camera.getCameraInfo(i, cameraInfo)
            if (cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i
                break
            }
        }
        return cameraId
    }

    /**
     * 释放相机资源
     */
    private fun releaseCamera() {
        if (camera != null) {
            // Clears the preview callback and stops the preview before release; the field is
            // nulled so later code sees no camera.
            camera!!.setPreviewCallback(null)
            camera!!.stopPreview()
            camera!!.release()
            camera = null
        }
    }

    /**
     * 获取相机对象
     */
    private fun getCamera(): Camera? {
        // Opens the first front camera that succeeds. If Camera.open throws, for example because
        // the camera is busy, the loop moves on to the next front camera; the result is null when
        // none opened or none exist.
        var camera: Camera? = null
        val cameraCount = Camera.getNumberOfCameras()
        if (cameraCount > 0) {
            val cameraInfo = CameraInfo()
            var i = 0
            while (i < cameraCount) {
                Camera.getCameraInfo(i, cameraInfo)
                if (cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT) {
                    try {
                        camera = Camera.open(i)
                        break
                    } catch (e: RuntimeException) {
                        e.printStackTrace()
                    }
                }
                i++
            }
        }
        return camera
    }


    /**
     * 初始化相机(Camera)
     */
    private fun initCamera() {
        // Any camera already open is released first, because startRecord calls this again while
        // the preview camera is still held.
        if (null != camera) {
            if (BrandUtils.isVIVO()) {
                doStopCamera()
            } else {
                releaseCamera()
            }
        }
        camera = getCamera()

        // Runs before the null check; setupPreViewSize returns early itself when there are no
        // parameters.
        setupPreViewSize()
        if (null == camera) {
            Toast.makeText(this, getString(R.string.ud_notice_sc), Toast.LENGTH_SHORT).show()
            return
        }
        // An IOException from setPreviewDisplay is swallowed, and in that case the preview is not
        // started.
        try {
            //通过surfaceview显示取景画面
            camera!!.setPreviewDisplay(mSurfaceHolder)
            cameraUtils?.configCameraParams(camera!!, this)
            camera!!.startPreview()
        } catch (e: IOException) {

        }
    }

    var radiusLenght = 0 //半径
    /**
     * After the first layout pass, makes the preview a square with side = min(width, height * 3 /
     * 4); for example 1080×1200 gives min(1080, 900) = 900. The value is stored in radiusLenght
     * and passed to the mask so its cutout matches the preview.
     */
    private fun init1() {
        sv_record.getViewTreeObserver().addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed first so the listener runs once; setLayoutParams starts another layout
                // pass.
                sv_record.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                val params = sv_record.getLayoutParams();
                val sideLength = Math.min(sv_record.getWidth(), sv_record.getHeight() * 3 / 4)
                params.width = sideLength;
                params.height = sideLength;
                Log.d("hzd", "  sideLength == $sideLength")
                radiusLenght = sideLength;
                sv_record.setLayoutParams(params);
                sv_record.refreshOutline();
                //让遮罩层画中间区域, 达到 挖空的效果 ^_^...(对于画中间区域 我们也需要同步获取, 不然 cameravew 的区域修改了 , 我们画的还是原来的 区域大小...)
                iv_mask.setCircleTextureWidth(sideLength);
            }
        })

    }

    private fun initImageFirstFrame() {
        if (!initImageFrame) {
            // initImageFrame prevents a second listener from being added; this one removes itself
            // after its one pass, as the new layout params start another pass.
            iv_video_first.getViewTreeObserver().addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    initImageFrame = true
                    iv_video_first.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    val params = iv_video_first.getLayoutParams();
                    // Takes its size from radiusLenght set by init1; while that is still 0 the
                    // view gets zero size.
                    params.width = radiusLenght
                    params.height = radiusLenght;
                    iv_video_first.setLayoutParams(params);
                }
            })
        }
    }


    /**
     * 适配视频尺寸
     */
    private fun setupPreViewSize() {
        try {
            val parameters = camera?.getParameters()
            // The candidate sizes come from the camera's supported video sizes, not its preview
            // sizes.
            val sizeList = cameraUtils?.getSupportedVideoSizes(camera)
            if (null == sizeList || null == parameters) {
                return
            }

            // Picks the supported size closest to the surface's current width and height.
            val previewSize: Camera.Size? = cameraUtils?.getCloselyPreSize(true, sv_record.getWidth(), sv_record.getHeight(), sizeList)

            // A missing size is passed as 0×0. Any exception, including one from setParameters, is
            // swallowed, which leaves the earlier parameters in place.
            parameters.setPreviewSize(previewSize?.width ?: 0, previewSize?.height ?: 0)
            if (camera != null) {
                camera?.setParameters(parameters)
            }
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * 设置监听
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initListener() {
        tv_record.clickWithTrigger {

            // Without a storage path nothing is recorded.
            if (JCFileUtil.getSDPath(this@VideoRecordActivty) == null) {
                return@clickWithTrigger
            }

            // The target path is built on every tap from the storage directory and
            // JCFileUtil.getVideoName().
            mVecordFile = JCFileUtil.getSDPath(applicationContext) + JCFileUtil.getVideoName()
            // Deletes any file already at that path so the recording starts fresh.
            com.blankj.utilcode.util.FileUtils.delete(mVecordFile)
            doTimmerAction()
        }


        // Returns from review to the live preview. initSurfaceHolder re-registers the callback, so
        // once the surface is visible and created again, initCamera reopens the camera.
        iv_cancel.clickWithTrigger {
            //取消视频播放
            if (vv_certificate.isPlaying()) {
                vv_certificate.stopPlayback()
                vv_certificate.setVisibility(View.INVISIBLE)
            }

            tv_tips.setText(getString(R.string.ud_camera_tips_2))
            layout_surface.setVisibility(View.VISIBLE)
            sv_record.setVisibility(View.VISIBLE)
            layout_record_start.setVisibility(View.VISIBLE)
            layout_record_finish_bottom.setVisibility(View.GONE)
            rl_play.setVisibility(View.GONE)
            fr_record_root.setVisibility(View.VISIBLE)
            initSurfaceHolder()
        }

        iv_ok.clickWithTrigger {
            // Requires a recording path. A null currentFile shows a toast, and the upload runs
            // only when the file exists and the network is connected.
            if (mVecordFile != null) {
                if (null == currentFile) {
                    showToast(getString(R.string.camerra_get_fail))
                }
                currentFile?.let {
                    if (it.isFile) {
                        if (NetUtils2.isNetworkConnected()) {
                            uploadVideo()
                        } else {
                            showToast(getString(R.string.common_no_net))
                        }
                    }
                }

            }
        }

        // Hides the frame preview and plays currentFile in vv_certificate; the completion listener
        // restores the frame and play button afterwards.
        iv_play.clickWithTrigger {
            iv_play.setVisibility(View.GONE)
            iv_video_first.setVisibility(View.GONE)
            layout_surface.setVisibility(View.GONE)
            sv_record.setVisibility(View.GONE)
            rl_play.setVisibility(View.VISIBLE)
            vv_certificate.setVisibility(View.VISIBLE)

            initvvGlobale()
            vv_certificate.setOnCompletionListener(CompletionListener())
            vv_certificate.setOnPreparedListener(this)
            vv_certificate.setMediaController(null)
            vv_certificate.setVideoPath(currentFile?.absolutePath)
            vv_certificate.start()

        }

        title_bar.setBackListener{
            onBackPressed()
        }
    }

    /**
     * Restores the review state after playback ends: the player is hidden and the frame and play
     * button are shown again.
     */
    inner class CompletionListener : MediaPlayer.OnCompletionListener {
        override fun onCompletion(mp: MediaPlayer) {
            if (vv_certificate.isPlaying()) {
                vv_certificate.stopPlayback()
            }
            vv_certificate.setVisibility(View.INVISIBLE)
            iv_video_first.setVisibility(View.VISIBLE)
            iv_play.setVisibility(View.VISIBLE)
        }
    }

    /**
     * One-shot layout listener for the player. When radiusLenght is positive, the player is set to
     * 260 dp square (radiusLenght is only logged) and rounded with turnRound. In every case the
     * preview surfaces are hidden.
     */
    private fun initvvGlobale() {
        if (!initVV) {
            vv_certificate.getViewTreeObserver().addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    initVV = true;
                    vv_certificate.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (radiusLenght > 0) {
                        val params = vv_certificate.getLayoutParams();
                        Log.d("hzd", "  radiusLenght == $radiusLenght")
                        params.width = AppUtils.dpToPx(260)
                        params.height = AppUtils.dpToPx(260);
                        vv_certificate.setLayoutParams(params);
                        vv_certificate.turnRound();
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


    private fun initSurfaceHolder() {
        // Each call registers surfaceCallback on the holder again; it is called from initView,
        // iv_cancel and onPause.
        mSurfaceHolder = sv_record.holder// 绑定SurfaceView，取得SurfaceHolder对象
        //设置Surface不需要维护自己的缓冲区
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
        // Requests a fixed 320×280 buffer, independent of the square view size.
        mSurfaceHolder.setFixedSize(320, 280)
        mSurfaceHolder.setKeepScreenOn(true)
        mSurfaceHolder.addCallback(surfaceCallback)
    }

    private fun initView() {
        init1()
        initSurfaceHolder()
        showRecordDialog()
    }


    /**
     * The dialog's ConfirmListener has an empty onConfirm, so confirming takes no action here.
     */
    private fun showRecordDialog() {
        val confirmDialog = ConfirmDialogFragment.newInstance();
        confirmDialog.show(supportFragmentManager, "upload-video")
        confirmDialog.setConfirmListener(ConfirmListener())
    }

    /**
     * 上传视频
     */
    private fun uploadVideo() {
        // Shows a loading dialog that onComplete dismisses, then posts the file at mVecordFile,
        // the same path as currentFile.
        LoadDialog.show(this)
        execute(
                VerifyRepository.commitVerifityData2(0, 0, File(mVecordFile)),
                object : LoginValidCallback<VerifyData>(this@VideoRecordActivty) {
                    override fun onComplete() {
                        super.onComplete()
                        LoadDialog.dismiss(this@VideoRecordActivty)
                    }

                    override fun onSuccess(data: VerifyData?) {
                        super.onSuccess(data)
                        // A null result does nothing further. Otherwise the result is posted on
                        // EventBus as a VerifyDataHolder, RESULT_OK is set when mFrom matches the
                        // certificate screen's request code or 102, and the activity finishes.
                        data?.let {
                            super.onSuccess(data)
                            showToast(getString(R.string.upload_success))
                            org.greenrobot.eventbus.EventBus.getDefault().post(VerifyDataHolder(it))
                            if (mFrom == VideoCertificatStateActivity.getRequestCode() || mFrom == 102) {
                                setResult(Activity.RESULT_OK)
                            }
                            finish()
                        }
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        // Only timeouts get this toast; other errors are handled by super.onError.
                        if (e is SocketTimeoutException) {
                            showToast("fail to upload")
                        }
                    }
                }
        )
    }

    /**
     * 配置sufaceviewcallback
     */
    private val surfaceCallback: SurfaceHolder.Callback = object : SurfaceHolder.Callback {
        // The camera's lifetime follows the surface: it is opened on create and released on
        // destroy, through doStopCamera on vivo devices and releaseCamera elsewhere.
        override fun surfaceCreated(holder: SurfaceHolder) {
            Log.d("hzd", "-----surfaceCreated----")
            initCamera()
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            if (mSurfaceHolder.surface == null) {
                //预览 surface 不存在
                return;
            }
        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            if (BrandUtils.isVIVO()) {
                doStopCamera()
            } else {
                releaseCamera()
            }
        }
    }

    /**
     * Reports the rendering-start event as handled and leaves every other info code unhandled.
     */
    class InfoListener : MediaPlayer.OnInfoListener {
        override fun onInfo(mp: MediaPlayer, what: Int, extra: Int): Boolean {
            return what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START
        }
    }


    /**
     * 权限处理
     */
    @AfterPermissionGranted(1001)
    fun getPermission() {
        // initView and initListener run only when all three permissions are held; otherwise
        // request code 1001 is used, and the annotation calls this method again after a grant.
        val permList = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
        if (EasyPermissions.hasPermissions(this, *permList)) {
            initView()
            initListener()
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.ud_notice_permission_camera), 1001,
                    *permList)
        }
    }

    override fun onBackPressed() {
        // Back is ignored while recording; in any other state the activity finishes without
        // calling super.
        if (recordState != REC_STATE_ING) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (BrandUtils.isVIVO()) {
            doStopCamera()
        } else {
            releaseCamera()
        }
    }

    /**
     * Restores the layout flags, then reads the extras. A missing "key_verify" extra makes the
     * cast to non-null ShopApplyVo throw.
     */
    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_upload_video_layout)
        savedInstanceState?.let {
            initVV = it.getBoolean("is_init_vv")
            initImageFrame = it.getBoolean("isInitImageFrame")
        }
        shopApplyVo = intent?.getParcelableExtra<ShopApplyVo>("key_verify") as ShopApplyVo

        cameraUtils = CameraUtils()
        mFrom = this.intent.getIntExtra("key_from", 0);
        getPermission()
    }

    /**
     * If playback is visible, it is paused and the review state shown. If recording, the recording
     * is aborted: the timer is disposed, the recorder stopped (state back to WAIT), currentFile
     * deleted, the countdown UI reset to "5", and the surface callback registered again.
     */
    override fun onPause() {
        super.onPause()
        //暂停播放
        if (vv_certificate.getVisibility() == View.VISIBLE) {
            if (vv_certificate.isPlaying()) {
                vv_certificate.pause()
            }
            vv_certificate.setVisibility(View.INVISIBLE)
            iv_video_first.setVisibility(View.VISIBLE)
            iv_play.setVisibility(View.VISIBLE)
            rl_play.visibility = View.VISIBLE
        } else {
            if (flag_record) {
                disposable?.dispose()
                stopRecord()
                currentFile?.delete()
                tv_record.setVisibility(View.VISIBLE)
                tv_record.setEnabled(true)
                tv_count.setText("5")
                tv_count.setVisibility(View.GONE)
                tv_tips.setText(getString(R.string.ud_camera_tips_1))
                initSurfaceHolder()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * On denial, shows a dialog whose button hands off to PermissionUtils.judgePermission.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        DialogHelper.showDialog(this@VideoRecordActivty, getString(R.string.get_camera_permission_tips), getString(R.string.ud_notice_permission), getString(R.string.authorization), object : ButtonClickListener {
            override fun onButtonClick() {
                PermissionUtils().judgePermission(this@VideoRecordActivty)
            }
        })
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {

    }

    class ConfirmListener : ConfirmDialogFragment.ConfirmListener {
        override fun onConfirm() {

        }

    }

    override fun onResume() {
        super.onResume()
    }


    override fun onSaveInstanceState(outState: Bundle) {
        // Saved so that a recreated activity does not attach the one-shot layout listeners again.
        outState.putBoolean("is_init_vv", initVV)
        outState.putBoolean("isInitImageFrame", initImageFrame)
        super.onSaveInstanceState(outState)
    }

    /**
     * The info listener is attached only on API 26 and above.
     */
    override fun onPrepared(mp: MediaPlayer) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mp.setOnInfoListener(InfoListener())
        }
    }

    /**
     * Like releaseCamera, but also detaches the preview display before release; every exception is
     * caught and logged, and the field is nulled only when release succeeds.
     */
    fun doStopCamera() {
        if (camera != null) {
            try {
                camera?.setPreviewCallback(null);
                camera?.stopPreview();
                camera?.setPreviewDisplay(null);
                camera?.release()
                camera = null;
                Log.i("hzd", "=== Stop Camera ===");
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * initCamera reopens the camera, which is then unlocked so the recorder can use it before
     * configMediaRecorder builds the recorder. recordState becomes ING before prepare, and the
     * calling thread sleeps 600 ms between prepare and start. The return value is true in every
     * path that returns.
     */
    fun startRecord(): Boolean {
        initCamera()
        if (camera != null)
            camera!!.unlock()
        //创建录像对象
        configMediaRecorder()
        mediaRecorder?.let {
            recordState = REC_STATE_ING;
            it.prepare()
            Thread.sleep(600)
            it.start()
            flag_record = true
        }
        return true;
    }

    companion object {

        /**
         * Opens the recorder for a result, passing the request code i as "key_from" as well, only
         * when PermissionHelp.isAudioCanUse() reports true; otherwise it shows a rationale dialog
         * whose button runs judgePermission.
         */
        fun start4(activity: AppCompatActivity, vo: ShopApplyVo?, i: Int) {
            if (PermissionHelp.isAudioCanUse()) {
                val intent = Intent(activity, VideoRecordActivty::class.java)
                intent.putExtra("key_from", i)
                intent.putExtra("key_verify", vo as Parcelable)
                activity.startActivityForResult(intent, i)
            } else {
                DialogHelper.showDialog(activity, activity.getString(R.string.camera_permission_for_video_tips),
                        activity.getString(R.string.ud_notice_permission), activity.getString(R.string.authorization), PermissionRationaleListener(activity))
            }
        }

        /**
         * Dialog button handler that passes the given activity to PermissionUtils.judgePermission.
         */
        class PermissionRationaleListener(private val activity: AppCompatActivity) : ButtonClickListener {
            override fun onButtonClick() {
                PermissionUtils().judgePermission(activity)
            }
        }

    }

}
