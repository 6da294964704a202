package com.download.lib.db;

/**
 * Stores how far a download has come. DownloadTask2.ProgressBody writes through it on every whole
 * percent gained.
 */
public interface RecordDao {
    /**
     * @param url      the download's url
     * @param id       the downloader id of the record
     * @param progress percent done, 0 to 100
     */
    void updateProgress(String url, int id, int progress);
}
