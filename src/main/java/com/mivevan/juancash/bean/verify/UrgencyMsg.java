/*
 * Mutable holder for one urgent notice message. It carries the message's type, ids, text, creation
 * time, an extra string, a status label, an icon address, a title and a display amount, all read
 * and written through plain accessors with no checks.
 */
package com.mivevan.juancash.bean.verify;

public class UrgencyMsg {
    /**
     类型
     */
    private String type;
    /**
     * id and uid are primitive longs, so a value that was never set reads as 0 rather than null.
     */
    private long id;
    private long uid;
    /**
      提示内容
     */
    private String content;
    /**
     * Stored as a raw long; this class does no conversion or formatting of the time.
     */
    private long creationTime;
    /**
     * Free-form string with no structure imposed here; any parsing is left to the reader.
     */
    private String extra;
    /**
      show(订单状态)
     */
    private String payStatusShow;
    /**
      图标地址
     */
    private String icon;
    /**
     提示内容标题
     */
    private String tiltle;
    /**
     显示用的金额
     */
    private String money;

    public String getType() {
        return type;
    }

    public long getId() {
        return id;
    }

    public long getUid() {
        return uid;
    }

    public String getContent() {
        return content;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public String getExtra() {
        return extra;
    }

    public String getPayStatusShow() {
        return payStatusShow;
    }

    public String getIcon() {
        return icon;
    }

    public String getTiltle() {
        return tiltle;
    }

    /**
     * Returns the amount string unchanged; no parsing or rounding happens in this class.
     */
    public String getMoney() {
        return money;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setPayStatusShow(String payStatusShow) {
        this.payStatusShow = payStatusShow;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTiltle(String tiltle) {
        this.tiltle = tiltle;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
