/*
 * Returns the first download entity Aria already holds for the URL, or a new, unsaved entity
 * carrying the URL, filePath and the path's last segment as file name; an existing entity keeps
 * its stored path.
 */
package com.mivevan.juancash.ui.module.web.local;

import android.content.Context;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;

import java.io.File;

public class DownloadEntityHelper {
    public static DownloadEntity getOrCreateEntity(Context context, String url, String filePath) {
        DownloadEntity entity = Aria.download(context).getFirstDownloadEntity(url);
        if (entity == null) {
            entity = new DownloadEntity();
            entity.setUrl(url);
            File file = new File(filePath);
            entity.setFilePath(filePath);
            entity.setFileName(file.getName());
        }
        return entity;
    }
}
