/*
 * Holds a notice's title and content plus a jump mode and three target links, one each for web,
 * Android and iOS. The class itself never picks a link, so choosing one by jumpMode is left to the
 * caller.
 */
package com.mivevan.juancash.bean.verify;

public class UrgentMsgJump {
    private String title;
    private String content;
    /**
     跳转模式
     */
    private String jumpMode;
    /**
     * The three links are independent strings. Any of them may be null when unset, and nothing
     * keeps them consistent with each other or with jumpMode.
     */
    private String webLink;
    private String androidLink;
    private String iosLink;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getJumpMode() {
        return jumpMode;
    }

    public String getWebLink() {
        return webLink;
    }

    public String getAndroidLink() {
        return androidLink;
    }

    public String getIosLink() {
        return iosLink;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setJumpMode(String jumpMode) {
        this.jumpMode = jumpMode;
    }

    public void setWebLink(String webLink) {
        this.webLink = webLink;
    }

    public void setAndroidLink(String androidLink) {
        this.androidLink = androidLink;
    }

    public void setIosLink(String iosLink) {
        this.iosLink = iosLink;
    }
}
