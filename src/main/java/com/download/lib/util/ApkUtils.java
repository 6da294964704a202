package com.download.lib.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Checks and installs downloaded APK files.
 */
public class ApkUtils {
    private static final String APK_MIME = "application/vnd.android.package-archive";

    /**
     * Opens the system installer for the file at path.
     *
     * @param authority the FileProvider authority; null means the app's "&lt;package&gt;.fileprovider"
     */
    public static void install(Context context, String path, String authority) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String auth = authority != null ? authority : context.getPackageName() + ".fileprovider";
            uri = FileProvider.getUriForFile(context, auth, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, APK_MIME);
        context.startActivity(intent);
    }

    /**
     * True when the file at path is a complete package the system can read.
     */
    public static boolean isApkFile(Context context, String path) {
        return new File(path).isFile()
                && context.getPackageManager().getPackageArchiveInfo(path, 0) != null;
    }
}
