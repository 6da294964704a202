/*
 * Unzips an archive on a new thread per call and reports to an IArchiverListener on the main
 * thread: start, one progress call per entry, then end or error. Every call goes through one
 * main-thread Handler in the order it was posted, so start comes first and end or error last.
 * Entries are written under destDir, and an entry whose canonical path falls outside it fails the
 * whole extraction. Files written before a failure stay on disk.
 */
package com.mivevan.juancash.util.zip;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Extracts zip archives (e.g. an applet's web package) on a background thread.
 */
public class ArchiverManager {
    private static final String TAG = "ArchiverManager";
    private static final ArchiverManager INSTANCE = new ArchiverManager();
    /**
     * Built with the main looper, so the singleton can be created on any thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ArchiverManager getInstance() {
        return INSTANCE;
    }

    /**
     * Extracts srcFile into destDir. The packages are plain zip files; password is for encrypted
     * archives, which java.util.zip cannot open, so only an empty one is expected.
     * A failed extraction is logged and reaches onErrorArchiver instead of onEndArchiver.
     */
    public void doUnArchiver(final String srcFile, final String destDir, final String password, final IArchiverListener listener) {
        // Each call gets its own thread, so two calls run at the same time, even for the same
        // destDir.
        new Thread(new Runnable() {
            @Override
            public void run() {
                post(listener, -1, 0);
                try {
                    unzip(srcFile, destDir, listener);
                    // Posted only when unzip returned without throwing.
                    post(listener, -2, 0);
                } catch (IOException e) {
                    Log.e(TAG, "unzip " + srcFile + " failed", e);
                    post(listener, -3, 0);
                }
            }
        }).start();
    }

    private void unzip(String srcFile, String destDir, IArchiverListener listener) throws IOException {
        File dest = new File(destDir);
        // The trailing separator makes the prefix test exact: with destDir /a/b, a path such as
        // /a/bc/x does not start with /a/b/.
        String destPath = dest.getCanonicalPath() + File.separator;
        ZipFile zipFile = new ZipFile(srcFile);
        try {
            // Counts every entry, directories included, so progress ends at max of max; e.g. three
            // files and one directory give 1/4 up to 4/4.
            int max = zipFile.size();
            int done = 0;
            byte[] buffer = new byte[8192];
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(dest, entry.getName());
                // An entry may not point outside destDir (e.g. "../x").
                if (!out.getCanonicalPath().startsWith(destPath)) {
                    throw new IOException("entry outside target dir: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    // Parent folders are created even when the archive has no directory entries
                    // for them.
                    out.getParentFile().mkdirs();
                    InputStream in = zipFile.getInputStream(entry);
                    OutputStream os = new FileOutputStream(out);
                    try {
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            os.write(buffer, 0, n);
                        }
                    } finally {
                        os.close();
                        in.close();
                    }
                }
                // done starts at 1, so a progress value never equals the -1, -2 or -3 codes.
                post(listener, ++done, max);
            }
        } finally {
            zipFile.close();
        }
    }

    /** progress -1 posts the start, -2 the end, -3 a failure, anything else progress of max. */
    private void post(final IArchiverListener listener, final int progress, final int max) {
        if (listener == null) {
            return;
        }
        // Each runnable captures its own final copies, so every posted message keeps the progress
        // it was posted with.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progress == -1) {
                    listener.onStartArchiver();
                } else if (progress == -2) {
                    listener.onEndArchiver();
                } else if (progress == -3) {
                    listener.onErrorArchiver();
                } else {
                    listener.onProgressArchiver(progress, max);
                }
            }
        });
    }
}
