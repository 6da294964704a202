/*
 * Fields for a QR code request: amount, status and type strings, a list of custom input entries,
 * remarks, and shop and user ids. It has accessors only, and no value is parsed or checked here.
 */
package com.mivevan.juancash.bean.request.qrcode;

import java.util.List;

public class InstaPayQrParams {
    /**
     * Kept as text, so any numeric check or formatting of the amount happens outside this class.
     */
    private String amount;
    private String codeStatus;
    private String codeType;
    /**
     * Stored by reference, not copied, so later changes to the list passed in stay visible through
     * getCustomInputBox.
     */
    private List<String> customInputBox;
    private String remarks;
    /**
     * Both ids are boxed and stay null until set.
     */
    private Long shopId;
    private Long userId;

    public String getAmount() {
        return amount;
    }

    public String getCodeStatus() {
        return codeStatus;
    }

    public String getCodeType() {
        return codeType;
    }

    public List<String> getCustomInputBox() {
        return customInputBox;
    }

    public String getRemarks() {
        return remarks;
    }

    public Long getShopId() {
        return shopId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCodeStatus(String codeStatus) {
        this.codeStatus = codeStatus;
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }

    public void setCustomInputBox(List<String> customInputBox) {
        this.customInputBox = customInputBox;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
