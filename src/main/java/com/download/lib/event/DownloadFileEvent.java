package com.download.lib.event;

import java.io.File;

/**
 * Posted on EventBus when a download with flag 0 (the app's own update package) is complete.
 * Subscribers install the file.
 */
public class DownloadFileEvent {
    private final File file;

    public DownloadFileEvent(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
