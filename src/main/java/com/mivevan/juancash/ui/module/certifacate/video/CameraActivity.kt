/*
 * Records a short clip from the front camera with Camera2 and MediaRecorder, lets the user replay
 * it, and uploads the file for verification. On creation the activity reads the verification data
 * from the intent and checks camera, microphone and storage permissions. It then starts a
 * background handler thread and opens the camera once the TextureView surface exists, and the
 * device callback starts a repeating preview session. Recording replaces that session with one
 * that targets both the preview surface and the recorder surface, and a one-second RxJava
 * countdown stops it, grabs a thumbnail frame and switches the layout to playback. mRecorderState,
 * mPreviewSession, mMediaRecorder and currentVideoFilePath are shared by these steps and change
 * together.
 */
package com.mivevan.juancash.ui.module.certifacate.video

import android.Manifest
import android.annotation.SuppressLint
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
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.text.TextUtils
import android.util.Log
import android.util.Size
import android.util.SparseIntArray
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import com.android.framework.logger.AppUtils
import com.android.framework.logger.NetUtils2
import com.android.framework.widget.dialog.DialogHelper
import com.android.framework.widget.dialog.listener.ButtonClickListener
import com.blankj.utilcode.util.FileUtils
import com.mivevan.juancash.R
import com.mivevan.juancash.api.VerifyRepository
import com.mivevan.juancash.bean.verify.VerifityApplyVO
import com.mivevan.juancash.bean.verify.VerifyData
import com.mivevan.juancash.event.VerifyDataHolder
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.certifacate.VideoCertificatStateActivity
import com.mivevan.juancash.ui.module.certifacate.basic.ConfirmDialogFragment
import com.mivevan.juancash.ui.module.certifacate.basic.VerifyApplyFilter
import com.mivevan.juancash.ui.view.click.clickWithTrigger
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.PermissionUtils
import com.mivevan.juancash.util.common.PermissionHelp
import com.mivevan.juancash.util.file.JCFileUtil
import com.mivevan.juancash.util.net.LoginValidCallback
import io.reactivex.Flowable
import kotlinx.android.synthetic.main.fragment_camera.*
import org.greenrobot.eventbus.EventBus
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions
import java.io.File
import java.io.IOException
import java.io.Serializable
import java.net.SocketTimeoutException
import java.util.Collections
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

/**
 * The activity is its own MediaPlayer.OnPreparedListener for the replay view, and its own
 * EasyPermissions callback target for the permission request with code 1001.
 */
class CameraActivity : RequestActivity(), EasyPermissions.PermissionCallbacks, MediaPlayer.OnPreparedListener {

    //Camera2
    private var mTextureView: TextureView? = null
    /**
     * Holds the current capture session, whether preview-only or recording; closePreviewSession
     * closes and clears it before each new session is created.
     */
    private var mPreviewSession: CameraCaptureSession? = null
    private var mCameraDevice: CameraDevice? = null
    /**
     * Chosen in openCamera; startPreview and startRecordingVideo return early while it is null,
     * and configureTransform does nothing until it is set.
     */
    private var mPreviewSize: Size? = null
    /**
     * The recorder's output size, also passed as the aspect ratio when the preview size is picked,
     * so preview and recording share one shape.
     */
    private var mVideoSize: Size? = null
    private var mMediaRecorder: MediaRecorder? = null
    /**
     * One permit: openCamera takes it with a 2500 ms timeout, and every branch of mStateCallback
     * gives it back.
     */
    private val mCameraOpenCloseLock = Semaphore(1)
    /**
     * Becomes true only when the recorder is started on the UI thread after the recording session
     * is configured, and false again in stopRecordingVideo.
     */
    private var mIsRecordingVideo = false

    /**
     * Thread whose handler receives capture-session callbacks and repeating requests; it is
     * created in init and quit in onDestroy.
     */
    private var mBackgroundThread: HandlerThread? = null
    private var mBackgroundHandler: Handler? = null
    /**
     * Rebuilt with TEMPLATE_PREVIEW or TEMPLATE_RECORD whenever a session is made; updatePreview
     * turns whichever one was last built into the repeating request.
     */
    private var mPreviewBuilder: CaptureRequest.Builder? = null
    /**
     * The countdown subscription from doTimeAction, disposed in comlpeteVideo when the countdown
     * completes.
     */
    private var mDisposable: io.reactivex.disposables.Disposable? = null
    /**
     * Set in onInit from the key_verify extra and replaced by the server's response after a
     * successful upload.
     */
    lateinit var mVerifyData: VerifyData
    /**
     * The entry picked by VerifyApplyFilter.getType8Apply; its verifityId goes with the upload, or
     * 0 when this is null.
     */
    var mVerifityApplyVO: VerifityApplyVO? = null
    /**
     * Read from the camera characteristics in openCamera; setUpMediaRecorder uses it to choose
     * between the two rotation tables.
     */
    private var mSensorOrientation: Int? = null
    /**
     * The request code the caller used; uploadVideo sets RESULT_OK only for two specific values of
     * it.
     */
    var mFrom: Int = 0
    /**
     * Side length of the square camera view, measured by the layout listener in initListener; the
     * thumbnail is sized to it and the replay view checks it.
     */
    var radiusLenght: Int = 0
    /**
     * Both flags keep their global-layout listeners from being added more than once.
     */
    var isInitImageFrame = false
    var isInitVV = false
    /**
     * Holds one of STATE_INIT, STATE_RECORDING or STATE_RECORD_COMPLETE; back presses and
     * doTimeAction are both gated on it.
     */
    private var mRecorderState = STATE_INIT        //0 1 2 init recording complete
    private var cameraId = ""
    /**
     * A fresh path is assigned on each record tap; setUpMediaRecorder creates one only when it is
     * still null or empty.
     */
    private var currentVideoFilePath: String? = null


