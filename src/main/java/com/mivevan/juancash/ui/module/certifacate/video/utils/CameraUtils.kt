/*
 * Stateless helpers for the camera-based video capture: orienting the preview, choosing a size
 * from what the device reports, and configuring a MediaRecorder. getBestCameraResolution gets its
 * candidates from getSupportedVideoSizes, while the two getCloselyPreSize variants search a list
 * the caller supplies. setupMediaRecorder takes the camera, the surface holder and the error
 * listener from the caller and keeps none of them.
 */
package com.mivevan.juancash.ui.module.certifacate.video.utils

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Point
import android.hardware.Camera
import android.media.CamcorderProfile
import android.media.MediaRecorder
import android.view.Surface
import android.view.SurfaceHolder

import androidx.appcompat.app.AppCompatActivity

class CameraUtils {

    /**
     * This uses the same steps as MediaHelper.configCameraParams. Portrait means any orientation
     * other than landscape and gives a 90-degree rotation. Focus and stabilization change only
     * when the device reports support, and nothing takes effect until the final assignment to
     * mCamera.parameters.
     */
    fun configCameraParams(mCamera: Camera, context: AppCompatActivity) {
        val parameters = mCamera.parameters
        val orientation = context.resources.configuration.orientation
        val angle: Int
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            parameters["orientation"] = "portrait"
            angle = 90
        } else {
            parameters["orientation"] = "landscape"
            angle = 0
        }

        mCamera.setDisplayOrientation(angle)

