/*
 * A plain mutable holder: each setter stores its argument as given and each getter returns the
 * stored value. Fields start at Java defaults (null, 0 or 0L), except the URL list. The object
 * keeps no invariant between its fields.
 */
package com.mivevan.juancash.ui.module.certifacate.basic.video;

import java.util.ArrayList;
import java.util.List;

/**
 * What the certificate video player plays: its source URLs plus the labels and progress shown with it.
 */
public class PlayerBean {
    private String url;
    private String currentTime;
    private String endTime;
    private int uploadProgress;
    private String title;
    private String info;
    /**
     * Starts as an empty list, so getPlayerUrls gives a non-null list until setPlayerUrls is
     * called with null.
     */
    private List<String> playerUrls = new ArrayList<>();
    private long ms;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getUploadProgress() {
        return uploadProgress;
    }

    public void setUploadProgress(int uploadProgress) {
        this.uploadProgress = uploadProgress;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * Returns the held list itself, not a copy, so a caller adding URLs changes this bean.
     */
    public List<String> getPlayerUrls() {
        return playerUrls;
    }

    /**
     * Keeps the caller's list reference without copying it.
     */
    public void setPlayerUrls(List<String> playerUrls) {
        this.playerUrls = playerUrls;
    }

    public long getMs() {
        return ms;
    }

    public void setMs(long ms) {
        this.ms = ms;
    }
}
