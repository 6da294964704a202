/*
 * Holds a limit name plus one content string for each of four tiers, with plain getters and
 * setters and no other logic.
 */
package com.mivevan.juancash.bean.verify;

public class VerifyLimit {
    /**
     * Every field starts as an empty string, so getters return non-null values until a setter
     * stores null; the setters accept null without any check.
     */
    private String limitName = "";
    private String brozeContent = "";
    private String silverContent = "";
    private String goldContent = "";
    private String platinumContent = "";

    public String getBrozeContent() {
        return brozeContent;
    }

    public String getGoldContent() {
        return goldContent;
    }

    public String getLimitName() {
        return limitName;
    }

    public String getPlatinumContent() {
        return platinumContent;
    }

    public String getSilverContent() {
        return silverContent;
    }

    public void setBrozeContent(String brozeContent) {
        this.brozeContent = brozeContent;
    }

    public void setGoldContent(String goldContent) {
        this.goldContent = goldContent;
    }

    public void setLimitName(String limitName) {
        this.limitName = limitName;
    }

    public void setPlatinumContent(String platinumContent) {
        this.platinumContent = platinumContent;
    }

    public void setSilverContent(String silverContent) {
        this.silverContent = silverContent;
    }
}
