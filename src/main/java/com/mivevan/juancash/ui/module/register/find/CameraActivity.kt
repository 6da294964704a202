/*
 * Records a short front-camera clip with Camera2 and MediaRecorder, lets the user replay it,
 * uploads the file, and hands the server's reply back to the caller as the activity result. onInit
 * reads the extras and runs getPermission. Once permissions are granted, init starts a background
 * thread and opens the camera; the open passes through stateCallback to startPreview and then
 * updatePreview. A tap on tv_record sets videoPath and calls doTimeAction, which starts a
 * recording session and a countdown that ends in comlpeteVideo and completeStatusView.
 * cameraDevice, captureSession, previewRequestBuilder, mediaRecorder, videoPath and recordState
 * are shared by these steps, and cameraOpenCloseLock must be taken before each open and released
 * by the state callbacks.
 */
package com.mivevan.juancash.ui.module.register.find

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.util.Size
import android.util.SparseIntArray
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.android.framework.logger.AppUtils
import com.android.framework.logger.NetUtils2
import com.android.framework.widget.dialog.DialogHelper
import com.android.framework.widget.dialog.listener.ButtonClickListener
import com.mivevan.juancash.R
import com.mivevan.juancash.api2.MarketDemandRepository
import com.mivevan.juancash.bean.login.ShopApplyVo
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.certifacate.VideoCertificatStateActivity
import com.mivevan.juancash.ui.module.certifacate.basic.ConfirmDialogFragment
import com.mivevan.juancash.ui.view.click.clickWithTrigger
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.PermissionUtils
import com.mivevan.juancash.util.common.PermissionHelp
import com.mivevan.juancash.util.file.JCFileUtil
import com.mivevan.juancash.util.net.LoginValidCallback

import io.reactivex.Flowable

import kotlinx.android.synthetic.main.fragment_camera.*

import java.io.File
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.Collections
import java.util.Comparator
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

@Suppress("DEPRECATION")
class CameraActivity : RequestActivity(), EasyPermissions.PermissionCallbacks, MediaPlayer.OnPreparedListener {

