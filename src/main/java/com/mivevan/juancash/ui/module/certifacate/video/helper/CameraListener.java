package com.mivevan.juancash.ui.module.certifacate.video.helper;

import android.hardware.camera2.CameraDevice;
import android.util.Size;

/*Get all the camera parameters*/

public interface CameraListener {

    /**camera open*/
    void onCameraOpened(CameraDevice camera, String cameraId, Size previewSize, int displayOrientation, boolean isMirrorPreview);


    // preview frame data
    void onPreview(byte[] nv21);

    // camera close
    void onCameraClosed();

    // troubles
    void onCameraError(Exception e);

}