    /**
     * Only logs; the camera is opened from the permission path started in onInit, not here.
     */
    override fun onResume() {
        Log.i(TAG, "onResume: ")
        super.onResume()
    }

    /**
     * Installed by init when the TextureView is not yet available, so the camera opens at the
     * surface's own size as soon as it exists.
     */
    private val mSurfaceTextureListener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
            Log.i(TAG, "onSurfaceTextureAvailable: ")
            openCamera(width, height)
        }

        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
            configureTransform(width, height)
        }

        // Returning true lets the view release the SurfaceTexture itself.
        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            return true
        }

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {

        }
    }


    /**
     * openCamera passes a null handler, so these callbacks run on the looper of the thread that
     * opened the camera, which is the main thread here.
     */
    private val mStateCallback = object : CameraDevice.StateCallback() {
        override fun onOpened(cameraDevice: CameraDevice) {
            mCameraDevice = cameraDevice
            // The preview starts before the permit is returned, so a second openCamera cannot
            // begin while this session is still being set up.
            startPreview()
            mCameraOpenCloseLock.release()
            if (null != mTextureView) {
                // The transform is applied again here because the view's size is known and the
                // preview size has already been chosen.
                configureTransform(mTextureView?.width ?: 0, mTextureView?.height ?: 0)
            }
        }

        // Dropping the device makes startPreview and startRecordingVideo return early until the
        // camera is opened again.
        override fun onDisconnected(cameraDevice: CameraDevice) {
            mCameraOpenCloseLock.release()
            cameraDevice.close()
            mCameraDevice = null
        }

        override fun onError(cameraDevice: CameraDevice, error: Int) {
            mCameraOpenCloseLock.release()
            cameraDevice.close()
            mCameraDevice = null
            // A device error closes the whole activity rather than retrying.
            finish()
        }

    }

    /**
     * Collects any of the given permissions that are not granted, requests them under code 110 and
     * returns false so the caller stops; it returns true only when all are already granted.
     */
    private fun checkSelfPermissions(context: Context, permissions: Array<String>): Boolean {
        val permissionRequest = ArrayList<String>()
        for (permission in permissions) {
            val mPermissionResult = androidx.core.content.ContextCompat.checkSelfPermission(context, permission)
            if (PackageManager.PERMISSION_GRANTED != mPermissionResult) {
                permissionRequest.add(permission)
            }
        }
        if (permissionRequest.isNotEmpty()) {
            ActivityCompat.requestPermissions(this, permissionRequest.toTypedArray(), 110)
            return false
        }
        return true
    }


    companion object {
        private const val TAG = "CameraFragment"
        const val REQUESTCODE_UPLOAD_VIDEO = 102
        /**
         * Sensor mountings that have a table below; any other sensor orientation keeps the fixed
         * 270 hint set in setUpMediaRecorder.
         */
        private const val SENSOR_ORIENTATION_DEFAULT_DEGREES = 90
        private const val SENSOR_ORIENTATION_INVERSE_DEGREES = 270
        /**
         * Map display rotation to the recorder's orientation hint, one table for each sensor
         * mounting.
         */
        private val DEFAULT_ORIENTATIONS = SparseIntArray()
        private val INVERSE_ORIENTATIONS = SparseIntArray()
        const val IS_INIT_VV = "is_init_vv"
        const val IS_INIT_IMAGE_FRAME = "isInitImageFrame"
        const val STATE_INIT = 0
        const val STATE_RECORDING = 1
        const val STATE_RECORD_COMPLETE = 2
        /**
         * The first number shown by the countdown; doTimeAction shows VIDEO_LENGTH minus the tick
         * while that is positive.
         */
        const val VIDEO_LENGTH = 5L
        /**
         * Checked by openCamera before it touches the camera manager.
         */
        private val VIDEO_PERMISSIONS = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)


        init {
            // For example, a sensor mounted at 90 degrees on a display at ROTATION_0 gives an
            // orientation hint of 90.
            DEFAULT_ORIENTATIONS.append(Surface.ROTATION_0, 90)
            DEFAULT_ORIENTATIONS.append(Surface.ROTATION_90, 0)
            DEFAULT_ORIENTATIONS.append(Surface.ROTATION_180, 270)
            DEFAULT_ORIENTATIONS.append(Surface.ROTATION_270, 180)
        }

        init {
            // For example, a sensor mounted at 270 degrees on a display at ROTATION_0 gives an
            // orientation hint of 270.
            INVERSE_ORIENTATIONS.append(Surface.ROTATION_0, 270)
            INVERSE_ORIENTATIONS.append(Surface.ROTATION_90, 180)
            INVERSE_ORIENTATIONS.append(Surface.ROTATION_180, 90)
            INVERSE_ORIENTATIONS.append(Surface.ROTATION_270, 0)
        }


        /**
         * Keeps the sizes whose shape matches aspectRatio and that are at least width by height,
         * then returns the one with the smallest area; if none qualify it returns the first
         * choice. openCamera always passes the non-null video size as aspectRatio.
         */
        private fun chooseOptimalSize(choices: Array<Size>, width: Int, height: Int, aspectRatio: Size?): Size {
            val bigEnough = ArrayList<Size>()
            val w = aspectRatio?.width ?: 0
            val h = aspectRatio?.height ?: 0
            for (option in choices) {
                // The shape test uses integer division: with aspect 960x720, the option 1024x768
                // passes because 1024*720/960 is 768, but 1280x720 fails because 1280*720/960 is
                // 960.
                if (option.height == option.width * h / w && option.width >= width && option.height >= height) {
                    bigEnough.add(option)
                }
            }

            if (bigEnough.size > 0) {
                return Collections.min(bigEnough, CompareSizesByArea())
            } else {
                Log.e("CameraFragment", "Couldn't find any suitable preview size")
                return choices[0]
            }
        }


        /**
         * Returns the first size in array order that is exactly 4:3 and no wider than 1080; for
         * example, 1440x1080 is too wide, while 960x720 passes because 720*4/3 is 960. If none
         * match, it falls back to the last size.
         */
        private fun chooseVideoSize(choices: Array<Size>): Size {
            for (size in choices) {
                if (size.width == size.height * 4 / 3 && size.width <= 1080) {
                    Log.i(TAG, "chooseVideoSize: $size")
                    return size
                }
            }
            Log.e("CameraFragment", "Couldn't find any suitable video size")
            return choices[choices.size - 1]
        }

        /**
         * The from value is both the request code and the key_from extra. When
         * PermissionHelp.isAudioCanUse reports false, a dialog offering the settings screen is
         * shown instead of launching.
         */
        fun start(activity: AppCompatActivity, verifyData: VerifyData?, from: Int) {
            if (PermissionHelp.isAudioCanUse()) {
                val intent = Intent(activity, CameraActivity::class.java)
                intent.putExtra("key_from", from)
                intent.putExtra("key_verify", verifyData as Serializable)
                activity.startActivityForResult(intent, from)
            } else {
                val permissionTips = activity.getString(R.string.camera_permission_for_video_tips)
                DialogHelper.showDialog(activity, permissionTips, activity.getString(R.string.go_settings), activity.getString(R.string.dialog_cancel), object : ButtonClickListener {
                    override fun onButtonClick() {
                        PermissionUtils().judgePermission(activity)
                    }
                })
            }
        }

        /**
         * The result returns to the fragment, and the fallback dialog is shown only while the
         * fragment is attached to an activity.
         */
        fun start(fragment: Fragment, verifyData: VerifyData?, from: Int) {
            if (PermissionHelp.isAudioCanUse()) {
                val intent = Intent(fragment.context, CameraActivity::class.java)
                intent.putExtra("key_from", from)
                intent.putExtra("key_verify", verifyData as Serializable)
                fragment.startActivityForResult(intent, from)
            } else {
                val activity = fragment.activity
                activity?.let {
                    val permissionTips = it.getString(R.string.camera_permission_for_video_tips)
                    DialogHelper.showDialog(it, permissionTips, it.getString(R.string.go_settings), it.getString(R.string.dialog_cancel), object : ButtonClickListener {
                        override fun onButtonClick() {
                            PermissionUtils().judgePermission(it)
                        }
                    })
                }
            }

        }
    }


    /**
     * Only ROTATION_90 or ROTATION_270 builds a rotating, scaling matrix; any other rotation sets
     * an identity matrix. The buffer rect swaps width and height because the preview buffer is
     * landscape. Example: a 960x720 preview in a 1000x800 view gives scaleX 800/720 of about 1.11
     * and scaleY 1000/960 of about 1.04, so the larger value, 1.11, fills the view. The rotation
     * angle is -90 for ROTATION_90 and 90 for ROTATION_270.
     */
    private fun configureTransform(viewWidth: Int, viewHeight: Int) {
        if (null == mTextureView || null == mPreviewSize) {
            return
        }

        val rotation = this.windowManager.defaultDisplay.rotation
        val matrix = Matrix()

        val viewRect = RectF(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat())
        val bufferRect = RectF(0f, 0f, mPreviewSize?.height?.toFloat()
                ?: 0.toFloat(), mPreviewSize?.width?.toFloat() ?: 0.toFloat())
        val centerX = viewRect.centerX()
        val centerY = viewRect.centerY()

        if (1 == rotation || 3 == rotation) {
            bufferRect.offset((centerX - bufferRect.centerX()), (centerY - bufferRect.centerY()))
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL)

            val scaleX = viewHeight / (mPreviewSize?.height?.toFloat() ?: 0.toFloat())
            val scaleY = viewWidth / (mPreviewSize?.width?.toFloat() ?: 0.toFloat())
            val scale = Math.max(scaleX, scaleY)
            matrix.postScale(scale, scale, centerX, centerY)
            matrix.postRotate((90 * (rotation - 2)).toFloat(), centerX, centerY)
        }
        mTextureView?.setTransform(matrix)
    }


    /**
     * The state is reset and the preview is restarted first, which closes the session that feeds
     * the recorder surface. The listeners are then cleared before stop, reset and release. Nulling
     * the field afterwards lets later abort or stop calls skip the recorder.
     */
    private fun stopRecordingVideo() {
        mRecorderState = STATE_INIT
        mIsRecordingVideo = false
        startPreview()
        mMediaRecorder?.apply {
            setOnErrorListener(null)
            setPreviewDisplay(null)
            setOnInfoListener(null)
            stop()
            reset()
            release()
        }
        mMediaRecorder = null
        Log.i(TAG, "Video saved: $currentVideoFilePath")
    }

    @AfterPermissionGranted(1001)
    fun getPermission() {
        val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
        if (EasyPermissions.hasPermissions(this, *permissions)) {
            init()
            initListener()
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.camera_permission), 1001, *permissions)
        }

    }


    /**
     * Forwarding the result lets EasyPermissions dispatch onPermissionsGranted or
     * onPermissionsDenied and re-run the annotated getPermission.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Acquires the open/close permit, picks the front camera and its sizes, applies the transform
     * and opens the device. The permit stays taken until mStateCallback reports back. If the lock
     * wait times out, a RuntimeException is thrown.
     */
    @SuppressLint("MissingPermission")
    private fun openCamera(width: Int, height: Int) {
        if (isFinishing) {
            return
        }
        if (!checkSelfPermissions(this, VIDEO_PERMISSIONS)) {
            return
        }
        val manager = this.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        try {
            Log.i(TAG, "tryAcquire")
            if (!mCameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                throw RuntimeException("Time out waiting to lock camera opening.")
            }
            cameraId = getFrontFacingCameraId(manager)
            val characteristics = manager.getCameraCharacteristics(cameraId)
            val map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
            mSensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION)
            if (map == null) {
                throw RuntimeException("Cannot get available preview/video sizes")
            }
            // The video size must be chosen first because it is the aspect ratio used to pick the
            // preview size.
            mVideoSize = chooseVideoSize(map.getOutputSizes(MediaRecorder::class.java))
            mPreviewSize = chooseOptimalSize(map.getOutputSizes(SurfaceTexture::class.java),
                    width, height, mVideoSize)

            val orientation = resources.configuration.orientation
            configureTransform(width, height)
            if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                return
            }
            manager.openCamera(cameraId, mStateCallback, null)
        } catch (e: CameraAccessException) {
            Toast.makeText(this, "Cannot access the camera.", Toast.LENGTH_SHORT).show()
            finish()
        } catch (e: NullPointerException) {
        } catch (e: InterruptedException) {
            // An interrupted wait for the permit is turned into an unchecked exception.
            throw RuntimeException("Interrupted while trying to lock camera opening.")
        }
    }

    /**
     * Orders sizes by pixel area, computed as Long so the product cannot overflow an Int. For
     * example, 1920x1080 (2,073,600) against 1280x720 (921,600) gives 1.
     */
    class CompareSizesByArea : Comparator<Size> {
        override fun compare(lhs: Size, rhs: Size): Int {
            return java.lang.Long.signum(lhs.width.toLong() * lhs.height - rhs.width.toLong() * rhs.height)
        }
    }

    /**
     * Sets up a preview-only session on the TextureView surface and returns early without a
     * device, an available texture or a chosen size. Any old session is closed first, and the
     * buffer is sized to mPreviewSize so camera frames match the chosen preview size.
     */
    private fun startPreview() {
        if (mCameraDevice == null || mTextureView?.isAvailable == false || mPreviewSize == null) {
            return
        }
        try {
            closePreviewSession()
            val texture = mTextureView?.surfaceTexture
            texture?.setDefaultBufferSize(mPreviewSize?.width ?: 0, mPreviewSize?.height
                    ?: 0)
            mPreviewBuilder = mCameraDevice?.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
            val surface = Surface(texture)
            mPreviewBuilder?.addTarget(surface)
            mCameraDevice?.createCaptureSession(
                    listOf(surface),
                    object : CameraCaptureSession.StateCallback() {
                        override fun onConfigured(session: CameraCaptureSession) {
                            mPreviewSession = session
                            // The repeating request can only be issued once the session reports it
                            // is configured, so updatePreview is called from here.
                            updatePreview()
                        }

                        override fun onConfigureFailed(session: CameraCaptureSession) {
                            Toast.makeText(this@CameraActivity, "Failed", Toast.LENGTH_SHORT).show()
                        }
                    }, mBackgroundHandler)
        } catch (e: CameraAccessException) {
            e.printStackTrace()
        }
    }

    /**
     * Shared by preview and recording, because it builds whichever request mPreviewBuilder last
     * held and repeats it on the background handler.
     */
    private fun updatePreview() {
        if (null == mCameraDevice) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                setUpCaptureRequestBuilder(mPreviewBuilder)
                val previewBuilder = mPreviewBuilder
                if (null != previewBuilder && null != mPreviewSession) {
                    mPreviewSession?.setRepeatingRequest(previewBuilder.build(), null, mBackgroundHandler)
                }
            } catch (e: CameraAccessException) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Leaves 3A control to the camera's automatic mode.
     */
    private fun setUpCaptureRequestBuilder(builder: CaptureRequest.Builder?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder?.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO)
        }
    }


    /**
     * The background thread must exist before the camera opens, because the session callbacks are
     * posted to its handler. The camera opens right away if the surface is ready; otherwise it
     * waits for the surface listener.
     */
    private fun init() {
        startBackgroundThread()
        if (mTextureView?.isAvailable == true) {
            Log.i(TAG, "onResume: TextureView 已可用")
            val width: Int = mTextureView?.width ?: 0
            val height: Int = mTextureView?.height ?: 0
            openCamera(width, height)
        } else {
            mTextureView?.surfaceTextureListener = mSurfaceTextureListener
        }
        showRecordDialog()
    }

    /**
     * Shows the upload-video dialog; both listener handlers are empty, so neither choice changes
     * this activity's state.
     */
    private fun showRecordDialog() {
        val dialogFragment = ConfirmDialogFragment.newInstance()
        dialogFragment.show(supportFragmentManager, "upload-video")
        dialogFragment.setConfirmListener(object : ConfirmDialogFragment.ConfirmListener {
            fun onCancel() {
            }

            override fun onConfirm() {
            }
        })
    }

    /**
     * The looper is read only after start(), since a HandlerThread has no looper before it runs.
     */
    private fun startBackgroundThread() {
        mBackgroundThread = HandlerThread("CameraBackground").apply { start() }
        mBackgroundHandler = mBackgroundThread?.looper?.let { Handler(it) }
    }

    /**
     * Closes the session, then the device, then quits the background thread with quitSafely, which
     * first handles messages already due.
     */
    override fun onDestroy() {
        closePreviewSession()
        mCameraDevice?.close()
        mCameraDevice = null
        mBackgroundThread?.quitSafely()
        mBackgroundThread = null
        mBackgroundHandler = null
        super.onDestroy()
    }

    /**
     * Used when recording setup throws. It releases the recorder without calling stop, because the
     * recorder may never have started, and then returns to the preview.
     */
    private fun abortRecordingVideo() {
        mRecorderState = STATE_INIT
        mMediaRecorder?.release()
        mMediaRecorder = null
        startPreview()
    }

    /**
     * Back presses, including the title bar's back button, are ignored while recording, so the
     * countdown cannot be interrupted this way.
     */
    override fun onBackPressed() {
        if (mRecorderState != STATE_RECORDING) {
            finish()
        }
    }

    /**
     * Sets STATE_RECORDING before any setup so the guard in doTimeAction sees it. It then closes
     * the preview session, prepares the recorder, and opens one session that writes to both the
     * preview surface and the recorder surface. An IOException or CameraAccessException sends it
     * back to STATE_INIT through abortRecordingVideo.
     */
    private fun startRecordingVideo() {
        if (mCameraDevice == null || mTextureView?.isAvailable == false || mPreviewSize == null) {
            return
        }
        mRecorderState = STATE_RECORDING
        try {
            closePreviewSession()
            setUpMediaRecorder()
            val texture = mTextureView?.surfaceTexture?.apply {
                setDefaultBufferSize(mPreviewSize?.width ?: 0, mPreviewSize?.height ?: 0)
            }
            mPreviewBuilder = mCameraDevice?.createCaptureRequest(CameraDevice.TEMPLATE_RECORD)
            val surfaces = ArrayList<Surface>()
            val previewSurface = Surface(texture)
            surfaces.add(previewSurface)
            mPreviewBuilder?.addTarget(previewSurface)
            // The recorder's surface exists only after prepare, which setUpMediaRecorder has
            // already called.
            val recorderSurface = mMediaRecorder?.surface
            if (recorderSurface != null) {
                surfaces.add(recorderSurface)
                mPreviewBuilder?.addTarget(recorderSurface)
            }
            mCameraDevice?.createCaptureSession(surfaces, object : CameraCaptureSession.StateCallback() {
                override fun onConfigured(session: CameraCaptureSession) {
                    mPreviewSession = session
                    updatePreview()
                    // The recorder is started only after the session is configured, so its surface
                    // is already receiving frames.
                    runOnUiThread {
                        mIsRecordingVideo = true
                        mMediaRecorder?.start()
                    }
                }

                override fun onConfigureFailed(cameraCaptureSession: CameraCaptureSession) {
                    Toast.makeText(this@CameraActivity, "Failed", Toast.LENGTH_SHORT).show()
                }
            }, mBackgroundHandler)
        } catch (e: IOException) {
            e.printStackTrace()
            abortRecordingVideo()
        } catch (e: CameraAccessException) {
            e.printStackTrace()
            abortRecordingVideo()
        }
    }

    /**
     * Setter order follows the MediaRecorder state machine: sources, then format, then output file
     * and encoder settings, with prepare last. The bit rate is 1024*1152 = 1,179,648 bits per
     * second, and the fallback size is 320x240 when no video size was chosen.
     */
    private fun setUpMediaRecorder() {
        mMediaRecorder = MediaRecorder()
        mMediaRecorder?.setAudioSource(MediaRecorder.AudioSource.MIC)
        mMediaRecorder?.setVideoSource(MediaRecorder.VideoSource.SURFACE)
        mMediaRecorder?.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
        if (currentVideoFilePath.isNullOrEmpty()) {
            currentVideoFilePath = JCFileUtil.getSDPath(applicationContext) + JCFileUtil.getVideoName()
            FileUtils.delete(currentVideoFilePath)
            Log.i(TAG, "setUpMediaRecorder: $currentVideoFilePath")
        }
        mMediaRecorder?.setOutputFile(currentVideoFilePath)
        mMediaRecorder?.setVideoEncodingBitRate(1024 * 1152)
        mMediaRecorder?.setVideoFrameRate(30)
        mMediaRecorder?.setVideoSize(mVideoSize?.width ?: 320, mVideoSize?.height ?: 240)
        mMediaRecorder?.setVideoEncoder(MediaRecorder.VideoEncoder.H264)
        mMediaRecorder?.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        // Caps the clip at 5000 ms and 1024*1024 = 1,048,576 bytes.
        mMediaRecorder?.setMaxDuration(5000)
        mMediaRecorder?.setMaxFileSize(1024 * 1024)
        // Default hint; it is replaced below when the sensor is mounted at 90 or 270 degrees. For
        // example, a 90-degree sensor with the display at ROTATION_90 gives 0.
        mMediaRecorder?.setOrientationHint(270)
        val rotation = this.windowManager.defaultDisplay.rotation
        when (mSensorOrientation) {
            SENSOR_ORIENTATION_DEFAULT_DEGREES -> mMediaRecorder?.setOrientationHint(DEFAULT_ORIENTATIONS.get(rotation))
            SENSOR_ORIENTATION_INVERSE_DEGREES -> mMediaRecorder?.setOrientationHint(INVERSE_ORIENTATIONS.get(rotation))
        }
        mMediaRecorder?.prepare()
    }

    /**
     * Returns while a recording is in progress. Otherwise it starts recording and runs a countdown
     * where intervalRange(0, 7, 0, 1, SECONDS) emits ticks 0 through 6 one second apart, starting
     * at once. Ticks 0 and 1 show the smile tip, ticks 2 and 3 the number tip, and later ticks the
     * final tip. The count reads 5, 4, 3, 2, 1 for ticks 0 to 4 and stays at 1 after that; on
     * completion it stops the recording and switches the view.
     */
    private fun doTimeAction() {
        if (mRecorderState == STATE_RECORDING && mRecorderState != STATE_RECORD_COMPLETE) {
            return
        }
        val time = 7L
        // The record button stays disabled until completeStatusView runs or recording fails to
        // start.
        tv_record.isEnabled = false
        startRecordingVideo()
        // A recorder that failed to start on an open camera gets no countdown.
        if (mCameraDevice != null && mRecorderState != STATE_RECORDING) {
            tv_record.isEnabled = true
            return
        }
        mDisposable = Flowable.intervalRange(0, time, 0L, 1L, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext {
                    tv_record.visibility = View.GONE
                    tv_count.visibility = View.VISIBLE
                    tv_tips.text = when (it) {
                        0L, 1L -> getString(R.string.smile)
                        2L, 3L -> getString(R.string.speak_number)
                        else -> getString(R.string.you_perform_speak_number)
                    }
                    if (VIDEO_LENGTH - it > 0) {
                        tv_count.text = (VIDEO_LENGTH - it).toString()
                    }
                }
                .doOnComplete {
                    comlpeteVideo()
                    completeStatusView()
                }
                .subscribe()
    }

    /**
     * Stops the timer and the recorder, then takes the frame closest to 1,000,000 microseconds
     * (one second) as the thumbnail. STATE_RECORD_COMPLETE is set only after the file has been
     * read.
     */
    private fun comlpeteVideo() {
        mDisposable?.dispose()
        stopRecordingVideo()

        val retriever = MediaMetadataRetriever()
        val mBitmap = retriever.run {
            setDataSource(currentVideoFilePath)
            getFrameAtTime(1000000, MediaMetadataRetriever.OPTION_CLOSEST)
        }
        iv_video_first.setImageBitmap(mBitmap)
        mRecorderState = STATE_RECORD_COMPLETE
        retriever.release()
    }


    /**
     * Swaps the recording layout for the playback layout. The confirm bar appears 300 ms later,
     * posted through a Handler on the main looper because this runs from the countdown's
     * main-thread completion.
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

        // The thumbnail is resized on its next layout pass to the square side measured for the
        // camera view.
        initImageFirstFrame()
        tv_tips.text = getString(R.string.you_perform_speak_number)
        tv_record.isEnabled = true
        Handler().postDelayed({ layout_record_finish_bottom.visibility = View.VISIBLE }, 300)
    }

    /**
     * The flag stops further listeners from being added. This listener removes itself after
     * applying radiusLenght once, as the new layout params start another pass.
     */
    private fun initImageFirstFrame() {
        if (!isInitImageFrame) {
            iv_video_first.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    isInitImageFrame = true
                    iv_video_first.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val layoutParams = iv_video_first.layoutParams
                    layoutParams.width = radiusLenght
                    layoutParams.height = radiusLenght
                    iv_video_first.layoutParams = layoutParams
                }
            })
        }
    }

    /**
     * On the replay view's first layout, and only when radiusLenght has been measured, it resizes
     * the view to a 260 dp square and calls turnRound. In every case it hides the camera surfaces
     * and shows the play container.
     */
    private fun initvvGlobale() {
        if (!isInitVV) {
            vv_certificate.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    isInitVV = true
                    vv_certificate.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    if (radiusLenght > 0) {
                        val layoutParams = vv_certificate.layoutParams
                        Log.d("layout", "  radiusLenght == $radiusLenght")
                        layoutParams.width = AppUtils.dpToPx(260)
                        layoutParams.height = AppUtils.dpToPx(260)
                        vv_certificate.layoutParams = layoutParams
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
    }

    /**
     * Wires the record, cancel, confirm, play and back controls, and measures the camera view once
     * to make it a square.
     */
    private fun initListener() {
        tv_record.clickWithTrigger {
            // Recording is skipped when no storage path is available. Otherwise a new file name is
            // taken and any existing file there is deleted, so setUpMediaRecorder keeps this path.
            if (JCFileUtil.getSDPath(this@CameraActivity) == null) {
                return@clickWithTrigger
            }
            currentVideoFilePath = JCFileUtil.getSDPath(applicationContext) + JCFileUtil.getVideoName()
            FileUtils.delete(currentVideoFilePath)
            doTimeAction()
        }

        // Stops any replay and returns to the recording layout. The preview session restarted by
        // stopRecordingVideo is still running, and the old path is replaced on the next record
        // tap.
        iv_cancel.clickWithTrigger {
            if (vv_certificate.isPlaying) {
                vv_certificate.stopPlayback()
                vv_certificate.visibility = View.INVISIBLE
            }
            tv_tips.text = getString(R.string.you_perform_speak)
            layout_surface.visibility = View.VISIBLE
            camera_textureView.visibility = View.VISIBLE
            layout_record_start.visibility = View.VISIBLE
            layout_record_finish_bottom.visibility = View.GONE
            rl_play.visibility = View.GONE
            fr_record_root.visibility = View.VISIBLE

        }

        // Uploads only when the path names an existing regular file and the network is available.
        // An empty path shows a toast, and File("").isFile is false, so nothing is sent.
        iv_ok.clickWithTrigger {
            currentVideoFilePath?.let {
                if (TextUtils.isEmpty(currentVideoFilePath)) {
                    showToast(getString(R.string.video_path_empty))
                }
                val file = File(currentVideoFilePath)
                if (file.isFile) {
                    if (NetUtils2.isNetworkAvailable()) {
                        uploadVideo()
                    } else {
                        showToast(getString(R.string.net_error))
                    }
                }
            }
        }

        // Replays the recorded file in the video view; IPlayListener restores the thumbnail and
        // play button when playback ends.
        iv_play.clickWithTrigger {
            iv_play.visibility = View.GONE
            iv_video_first.visibility = View.GONE
            layout_surface.visibility = View.GONE
            camera_textureView.visibility = View.GONE
            rl_play.visibility = View.VISIBLE
            vv_certificate.visibility = View.VISIBLE
            initvvGlobale()
            vv_certificate?.setOnCompletionListener(IPlayListener())
            vv_certificate?.setOnPreparedListener(this@CameraActivity)
            if (!TextUtils.isEmpty(currentVideoFilePath)) {
                vv_certificate.setMediaController(null)
                vv_certificate.setVideoPath(currentVideoFilePath)
                vv_certificate.start()
            } else {
                Toast.makeText(this@CameraActivity, "The playback file cannot be empty", Toast.LENGTH_SHORT).show()
            }
        }

        title_bar.setBackListener { onBackPressed() }

        // Runs once on the camera view's first layout. The square side is the smaller of the width
        // and three quarters of the height; for example, a 1080x1200 view gives min(1080, 900) =
        // 900. The same value is stored for the thumbnail and passed to the mask.
        camera_textureView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                camera_textureView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val layoutParams = camera_textureView.layoutParams
                val sideLength = Math.min(camera_textureView.width, camera_textureView.height * 3 / 4)
                layoutParams.width = sideLength
                layoutParams.height = sideLength
                Log.d("layout", "  sideLength == $sideLength")
                radiusLenght = sideLength
                camera_textureView.layoutParams = layoutParams
                camera_textureView.refreshOutline()
                iv_mask.setCircleTextureWidth(sideLength)
            }
        })
    }

    /**
     * Needs a key_verify extra, because the cast to the non-null VerifyData fails when it is
     * missing. Permission checking starts the rest of the setup.
     */
    override fun onInit(bundle: Bundle?) {
        super.onInit(bundle)
        setContentView(R.layout.fragment_camera)
        Log.i(TAG, "onViewCreated: ")

        mTextureView = findViewById(R.id.camera_textureView)
        val verifyData = intent.getSerializableExtra("key_verify") as VerifyData
        mVerifyData = verifyData
        mFrom = intent.getIntExtra("key_from", 0)

        mVerifityApplyVO = VerifyApplyFilter.getType8Apply(mVerifyData)
        getPermission()
    }

    /**
     * On Android O and later it installs an info listener that reports only the rendering-start
     * event as handled.
     */
    override fun onPrepared(mediaPlayer: MediaPlayer?) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            mediaPlayer?.setOnInfoListener { mp, what, extra -> what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START }
        }
    }

    /**
     * Resets the replay area to its thumbnail state when the clip ends.
     */
    inner class IPlayListener : MediaPlayer.OnCompletionListener {
        override fun onCompletion(mp: MediaPlayer?) {
            if (vv_certificate.isPlaying) {
                vv_certificate.stopPlayback()
            }
            vv_certificate.visibility = View.INVISIBLE
            iv_video_first.visibility = View.VISIBLE
            iv_play.visibility = View.VISIBLE
        }
    }

    /**
     * Shows the loading dialog and sends the file with the type-8 entry's id. On non-null data it
     * stores the data, posts it on EventBus and finishes; RESULT_OK is set only when mFrom is the
     * state screen's request code or REQUESTCODE_UPLOAD_VIDEO. onComplete dismisses the dialog,
     * and a socket timeout shows a failure message.
     */
    private fun uploadVideo() {
        LoadDialog.show(this)
        execute(VerifyRepository.commitVerifityData2(mVerifityApplyVO?.verifityId ?: 0, 0, File(currentVideoFilePath)),
                object : LoginValidCallback<VerifyData>(this@CameraActivity) {
                    override fun onSuccess(data: VerifyData?) {
                        super.onSuccess(data)
                        data?.run {
                            mVerifyData = data
                            showToast(getString(R.string.submit_success))
                            EventBus.getDefault().post(VerifyDataHolder(data))

                            if (mFrom == VideoCertificatStateActivity.getRequestCode() || mFrom == REQUESTCODE_UPLOAD_VIDEO) {
                                setResult(Activity.RESULT_OK)
                            }
                            finish()
                        }
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        if (e is SocketTimeoutException) {
                            showToast("fail to upload")
                        }
                    }

                    override fun onComplete() {
                        super.onComplete()
                        LoadDialog.dismiss(this@CameraActivity)
                    }
                })
    }

    /**
     * Returns the first camera id whose lens faces the front, or an empty string if the device
     * lists no cameras.
     */
    fun getFrontFacingCameraId(cManager: CameraManager): String {
        var cameraId = ""
        for (camID in cManager.cameraIdList) {
            // falls back to the last camera when no front-facing one exists
            cameraId = camID
            val characteristics = cManager.getCameraCharacteristics(camID)
            val cOrientation = characteristics.get(CameraCharacteristics.LENS_FACING)
            if (cOrientation == CameraCharacteristics.LENS_FACING_FRONT) {
                break
            }
        }
        return cameraId
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {

    }

    /**
     * Any denial shows a dialog whose button leads to PermissionUtils.judgePermission.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        val permissionTips = getString(R.string.get_camera_permission_tips)
        DialogHelper.showDialog(this@CameraActivity, permissionTips, getString(R.string.go_settings), getString(R.string.dialog_cancel),
                object : ButtonClickListener {
                    override fun onButtonClick() {
                        PermissionUtils().judgePermission(this@CameraActivity)
                    }
                })
    }

    /**
     * Does nothing beyond clearing the field when no session exists.
     */
    private fun closePreviewSession() {
        mPreviewSession?.close()
        mPreviewSession = null
    }


}