    /**
     * Used only when init finds the texture not yet available. The camera is then opened as soon
     * as the surface exists, and a size change recomputes the preview transform.
     */
    private val surfaceTextureListener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
            Log.i("CameraFragment", "onSurfaceTextureAvailable: ")
            openCamera(width, height)
        }

        override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {
            configureTransform(width, height)
        }

        // Returning true lets the TextureView release the SurfaceTexture itself once it is
        // destroyed.
        override fun onSurfaceTextureDestroyed(texture: SurfaceTexture) = true

        override fun onSurfaceTextureUpdated(texture: SurfaceTexture) = Unit
    }


    /**
     * Rebuilt by startPreview with TEMPLATE_PREVIEW and by startRecordingVideo with
     * TEMPLATE_RECORD. updatePreview submits whichever builder was set last.
     */
    private var previewRequestBuilder: CaptureRequest.Builder? = null
    private var captureSession: CameraCaptureSession? = null
    /**
     * Set to true on the UI thread once the recording session is configured, and set back to false
     * in stopRecordingVideo.
     */
    private var isRecordingVideo = false
    private var videoPath: String? = null
    /**
     * Side length in pixels of the squared camera view, written by the layout listener in
     * initListener. It sizes the first-frame image, and initvvGlobale treats zero as "layout not
     * measured yet".
     */
    var radiusLenght = 0
    private var textureView: TextureView? = null
    private var backgroundThread: HandlerThread? = null
    private var backgroundHandler: Handler? = null
    private var sensorOrientation: Int? = null
    private var videoSize: Size? = null
    private var previewSize: Size? = null
    private var shopApplyVo: ShopApplyVo? = null
    /**
     * Holds the "key_from" extra, which launch fills with the request code. uploadVideo compares
     * it to decide whether a result intent is attached before finishing.
     */
    var mFrom = 0
        private set
    /**
     * Set on the first layout pass of vv_certificate, so initvvGlobale registers its listener at
     * most once until that pass happens.
     */
    var initVV = false
    /**
     * recordState moves 0 to 1 in startRecordingVideo (back to 0 if the recorder cannot be
     * prepared), 1 to 0 in stopRecordingVideo, and then to 2 in comlpeteVideo.
     */
    private var recordState = 0 //0:未拍摄，1:拍摄中，2：完成拍摄
    /**
     * The countdown subscription from doTimeAction. It is disposed in comlpeteVideo before the
     * recorder is stopped.
     */
    private var timerDisposable: io.reactivex.disposables.Disposable? = null
    var initImageFrame = false

    /**
     * onOpened stores the device and starts the preview before it releases the lock. Every branch
     * releases cameraOpenCloseLock, which pairs with the tryAcquire in openCamera; without the
     * release, the next open would wait 2500 ms and then throw.
     */
    private val stateCallback = object : CameraDevice.StateCallback() {

        override fun onOpened(device: CameraDevice) {
            cameraDevice = device
            startPreview()
            cameraOpenCloseLock.release()
            if (null != textureView) {
                configureTransform(
                    textureView?.width ?: 0,
                    textureView?.height ?: 0
                )
            }
        }

        override fun onDisconnected(device: CameraDevice) {
            cameraOpenCloseLock.release()
            device.close()
            cameraDevice = null
        }

        override fun onError(device: CameraDevice, error: Int) {
            cameraOpenCloseLock.release()
            device.close()
            cameraDevice = null
            // A device error ends the whole activity instead of retrying the open.
            this@CameraActivity.finish()
        }

    }
    /**
     * One permit, so only one open can be in flight. openCamera takes the permit and a callback in
     * stateCallback gives it back.
     */
    private val cameraOpenCloseLock = Semaphore(1)
    private var cameraDevice: CameraDevice? = null
    private var mediaRecorder: MediaRecorder? = null
    /**
     * Stays empty when the device lists no cameras, because getFrontFacingCameraId then has no id
     * to return.
     */
    private var cameraId = ""

    companion object {
        /**
         * openCamera checks this set through checkSelfPermissions before it touches the camera.
         */
        private val REQUIRED_PERMISSIONS = arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        )

        /**
         * Orientation hint for sensors mounted at 90 degrees, keyed by display rotation; for
         * example, ROTATION_0 gives a hint of 90.
         */
        private val ORIENTATIONS = SparseIntArray()

        init {
            ORIENTATIONS.append(Surface.ROTATION_0, 90)
            ORIENTATIONS.append(Surface.ROTATION_90, 0)
            ORIENTATIONS.append(Surface.ROTATION_180, 270)
            ORIENTATIONS.append(Surface.ROTATION_270, 180)
        }

        /**
         * The matching table for sensors mounted at 270 degrees; for example, ROTATION_0 gives a
         * hint of 270.
         */
        private val INVERSE_ORIENTATIONS = SparseIntArray()

        init {
            INVERSE_ORIENTATIONS.append(Surface.ROTATION_0, 270)
            INVERSE_ORIENTATIONS.append(Surface.ROTATION_90, 180)
            INVERSE_ORIENTATIONS.append(Surface.ROTATION_180, 90)
            INVERSE_ORIENTATIONS.append(Surface.ROTATION_270, 0)
        }

        /**
         * Keeps each size whose height equals width times the target ratio, in integer math, and
         * which is at least as large as the view in both axes. It then returns the smallest by
         * area. For a 4:3 target and a 300x300 view, both 1280x960 and 800x600 pass, and 800x600
         * wins.
         */
        private fun chooseOptimalSize(sizes: Array<Size>, width: Int, height: Int, aspectRatio: Size?): Size {

            val list: MutableList<Size> = mutableListOf()
            val w = aspectRatio?.width ?: 0
            val h = aspectRatio?.height ?: 0

            for (size in sizes) {
                if (size.height == size.width * h / w && size.width >= width && size.height >= height) {
                    list.add(size)
                }
            }

            return if(list.isNotEmpty()) Collections.min<Size>(list, CameraActivity.SizeAreaComparator())
            else {
                Log.e("CameraFragment", "Couldn't find any suitable preview size")
                // With no match it falls back to the first size the camera lists.
                sizes[0]
            }
        }

        /**
         * Returns the first size in camera order that is exactly 4:3 in integer math and at most
         * 1080 wide. For example, 1440x1080 is skipped for width, while 960x720 passes because
         * 720*4/3 is 960. With no match it returns the last listed size.
         */
        private fun pickVideoSize(sizes: Array<Size>): Size {

            for (size in sizes) {
                if (size.width == size.height * 4 / 3 && size.width <= 1080) {
                    Log.i("CameraFragment", "chooseVideoSize: $size")
                    return size
                }
            }

            Log.e("CameraFragment", "Couldn't find any suitable video size")
            return sizes[sizes.size - 1]
        }

        /**
         * 开启页面的方法
         */
        fun launch(activity: AppCompatActivity, vo: ShopApplyVo?, requestCode: Int) {
            // Starts the screen only when PermissionHelp reports that audio can be used. Otherwise
            // it shows a dialog whose button leads to permission settings. The request code is
            // sent both as the request code and as the "key_from" extra.
            if (PermissionHelp.isAudioCanUse()) {
                val intent = Intent(activity, CameraActivity::class.java)
                intent.putExtra("key_from", requestCode)
                intent.putExtra("data", vo as Parcelable)
                activity.startActivityForResult(intent, requestCode)
            } else {
                //不具备权限
                DialogHelper.showDialog(activity, activity.getString(R.string.camera_permission_for_video_tips),
                        activity.getString(R.string.set_permission),
                        activity.getString(R.string.go_setting),
                        object : ButtonClickListener {
                            override fun onButtonClick() {
                                PermissionUtils().judgePermission(activity)
                            }
                        })
            }
        }
    }

    /**
     * Gathers the permissions not yet granted and requests them with code 110. It returns false in
     * that case, so openCamera stops without opening; the result reaches
     * onRequestPermissionsResult.
     */
    private fun checkSelfPermissions(context: Context, ss: Array<out String>): Boolean {
        val list: MutableList<String> = mutableListOf()

        for (s in ss) {
            if (ContextCompat.checkSelfPermission(context, s) != PackageManager.PERMISSION_GRANTED)
                list.add(s)
        }
        
        return if (list.isEmpty()) {
            true
        } else {
            ActivityCompat.requestPermissions(this, list.toTypedArray(), 110)
            false
        }
    }

    /**
     * Clearing the field lets the next session take over without a stale reference to the closed
     * one.
     */
    private fun closePreviewSession() {
        captureSession?.close()
        captureSession = null
    }

    /**
     * Stops the recorder before reading, so the file is complete when MediaMetadataRetriever opens
     * it. It grabs the frame closest to 1,000,000 microseconds, which is one second in, as the
     * thumbnail. recordState is set to 2 here, after stopRecordingVideo has set it to 0.
     */
    private fun comlpeteVideo() {
        timerDisposable?.dispose()
        stopRecordingVideo()
        val retriever = MediaMetadataRetriever()
        retriever.setDataSource(videoPath)
        val bitmap = retriever.getFrameAtTime(1000 * 1000L, MediaMetadataRetriever.OPTION_CLOSEST)
        iv_video_first.setImageBitmap(bitmap)
        recordState = 2
        retriever.release()
    }

    /**
     * Only display rotations 1 and 3 (90 and 270 degrees) build a transform. For rotations 0 and 2
     * the empty matrix resets the view to identity. The buffer rectangle uses the preview's height
     * as its width because the camera buffer is landscape.
     */
    private fun configureTransform(viewWidth: Int, viewHeight: Int) {
        if (null == textureView || null == previewSize) {
            return
        }
        val rotation: Int = this.windowManager.defaultDisplay.rotation
        val matrix = Matrix()
        val viewRect = RectF(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat())
        val bufferRect = RectF(
                0f, 0f, previewSize?.height?.toFloat()
                ?: 0f, previewSize?.width?.toFloat() ?: 0f
        )
        val centerX: Float = viewRect.centerX()
        val centerY: Float = viewRect.centerY()
        if (1 == rotation || 3 == rotation) {
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY())
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL)
            // Takes the larger ratio so the buffer covers the whole view, cropping rather than
            // leaving bars.
            val scale: Float = Math.max(
                    viewHeight.toFloat() / (previewSize?.height ?: 0),
                    viewWidth.toFloat() / (previewSize?.width ?: 0)
            )
            matrix.postScale(scale, scale, centerX, centerY)
            // Rotation 1 gives 90*(1-2) = -90 degrees, and rotation 3 gives +90 degrees.
            matrix.postRotate((90 * (rotation - 2)).toFloat(), centerX, centerY)
        }
        textureView?.setTransform(matrix)
    }

    private fun doTimeAction() {
        // Ignores taps while a recording is in progress, that is, while recordState is 1.
        if (recordState == 1 && recordState != 2) {
            return
        }
        // Disabled for the whole countdown, so a repeat tap cannot start a second recording.
        tv_record.isEnabled = false
        startRecordingVideo()
        // A recorder that failed to start on an open camera gets no countdown.
        if (cameraDevice != null && recordState != 1) {
            tv_record.isEnabled = true
            return
        }
        // Emits 0 through 6, starting at once and one second apart, then completes after about six
        // seconds; the recorder itself stops at its 5000 ms limit. Ticks 0-1 show the recording
        // text, ticks 2-3 show the second tip, and later ticks show the success text. Observing on
        // the main thread keeps the view updates on the UI thread.
        timerDisposable =
            Flowable.intervalRange(0, 7, 0, 1, TimeUnit.SECONDS)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doOnNext { time ->

                tv_record.visibility = View.GONE
                tv_count.visibility = View.VISIBLE
                tv_tips.text =
                    if (time == 0L || time == 1L) getString(R.string.recording)
                    else if (time == 2L || time == 3L) getString(R.string.record_tip2)
                    else getString(R.string.charge_success)

                // Shows 5, 4, 3, 2 and 1 for ticks 0 to 4. Ticks 5 and 6 leave the last number on
                // screen.
                if ((5 - time) > 0) {
                    tv_count.text = "${5 - time}"
                }
            }
            .doOnComplete {
                comlpeteVideo()
                completeStatusView()
            }
            .subscribe()
    }

    private fun init() {
        // The background thread must exist first, because the capture sessions created later
        // deliver their callbacks on backgroundHandler.
        startBackgroundThread()
        if (textureView?.isAvailable == true) {
            Log.i("CameraFragment", "onResume: TextureView 已可用")
            openCamera(textureView?.width ?: 0, textureView?.height ?: 0)
        } else {
            textureView?.surfaceTextureListener = surfaceTextureListener
        }
        showRecordDialog()
    }

    private fun initImageFirstFrame() {
        // initImageFrame becomes true on the first layout pass, so later calls add no further
        // listener; the listener removes itself, as the new layout params start another pass.
        if (initImageFrame) {
            return
        }
        iv_video_first.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Set inside the listener, so a second call made before the first layout pass
                // would still add another listener.
                initImageFrame = true
                iv_video_first.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val lp = iv_video_first.layoutParams
                // Matches the thumbnail to the squared camera view, so it covers the same area.
                lp.width = radiusLenght
                lp.height = radiusLenght
                iv_video_first.layoutParams = lp
            }
        })
    }

    private fun initListener() {
        tv_record.clickWithTrigger {
            // Without an SD path no video file can be named, so the tap does nothing.
            if (JCFileUtil.getSDPath(this@CameraActivity) == null) {
                return@clickWithTrigger
            }
            // A fresh path is built on each tap, and any file already there is deleted. Because
            // videoPath is now non-empty, setUpMediaRecorder keeps this path.
            videoPath = JCFileUtil.getSDPath(applicationContext) + JCFileUtil.getVideoName()
            com.blankj.utilcode.util.FileUtils.delete(videoPath)
            doTimeAction()
        }


        // Returns the screen to the recording layout and stops any playback. recordState is left
        // as it was.
        iv_cancel.clickWithTrigger {
            if (vv_certificate.isPlaying) {
                vv_certificate.stopPlayback()
                vv_certificate.visibility = View.INVISIBLE
            }
            tv_tips.text = getString(R.string.record_tip)
            layout_surface.visibility = View.VISIBLE
            camera_textureView.visibility = View.VISIBLE
            layout_record_start.visibility = View.VISIBLE
            layout_record_finish_bottom.visibility = View.GONE
            rl_play.visibility = View.GONE
            fr_record_root.visibility = View.VISIBLE
        }

        iv_ok.clickWithTrigger {
            if (videoPath != null) {
                // An empty path only shows a toast. File("") is not a file, so the next check then
                // returns before any upload.
                if (TextUtils.isEmpty(videoPath))
                    showToast(getString(R.string.recording_e))

                val videoFile = File(videoPath)
                if (!videoFile.isFile) return@clickWithTrigger
                // The upload is attempted only with a network connection; otherwise a toast is
                // shown.
                if (NetUtils2.isNetworkAvailable()) {
                    uploadVideo()
                } else
                    showToast(getString(R.string.network_available))
            }
        }
        //添加自定义的控制条
        iv_play.clickWithTrigger {
            iv_play.visibility = View.GONE
            iv_video_first.visibility = View.GONE
            layout_surface.visibility = View.GONE
            camera_textureView.visibility = View.GONE
            rl_play.visibility = View.VISIBLE
            vv_certificate.visibility = View.VISIBLE
            initvvGlobale()
            vv_certificate.setOnCompletionListener(VideoCompletionListener())
            vv_certificate.setOnPreparedListener(this@CameraActivity)
            if (!TextUtils.isEmpty(videoPath)) {
                //视频
                vv_certificate.setMediaController(null)
                vv_certificate.setVideoPath(videoPath)
                vv_certificate.start()
            } else {
                Toast.makeText(this@CameraActivity, "The playback file cannot be empty", Toast.LENGTH_SHORT).show()
            }
        }

        title_bar.setBackListener {
            onBackPressed()
        }


        // Squares the camera view to min(width, height*3/4). For example, 1080x1200 gives
        // min(1080, 900) = 900. The listener removes itself first, because setting new layout
        // params starts another layout pass. The side length also sets the mask's circle.
        camera_textureView.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                camera_textureView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val layoutParams: ViewGroup.LayoutParams = camera_textureView.layoutParams
                val sideLength = Math.min(camera_textureView.width, camera_textureView.height * 3 / 4)
                layoutParams.width = sideLength

                layoutParams.height = sideLength
                Log.d("hzd", "  sideLength == $sideLength")
                radiusLenght = sideLength
                camera_textureView.layoutParams = layoutParams
                camera_textureView.refreshOutline()
                iv_mask.setCircleTextureWidth(sideLength)
            }
        })
    }

    /**
     * 初始化视频显示的参数：自定义控件播放器
     */
    private fun initvvGlobale() {

        // On the first layout pass after playback starts, it makes the player a 260dp square and
        // rounds it, but only once radiusLenght is known. In every case it shows the play area and
        // hides the preview.
        if (initVV) {
            return
        }

        vv_certificate.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                initVV = true
                vv_certificate.viewTreeObserver.removeOnGlobalLayoutListener(this)
                if (radiusLenght > 0) {
                    val lp = vv_certificate.layoutParams
                    Log.d("hzd", "  radiusLenght == $radiusLenght" )
                    lp.width = AppUtils.dpToPx(260)
                    lp.height = AppUtils.dpToPx(260)
                    vv_certificate.layoutParams = lp
                    vv_certificate.turnRound()
                    rl_play.visibility = View.VISIBLE
                    vv_certificate.visibility = View.VISIBLE
                }
                rl_play.visibility = View.VISIBLE
                layout_surface.visibility = View.GONE
                camera_textureView.visibility = View.GONE
            }
        })
    }

    private fun openCamera(width: Int, height: Int) {
        if (isFinishing) return
        // Stops here when permissions are missing; checkSelfPermissions has already asked for
        // them.
        if (!checkSelfPermissions(this, REQUIRED_PERMISSIONS)) {
            return
        }
        val manager = getSystemService(Context.CAMERA_SERVICE) as CameraManager
        try {
            Log.i("CameraFragment", "tryAcquire")
            // Waits up to 2500 ms for the previous open or close to finish. The permit is given
            // back by stateCallback, not by this method.
            if (!cameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                throw RuntimeException("Time out waiting to lock camera opening.")
            }

            // If no camera id is listed, this falls back to an empty string.
            cameraId = getFrontFacingCameraId(manager) ?: ""

            val characteristics = manager.getCameraCharacteristics(cameraId)
            val map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
            sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION)
            if (map == null) {
                throw RuntimeException("Cannot get available preview/video sizes")
            }

            // The video size is picked first, because the preview size must share its aspect
            // ratio.
            videoSize = pickVideoSize(map.getOutputSizes(MediaRecorder::class.java))
            previewSize = chooseOptimalSize(map.getOutputSizes(SurfaceTexture::class.java),
                    width, height, videoSize)
            val orientation = resources.configuration.orientation
            configureTransform(width, height)

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                return
            }
            // With a null handler, the state callbacks run on the looper of the thread that calls
            // openCamera.
            manager.openCamera(cameraId, stateCallback, null)
        } catch (e: CameraAccessException) {
            Toast.makeText(this, "Cannot access the camera.", Toast.LENGTH_SHORT).show()
            finish()
        } catch (e: NullPointerException) {
        } catch (e: InterruptedException) {
            throw RuntimeException("Interrupted while trying to lock camera opening.")
        }
    }

    /**
     * Turns on automatic 3A control (auto-exposure, auto-focus and auto-white-balance) for
     * whichever request builder is current.
     */
    private fun setUpCaptureRequestBuilder(builder: CaptureRequest.Builder?) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder?.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO)
        }
    }

    @Throws(IOException::class)
    private fun setUpMediaRecorder() {

        // MediaRecorder needs its settings in this order: sources first, then the output format,
        // then the output file and encoders, then prepare.
        mediaRecorder = MediaRecorder()
        mediaRecorder?.setAudioSource(MediaRecorder.AudioSource.MIC)
        mediaRecorder?.setVideoSource(MediaRecorder.VideoSource.SURFACE)
        mediaRecorder?.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
        // Covers a call made without videoPath set: it builds a new path and deletes any file
        // already there.
        if (videoPath.isNullOrEmpty()) {
            videoPath = JCFileUtil.getSDPath(applicationContext) + JCFileUtil.getVideoName()
            com.blankj.utilcode.util.FileUtils.delete(videoPath)
            Log.i("CameraFragment", "setUpMediaRecorder: $videoPath")
        }
        mediaRecorder?.setOutputFile(videoPath)
        mediaRecorder?.setVideoEncodingBitRate(1179648)
        mediaRecorder?.setVideoFrameRate(30)
        mediaRecorder?.setVideoSize(videoSize?.width ?: 0, videoSize?.height ?: 0)
        mediaRecorder?.setVideoEncoder(MediaRecorder.VideoEncoder.H264)
        mediaRecorder?.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        // Recording stops by itself after 5000 ms or at 1048576 bytes (1 MiB), whichever comes
        // first.
        mediaRecorder?.setMaxDuration(5000)
        mediaRecorder?.setMaxFileSize(1048576)


        // This call replaces the size set earlier, so clips are recorded at 352x288 whatever
        // videoSize holds.
        mediaRecorder?.setVideoSize(352, 288)
        // The default hint is 270. Sensors mounted at 90 or 270 degrees replace it from their
        // table by display rotation; for example, a 270 sensor at ROTATION_0 gives
        // INVERSE_ORIENTATIONS value 270.
        mediaRecorder?.setOrientationHint(270)
        val rotation = this.windowManager.defaultDisplay.rotation
        when (sensorOrientation) {
            90 -> {
                mediaRecorder?.setOrientationHint(ORIENTATIONS.get(rotation))
            }
            270 -> {

                mediaRecorder?.setOrientationHint(INVERSE_ORIENTATIONS.get(rotation))
            }
        }
        // prepare can throw IOException. startRecordingVideo catches it and resets the recorder
        // and recordState.
        mediaRecorder?.prepare()
    }

    /**
     * 显示拍摄框
     */
    private fun showRecordDialog() {
        // Shown each time init runs. Its confirm listener takes no action.
        val dialog = ConfirmDialogFragment.newInstance()
        dialog.show(supportFragmentManager, "upload-video")
        dialog.setConfirmListener(object : ConfirmDialogFragment.ConfirmListener {
            override fun onConfirm() {}
        })
    }

    /**
     * Gives camera session callbacks and repeating requests their own looper. onDestroy quits the
     * thread.
     */
    private fun startBackgroundThread() {
        backgroundThread = HandlerThread("CameraBackground")
        backgroundThread?.start()
        backgroundThread?.looper?.let {
            backgroundHandler = Handler(it)
        }
    }

    private fun startPreview() {
        // The availability check trips only when textureView is non-null, because a null view
        // makes the comparison false.
        if (null == cameraDevice || textureView?.isAvailable == false
                || null == previewSize) {
            return
        }
        try {
            // A device holds one active session, so the old session is closed before the new one
            // is made.
            closePreviewSession()
            val texture = textureView?.surfaceTexture
            // Sets the buffer size so the camera output matches the chosen preview size.
            texture?.setDefaultBufferSize(previewSize?.width ?: 0, previewSize?.height ?: 0)
            previewRequestBuilder = cameraDevice?.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)

            val previewSurface = Surface(texture)
            previewRequestBuilder?.addTarget(previewSurface)
            cameraDevice?.createCaptureSession(listOf(previewSurface),
                    object : CameraCaptureSession.StateCallback() {
                        override fun onConfigured(session: CameraCaptureSession) {
                            captureSession = session
                            // The session exists only at this point, so the repeating request is
                            // started here, on the background thread.
                            updatePreview()
                        }

                        override fun onConfigureFailed(session: CameraCaptureSession) {
                            Toast.makeText(this@CameraActivity, "Failed", Toast.LENGTH_SHORT).show()
                        }
                    }, backgroundHandler)
        } catch (e: CameraAccessException) {
            e.printStackTrace()
        }
    }

    // Returns the front camera id, or the last listed id when there is no front camera
    fun getFrontFacingCameraId(cManager: CameraManager): String? {
        var cameraId = ""
        for (camID in cManager.cameraIdList) {
            // Assigned before the check, so the loop stops on the first front camera it finds.
            cameraId = camID
            val characteristics = cManager.getCameraCharacteristics(camID)
            val cOrientation = characteristics.get(CameraCharacteristics.LENS_FACING)
            if (cOrientation == CameraCharacteristics.LENS_FACING_FRONT) {
                break
            }
        }
        return cameraId
    }

    private fun startRecordingVideo() {
        if (null == cameraDevice || textureView?.isAvailable == false || null == previewSize) {
            return
        }
        // Set before the try, so the IOException path can put it back to 0. doTimeAction reads
        // this value to decide whether to start the countdown.
        recordState = 1
        try {
            closePreviewSession()
            setUpMediaRecorder()
            val texture = textureView?.surfaceTexture
            texture?.setDefaultBufferSize(previewSize?.width ?: 0, previewSize?.height ?: 0)
            // A record template is used because the same request feeds both the preview surface
            // and the recorder surface.
            previewRequestBuilder = cameraDevice?.createCaptureRequest(CameraDevice.TEMPLATE_RECORD)

            val surfaces = mutableListOf<Surface>()
            // Set up Surface for the camera preview
            val previewSurface = Surface(texture)
            surfaces.add(previewSurface)
            previewRequestBuilder?.addTarget(previewSurface)

            // Set up Surface for the MediaRecorder
            val recorderSurface = mediaRecorder?.surface
            if (recorderSurface != null) {
                surfaces.add(recorderSurface)
                previewRequestBuilder?.addTarget(recorderSurface)
            }
            // Start a capture session
            // Once the session starts, we can update the UI and start recording
            cameraDevice?.createCaptureSession(surfaces,
                    object : CameraCaptureSession.StateCallback() {

                        override fun onConfigured(cameraCaptureSession: CameraCaptureSession) {
                            captureSession = cameraCaptureSession
                            updatePreview()
                            // Recording starts only after the session is configured, so the
                            // recorder surface is already receiving frames when start runs.
                            runOnUiThread {
                                // UI
                                isRecordingVideo = true
                                // Start recording
                                mediaRecorder?.start()
                            }
                        }

                        override fun onConfigureFailed(cameraCaptureSession: CameraCaptureSession) {
                            Toast.makeText(this@CameraActivity, "Failed", Toast.LENGTH_SHORT).show()
                        }
                    }, backgroundHandler)
        } catch (e: IOException) {
            e.printStackTrace()
            // A recorder that failed to prepare is released, so a later tap builds a fresh one.
            mediaRecorder?.release()
            mediaRecorder = null
            recordState = 0
        } catch (e: CameraAccessException) {
            e.printStackTrace()
        }
    }

    private fun stopRecordingVideo() {
        // Calling startPreview first swaps in a preview-only session. The camera stops feeding the
        // recorder surface before stop, reset and release run.
        recordState = 0
        isRecordingVideo = false
        startPreview()
        mediaRecorder?.setOnErrorListener(null)
        mediaRecorder?.setPreviewDisplay(null)
        mediaRecorder?.stop()
        mediaRecorder?.reset()
        mediaRecorder?.release()
        mediaRecorder = null
        Log.i("CameraFragment", "Video saved: $videoPath")
    }

    /**
     * Update the camera preview. [.startPreview] needs to be called in advance.
     */
    private fun updatePreview() {

        if (null == cameraDevice) {
            return
        }
        // Applies auto mode, then repeats the request built last, with results delivered on
        // backgroundHandler. It is called from each session's onConfigured.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                setUpCaptureRequestBuilder(previewRequestBuilder)
                previewRequestBuilder?.build()?.let {
                    captureSession?.setRepeatingRequest(it, null, backgroundHandler)
                }
            } catch (e: CameraAccessException) {
                e.printStackTrace()
            }
        }
    }

    private fun uploadVideo() {
        // The loading dialog is dismissed in onComplete.
        LoadDialog.show(this)
        val image = File(videoPath)
        execute(
                MarketDemandRepository.uploadImages2(image),
                object : LoginValidCallback<String>(this@CameraActivity) {
                    override fun onSuccess(response: String?) {
                        super.onSuccess(response)
                        // A null response leaves the activity open. Otherwise it finishes, and it
                        // sets RESULT_OK carrying the server's reply as "videoPath" only when
                        // mFrom is the certificate state request code or 102.
                        if (response != null) {
                            super.onSuccess(response)
                            showToast(getString(R.string.submit_tip1))
                            if (mFrom == VideoCertificatStateActivity.getRequestCode() || mFrom == 102) {
                                val intent = Intent()
                                intent.putExtra("videoPath", response)
                                setResult(Activity.RESULT_OK, intent)

                            }
                            finish()
                        }
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        // Only a socket timeout shows its own toast here; other errors are handled
                        // by the base callback alone.
                        if (e is SocketTimeoutException) {
                            showToast("fail to upload")
                        }
                    }

                    override fun onComplete() {
                        super.onComplete()
                        LoadDialog.dismiss(this@CameraActivity)
                    }
                }
        )
    }

    override fun onBackPressed() {
        // Back is ignored while recordState is 1, so a recording in progress cannot be abandoned.
        if (recordState != 1) {
            finish()
        }
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.fragment_camera)

        Log.i("CameraFragment", "onViewCreated: ")
        textureView = findViewById(R.id.camera_textureView)
        mFrom = intent.getIntExtra("key_from", 0)
        // The "data" extra is cast to ShopApplyVo, so this line expects it to be present.
        shopApplyVo = intent?.getParcelableExtra<ShopApplyVo>("data") as ShopApplyVo
        getPermission()
    }

    /**
     * EasyPermissions calls this again after request 1001 is granted, so init and initListener run
     * on either path.
     */
    @AfterPermissionGranted(1001)
    fun getPermission() {
        val perms = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
        if (EasyPermissions.hasPermissions(this, *perms)) {
            init()
            initListener()
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.screen_need_permission),
                    1001, *perms)
        }
    }

    override fun onResume() {
        Log.i("CameraFragment", "onResume: ")
        super.onResume()
    }

    override fun onDestroy() {
        // The session is closed before the device, and the background thread is quit last, after
        // camera use ends.
        closePreviewSession()
        cameraDevice?.close()
        cameraDevice = null
        backgroundThread?.quitSafely()
        backgroundThread = null
        backgroundHandler = null
        super.onDestroy()
    }

    /**
     * Granting needs no action here, because the annotated getPermission runs again on success.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // doNothing
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // A denial shows a dialog whose button leads to the permission settings.
        DialogHelper.showDialog(this,
                getString(R.string.get_camera_permission_tips), getString(R.string.set_permission),
                getString(R.string.go_setting),
                object : ButtonClickListener {
                    override fun onButtonClick() {
                        PermissionUtils().judgePermission(this@CameraActivity)
                    }
                })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes results to EasyPermissions, which calls the granted or denied callbacks and the
        // method annotated with the request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Switches to the review layout after a recording and re-enables tv_record. Handler() is bound
     * to the calling thread's looper; here that is the main thread, since doOnComplete is observed
     * there. After 300 ms it shows the confirm bar.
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
        tv_tips.text = getString(R.string.charge_success)
        tv_record.isEnabled = true
        Handler().postDelayed({ layout_record_finish_bottom.visibility = View.VISIBLE }, 300)
    }

    /**
     * When playback ends, it hides the player and shows the thumbnail and play button again, so
     * the clip can be replayed.
     */
    inner class VideoCompletionListener : MediaPlayer.OnCompletionListener {

        override fun onCompletion(player: MediaPlayer?) {
            if (vv_certificate.isPlaying) vv_certificate.stopPlayback()
            vv_certificate.visibility = View.INVISIBLE
            iv_video_first.visibility = View.VISIBLE
            iv_play.visibility = View.VISIBLE
        }
    }

    override fun onPrepared(mp: MediaPlayer?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and later, the listener reports the rendering-start event as handled by
            // returning true; every other event returns false.
            mp?.setOnInfoListener { _, what, _ -> what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START }
        }
    }

    class SizeAreaComparator : Comparator<Size> {

        /**
         * For example, 1920x1080 (2073600) against 1280x720 (921600) gives signum +1, so the
         * larger area sorts after.
         */
        override fun compare(lhs: Size, rhs: Size): Int {
            // We cast here to ensure the multiplications won't overflow
            return java.lang.Long.signum(
                    (lhs.width.toLong() * lhs.height - rhs.width.toLong() * rhs.height).toLong()
            )
        }
    }

}
