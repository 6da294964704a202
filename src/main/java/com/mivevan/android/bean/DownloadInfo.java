/*
 * Mutable record of one download's persisted state: id, URL, bytes done, total length and end
 * position. DownloadTask2 reads it from DownloadDao by URL; when no record exists, it builds one
 * with id 0, offset 0 and end 0, taking the length from FileInfo. The no-argument constructor
 * leaves the numbers at 0 and the URL at null for callers that fill it through the setters.
 */
package com.mivevan.android.bean;

public class DownloadInfo {
    /**         下载器id       */
    private int id;
    /**      下载器网络标识   */
    private String url;
    /**            已下载完成度 */
    private long offset;
    /**          文件的总长度 */
    private long length;
    /**           结束位置       */
    private long end;

    public DownloadInfo() {
    }

    /**
     * @param id 下载器id
     * @param url 下载器网络标识
     * @param offset 下载完成度
     * @param length 总长度
     * @param end 结束位置
     */
    public DownloadInfo(int id, String url, long offset, long length, long end) {
        this.id = id;
        this.url = url;
        this.offset = offset;
        this.length = length;
        this.end = end;
    }

    public long getLength() {
        return length;
    }

    public long getEnd() {
        return end;
    }

    public int getId() {
        return id;
    }

    public long getOffset() {
        return offset;
    }

    public String getUrl() {
        return url;
    }

    public void setLength(long max) {
        this.length = max;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
