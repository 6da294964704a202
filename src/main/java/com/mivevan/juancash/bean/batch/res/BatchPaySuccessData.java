/*
 * Describes a completed batch payment: order and group ids, amounts, charges, refund figures,
 * counts and state, plus a list of key and value pairs in clientShowVO. All members are plain
 * getters and setters, with no derived values or checks. Both the outer class and the nested pair
 * class implement Serializable. The whole object, pairs included, can therefore go through Java
 * serialization as long as the list given to setClientShowVO is itself serializable.
 */
package com.mivevan.juancash.bean.batch.res;

import java.io.Serializable;
import java.util.List;

public class BatchPaySuccessData implements Serializable {

    private long createTime;
    private double groupAmount;
    private int groupId;
    private int id;
    private int number;
    private double payAmount;
    private long payOrderId;
    /**
     * payServiceCharge and serviceCharge are int here, while BatchHistoryBean and BatchTaskOrder
     * hold the same charges as double. A charge of 1.5 would have to be truncated to 1 before this
     * bean could store it.
     */
    private int payServiceCharge;

    public List<ClientShowVOBean> getClientShowVO() {
        return clientShowVO;
    }

    public void setClientShowVO(List<ClientShowVOBean> clientShowVO) {
        this.clientShowVO = clientShowVO;
    }

    /**
     * clientShowVO is stored and returned by reference and is null until set. Its declaration sits
     * between methods, which doesn't change how Java initializes it.
     */
    private List<ClientShowVOBean> clientShowVO;

    public long getCreateTime() {
        return createTime;
    }

    public double getGroupAmount() {
        return groupAmount;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getId() {
        return id;
    }

    public int getNumber() {
        return number;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public long getPayOrderId() {
        return payOrderId;
    }

    public int getPayServiceCharge() {
        return payServiceCharge;
    }

    public int getProItemId() {
        return proItemId;
    }

    public double getRefundAmount() {
        return refundAmount;
    }

    public int getRefundNum() {
        return refundNum;
    }

    public String getRefundStatus() {
        return refundStatus;
    }

    public int getServiceCharge() {
        return serviceCharge;
    }

    public int getShopId() {
        return shopId;
    }

    public String getState() {
        return state;
    }

    public int getSuccessNumber() {
        return successNumber;
    }

    public int getUserId() {
        return userId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setGroupAmount(double groupAmount) {
        this.groupAmount = groupAmount;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public void setPayOrderId(long payOrderId) {
        this.payOrderId = payOrderId;
    }

    public void setPayServiceCharge(int payServiceCharge) {
        this.payServiceCharge = payServiceCharge;
    }

    public void setProItemId(int proItemId) {
        this.proItemId = proItemId;
    }

    public void setRefundAmount(double refundAmount) {
        this.refundAmount = refundAmount;
    }

    public void setRefundNum(int refundNum) {
        this.refundNum = refundNum;
    }

    public void setRefundStatus(String refundStatus) {
        this.refundStatus = refundStatus;
    }

    public void setServiceCharge(int serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setSuccessNumber(int successNumber) {
        this.successNumber = successNumber;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * The remaining fields are declared after the accessors, but Java initializes them at
     * construction regardless of position. The numeric ones read 0 and the String ones read null
     * until set.
     */
    private int proItemId;
    private double refundAmount;
    private int refundNum;
    private String refundStatus;
    private int serviceCharge;
    private int shopId;
    private String state;
    private int successNumber;

    /**
     * Each entry pairs a showKey string with a value string. The class is static, so an entry can
     * be created without an outer instance and keeps no link to one.
     */
    public static class ClientShowVOBean implements Serializable {

        private String showKey;
        private String value;

        public String getShowKey() {
            return showKey;
        }

        public String getValue() {
            return value;
        }

        public void setShowKey(String showKey) {
            this.showKey = showKey;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    private int userId;
}
