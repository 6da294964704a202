/*
 * Checks whether the microphone can really record: it opens a 44.1 kHz stereo 16-bit PCM
 * AudioRecord, starts it, and tests that it reports the recording state. The record is released on
 * both the failure path and the normal return path.
 */
package com.mivevan.juancash.util.common;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * 功能点说明：权限帮助类
 */
public final class PermissionHelp {
    public static final PermissionHelp INSTANCE = new PermissionHelp();

    /**
     * 是否可以使用麦克风相关的数据
     *
     * @return true IS MEAN CAN USE MICROPHONE
     */
    public static boolean isAudioCanUse() {
        boolean isUse = true;

        int audioSource = MediaRecorder.AudioSource.MIC;
        int audioRate = 44100;
        int audioChannel = AudioFormat.CHANNEL_IN_STEREO;
        int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        // The smallest buffer this exact rate, channel and encoding allow is used as the buffer
        // size.
        int minBufferSize = AudioRecord.getMinBufferSize(audioRate, audioChannel, audioFormat);

        AudioRecord mAudioRecord = new AudioRecord(audioSource, audioRate, audioChannel,
                audioFormat, minBufferSize);

        try {
            // startRecording throws IllegalStateException when the record failed to initialize.
            // This is reported as "cannot use".
            mAudioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            mAudioRecord.release();
            return false;
        }
        int recordingState = mAudioRecord.getRecordingState();
        // Starting can return without throwing while the state is still not recording, so the
        // state is checked separately.
        if (recordingState != AudioRecord.RECORDSTATE_RECORDING) {
            isUse = false;
        }
        mAudioRecord.stop();
        mAudioRecord.release();
        return isUse;
    }

    private PermissionHelp() {
    }
}
