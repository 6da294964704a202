/*
 * Plain holder for one title entry's text, URLs, id and modification details, plus a clickState
 * int that code can change after loading.
 */
package com.mivevan.juancash.bean.envelope;

public class EnvelopeTitle {
    private String backGroundUrl;
    private String bannerUrl;
    private String content;
    /**
     * This is an int, unlike the long id in PacketDetailsData, so an id beyond Integer.MAX_VALUE
     * has no form here.
     */
    private int id;
    private long modifyTime;
    private String modifyUser;
    private String title;
    private String titleUrl;
    /**
     * Starts at 0 for every new instance, and setClickState accepts any int because nothing here
     * restricts the range.
     */
    private int clickState = 0;

    public String getBackGroundUrl() {
        return backGroundUrl;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public int getClickState() {
        return clickState;
    }

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public String getModifyUser() {
        return modifyUser;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public void setBackGroundUrl(String backGroundUrl) {
        this.backGroundUrl = backGroundUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public void setClickState(int clickState) {
        this.clickState = clickState;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setModifyUser(String modifyUser) {
        this.modifyUser = modifyUser;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }
}
