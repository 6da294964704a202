package com.mivevan.juancash.util.zip;

/**
 * Progress of ArchiverManager.doUnArchiver, called on the main thread.
 */
public interface IArchiverListener {
    void onStartArchiver();

    /** @param progress entries extracted so far, of max */
    void onProgressArchiver(int progress, int max);

    void onEndArchiver();

    /** The extraction failed; onEndArchiver does not follow. */
    void onErrorArchiver();
}
