package com.mivevan.android.bean;

import java.io.Serializable;

/**
 * A file to download, passed to DownloadService as the "fileinfo" extra.
 */
public class FileInfo implements Serializable {
    /** 下载器id */
    private int id;
    /** 文件下载地址 */
    private String url;
    /** 保存的文件名 */
    private String fileName;
    /** 文件的总长度 */
    private long length;
    /** 已下载完成度 */
    private long finished;
    /** 完成后发送的事件: 0 DownloadFileEvent, 1 FileEvent */
    private int flag;

    public FileInfo(int id, String url, String fileName, long length, long finished, int flag) {
        this.id = id;
        this.url = url;
        this.fileName = fileName;
        this.length = length;
        this.finished = finished;
        this.flag = flag;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public long getLength() {
        return length;
    }

    public int getFlag() {
        return flag;
    }
}
