package com.download.lib.event;

import java.io.File;

/**
 * Posted on EventBus when a download with flag 1 is complete. Subscribers install the file.
 */
public class FileEvent {
    private final File file;

    public FileEvent(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
