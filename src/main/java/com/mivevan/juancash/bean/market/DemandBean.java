/*
 * Holds the summary values of one demand for a list row, as plain fields with no logic.
 */
package com.mivevan.juancash.bean.market;

/**
 * One demand in the market list.
 */
public class DemandBean {

    /**
     * id is a primitive long, so a row built without it reports 0.
     */
    private long id;
    private String title;
    private String shortTitle;
    /**
     * createTime and guarantee are kept as text and are not parsed into a date or a number.
     */
    private String createTime;
    /**
     * viewCount is an int that reads 0 until set.
     */
    private int viewCount;
    private String guarantee;
    /**
     * images is a single String, and nothing here splits or parses it.
     */
    private String images;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public String getGuarantee() {
        return guarantee;
    }

    public void setGuarantee(String guarantee) {
        this.guarantee = guarantee;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }
}
