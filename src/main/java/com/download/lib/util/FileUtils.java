package com.download.lib.util;

import android.content.Context;

/**
 * Paths of the download module. Files go to downloads/ under the app's external files directory,
 * the same place DownloadService writes to.
 */
public class FileUtils {
    /**
     * The download directory, ending in "/" so a file name can be appended.
     */
    public static String getDownloadDir(Context context) {
        return context.getExternalFilesDir("/").getAbsolutePath() + "/downloads/";
    }

    /**
     * The last path segment of the url, e.g. "app-1.2.apk" for "https://host/files/app-1.2.apk".
     */
    public static String getFileName(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }
}
