/*
 * Serializable bean for one pushed record. Its fields are filled through plain setters, and its
 * only logic is getLayoutType, which maps the record's type to one of two list layout constants.
 * getShowTime hands back creationTime unchanged, so display formatting happens elsewhere.
 */
package com.mivevan.juancash.bean.PushMsg;

import java.io.Serializable;

/**
 * WebSocket推送过来的消息，对应页面上显示的交易信息
 */
public class RecordBean implements Serializable {
    /**
     * Changing this value makes instances serialized under the old value fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1;
    //消息类型
    public enum RecordType{
        PAYMENT,
        RECEIPT,
        WITHDRAW,
        SAFETY_MOBILE_PHONE,
        SAFETY_PAYMENT_PASSWORD,
        SAFETY_ABNORMAL_LOGIN,
        USER_UP,
        REFUND_SUCCESS_WECHAT,
        CERTIFICATE_EXPIRE,
        ACTIVITY,
        BUSINESS_SUCCESS,
        BUSINESS_FAILURE,
        PUSH_MSG_KYC,
        EXCHANGE_MONEY,
        DRAGON_PAY_WITHDRAW,
        AUDIT_FAILURE,    //审核失败,
        REMITTANCE_AUDIT_FAILURE  //汇款审核失败
    }

    /**
     * getLayoutType returns SINGLE for a null type and for every constant it does not list.
     * MULTI_CLICK is returned for the nine constants grouped there.
     */
    public static final int SINGLE = 1;
    public static final int MULTI_CLICK = 2;

    private Long id;
    private Long uid;
    private String icon;//图标地址
    private String tiltle;//标题
    private String content;//消息正文
    private String contentEn;//英文消息正文
    /**
     * May be null, which getLayoutType treats as SINGLE.
     */
    private RecordType type;//类型
    private String creationTime;//创建时间
    private String payStatusShow;
    private String extra;//额外的参数

    public String getContent() {
        return content;
    }

    public String getContentEn() {
        return contentEn;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public String getExtra() {
        return extra;
    }

    public String getIcon() {
        return icon;
    }

    public Long getId() {
        return id;
    }

    /**
     * 列表界面的layout类型
     */
    public int getLayoutType(){
        // A switch on a null enum throws NullPointerException, so records without a type are
        // handled here first.
        if(type == null){
            return SINGLE;
        }
        // For example, WITHDRAW falls through to MULTI_CLICK (2), while SAFETY_MOBILE_PHONE or
        // AUDIT_FAILURE reaches default and gets SINGLE (1). A newly added constant also lands in
        // default unless it is listed above.
        switch (type){
            case PAYMENT:
            case RECEIPT:  //收款
            case WITHDRAW:   //提现
            case ACTIVITY: //活动赠送
            case BUSINESS_SUCCESS:
            case REFUND_SUCCESS_WECHAT:
            case BUSINESS_FAILURE:
            case EXCHANGE_MONEY:
            case DRAGON_PAY_WITHDRAW:
                return MULTI_CLICK;
            default:
                return SINGLE;
        }
    }

    public String getPayStatusShow() {
        return payStatusShow;
    }

    /**
     * Returns the raw creationTime string, so it equals getCreationTime.
     */
    public String getShowTime() {
        return creationTime;
    }


    public String getTiltle() {
        return tiltle;
    }


    public RecordType getType() {
        return type;
    }

    public Long getUid() {
        return uid;
    }


    public void setContent(String content) {
        this.content = content;
    }

    public void setContentEn(String contentEn) {
        this.contentEn = contentEn;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPayStatusShow(String payStatusShow) {
        this.payStatusShow = payStatusShow;
    }

    public void setTiltle(String tiltle) {
        this.tiltle = tiltle;
    }

    public void setType(RecordType type) {
        this.type = type;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }
}