        if (parameters.supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO
        }
        parameters.setRecordingHint(true)
        if (parameters.isVideoStabilizationSupported) {
            parameters.videoStabilization = true
        }
        mCamera.parameters = parameters
    }

    /**
     * 从相机支持的分辨率中计算出最适合的预览界面尺寸
     *
     * @param camera
     * @param screenResolution
     * @return
     */
    fun getBestCameraResolution(camera: Camera?, screenResolution: Point): Point? {
        // The screen's x/y ratio is compared with each size's height/width. For a 1080x1920 screen
        // that is 0.5625, so a 1920x1080 size (1080/1920 = 0.5625) gives a difference of 0.
        val screenAspectRatio = screenResolution.x.toFloat() / screenResolution.y
        val previewSizeList = getSupportedVideoSizes(camera)
        // 100 works as a "nothing examined" marker, and it is far above any realistic ratio
        // difference. If it is still 100 after the loop, the list was null or empty and null is
        // returned.
        var diff = 100f
        var bestX = 0
        var bestY = 0
        if (previewSizeList != null && previewSizeList.size > 0) {
            for (previewSize in previewSizeList) {
                val wh = previewSize.height.toFloat() / previewSize.width
                val newDiff = Math.abs(wh - screenAspectRatio)
                // Because the comparison is strict, the first of several sizes with the same
                // difference is kept.
                if (newDiff < diff) {
                    diff = newDiff
                    bestX = previewSize.width
                    bestY = previewSize.height
                }
            }
        }
        return if (diff == 100f) {
            null
        } else Point(bestX, bestY)
    }

    /**
     * 获取与指定宽高相等或最接近的尺寸
     *
     * @param isPortrait    是否竖屏
     * @param surfaceWidth  目标宽度
     * @param surfaceHeight 目标高度
     * @return 返回与指定宽高相等或最接近的尺寸
     */
    fun getCloselyPreSize(isPortrait: Boolean, surfaceWidth: Int, surfaceHeight: Int,
                          preSizeList: List<Camera.Size>): Camera.Size? {

        var targetWidth = surfaceWidth
        var targetHeight = surfaceHeight
        // In portrait the surface dimensions are swapped so they can be compared against the
        // landscape-style sizes in the list. A 1080x1920 surface becomes a target of 1920x1080.
        if (isPortrait) {
            targetWidth = surfaceHeight
            targetHeight = surfaceWidth
        } else {
            targetWidth = surfaceWidth
            targetHeight = surfaceHeight
        }

        val reqRatio = targetWidth.toFloat() / targetHeight
        var minRatio = 0f
        var deltaRatioMin = Float.MAX_VALUE
        var retSize: Camera.Size? = null
        var ultimateSize: Camera.Size? = null
        for (size in preSizeList) {

            // An exact width and height match ends the search at once, even if a later size would
            // also match.
            if (size.width == targetWidth && size.height == targetHeight) {
                return size
            }
            val curRatio = size.width.toFloat() / size.height
            val absDelta = Math.abs(reqRatio - curRatio)
            // Otherwise the size whose width/height ratio is nearest to the target's is kept. For
            // a 1920x1080 target (about 1.778), a 1280x720 entry has a difference near 0.
            if (absDelta < deltaRatioMin) {
                deltaRatioMin = absDelta
                retSize = size
            }
            if (minRatio == 0f || minRatio > curRatio) {
                minRatio = curRatio
            }
            // 没有可比较的比例时，以最后一个尺寸兜底
            ultimateSize = size
        }
        // retSize stays null only if no difference fell below Float.MAX_VALUE, for example when
        // every ratio is NaN. An empty list leaves both values null, so null is returned.
        if (retSize == null && ultimateSize != null)
            return ultimateSize
        return retSize
    }

    /**
     * 获取与指定宽高相等或最接近的尺寸
     *
     * @param isPortrait    是否竖屏
     * @param surfaceWidth  目标宽度
     * @param surfaceHeight 目标高度
     * @return 返回与指定宽高相等或最接近的尺寸
     */
    fun getCloselyPreSize2(isPortrait: Boolean,
                           surfaceWidth: Int, surfaceHeight: Int, preSizeList: List<Camera.Size>): Camera.Size? {

        // This is the same search as getCloselyPreSize without the fallback to the last size. An
        // empty list, or one where no difference drops below Float.MAX_VALUE, returns null.
        var targetWidth = surfaceWidth
        var targetHeight = surfaceHeight
        if (isPortrait) {
            targetWidth = surfaceHeight
            targetHeight = surfaceWidth
        } else {
            targetWidth = surfaceWidth
            targetHeight = surfaceHeight
        }

        val reqRatio = targetWidth.toFloat() / targetHeight
        var curRatio: Float
        var retSize: Camera.Size? = null
        var deltaRatioMin = Float.MAX_VALUE
        for (size in preSizeList) {
            if (size.width == targetWidth && size.height == targetHeight) {
                return size
            }
            curRatio = size.width.toFloat() / size.height
            val deltaRatio = Math.abs(reqRatio - curRatio)
            if (deltaRatio < deltaRatioMin) {
                deltaRatioMin = deltaRatio
                retSize = size
            }
        }
        return retSize
    }


    fun getSupportedVideoSizes(camera: Camera?): List<Camera.Size>? {
        val previewSizeList: List<Camera.Size>

        // A null camera returns null rather than an empty list, so callers must handle both.
        if (camera != null && camera.getParameters() != null) {
            val cameraParameterSizes = camera.getParameters().getSupportedVideoSizes()
            // getSupportedVideoSizes returns null when the camera has no separate video sizes, and
            // in that case the preview sizes are used instead.
            previewSizeList = if (cameraParameterSizes != null) {
                camera.getParameters().getSupportedVideoSizes()
            } else {
                camera.getParameters().getSupportedPreviewSizes()
            }
            return previewSizeList
        }

        return null
    }

    /**
     * 设置相机旋转角度
     */
    fun setCameraDisplayOrientation(
        activity: Activity,
        cameraId: Int, camera: Camera, rotationValue: Int
    ) {
        try {
            val info = Camera.CameraInfo()
            Camera.getCameraInfo(cameraId, info)
            val rotation = activity.windowManager.defaultDisplay
                .rotation
            var degrees = 0
            // The display rotation constant is mapped to degrees. An unrecognized value leaves
            // degrees at 0.
            when (rotation) {
                Surface.ROTATION_0 -> degrees = 0
                Surface.ROTATION_90 -> degrees = 90
                Surface.ROTATION_180 -> degrees = 180
                Surface.ROTATION_270 -> degrees = 270
            }
            var result: Int
            // The front camera's image is mirrored, so its sum is subtracted from 360. With a
            // sensor orientation of 270 and degrees of 90, (270+90)%360 = 0 and (360-0)%360 = 0.
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                result = (info.orientation + degrees) % 360
                result = (360 - result) % 360
            } else {
                // For the back camera, adding 360 before the modulo keeps the result non-negative.
                // With a sensor orientation of 90 and rotation 0, the result is (90-0+360)%360 =
                // 90.
                result = (info.orientation - degrees + 360) % 360
            }
            camera.setDisplayOrientation(result)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    fun setupMediaRecorder(mCamera: Camera?, cameraId: Int, mMediaRecorder: MediaRecorder?,
                           mMediaRecorderError: MediaRecorder.OnErrorListener, mSurfaceHolder: SurfaceHolder,
                           outputFile: String?
    ) {
        // A null recorder causes nothing to be configured and no error to be raised.
        if (mMediaRecorder != null) {
            // reset returns a reused recorder to its initial state. MediaRecorder then requires
            // the sources before setOutputFormat, and the encoders, sizes and rates after it.
            // Reordering these calls leads to IllegalStateException.
            mMediaRecorder.reset()
            mMediaRecorder.setCamera(mCamera)
            /**设置错误监听*/
            mMediaRecorder.setOnErrorListener(mMediaRecorderError)
            /**设置预览显示*/
            mMediaRecorder.setPreviewDisplay(mSurfaceHolder.surface)
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)

            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA)
            // Set output file format
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            mMediaRecorder.setAudioEncoder(0)

            /**     * 视频录制最大时长5s           */
            mMediaRecorder.setMaxDuration(5000)
            /**     * 视频录制最大文件大小1048576   */
            mMediaRecorder.setMaxFileSize(1048576)
            // The low-quality profile for this camera is used only for its frame rate and as the
            // threshold for the bitrate choice below.
            val profile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_LOW)
            mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264)
            mMediaRecorder.setAudioEncodingBitRate(44100)
            // Only two bitrates are possible. A profile rate of 3,000,000 gives 2,097,152, and a
            // rate of 1,500,000 gives 1,048,576.
            if (profile.videoBitRate > 2 * 1024 * 1024)
                mMediaRecorder.setVideoEncodingBitRate(2 * 1024 * 1024)
            else
                mMediaRecorder.setVideoEncodingBitRate(1024 * 1024)

            mMediaRecorder.setVideoFrameRate(profile.videoFrameRate)
            // The video size is fixed at 352x288 regardless of the profile's own frame size.
            mMediaRecorder.setVideoSize(352, 288)
            mMediaRecorder.setOutputFile(outputFile)
            mMediaRecorder.setOrientationHint(270)
        }


    }
}
