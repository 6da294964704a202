/*
 * Prepares an open Camera for video recording: it rotates the preview for portrait or landscape
 * based on the activity's current configuration, and turns on continuous-video focus, the
 * recording hint and video stabilization where the device supports them.
 */
package com.mivevan.juancash.ui.module.certifacate.video

import android.content.res.Configuration
import android.hardware.Camera
import android.media.MediaPlayer

import androidx.appcompat.app.AppCompatActivity

class MediaHelper {

    var mCamera: Camera? = null
    val TAG = "MediaHelper"

    /**
     * Any configuration other than landscape is treated as portrait and gets a 90-degree display
     * rotation, while landscape gets 0.
     */
    fun configCameraParams(mCamera: Camera, context: AppCompatActivity) {
        val parameters = mCamera.getParameters()
        val orientation = context.getResources().getConfiguration().orientation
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
        // Edits to the Parameters object only reach the camera when it is passed back here, so
        // every change above has to come before this call.
        mCamera.setParameters(parameters)
    }

    fun setMediaPlayer(mediaPlayer: MediaPlayer) {
    }
}
