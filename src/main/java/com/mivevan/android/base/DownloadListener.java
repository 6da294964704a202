package com.mivevan.android.base;

import java.io.File;

/**
 * Progress and outcome of one DownloadTask2.
 */
public interface DownloadListener {
    /**
     * @param progress   percent done, 0 to 100
     * @param bytesRead  bytes read so far
     * @param totalBytes the body's length
     */
    void onProgress(int progress, long bytesRead, long totalBytes);

    void onFinished(File file);

    void onError(Exception e);
}
