/*
 * Models a pushed message: an int cmd plus a PushData payload describing one trade, with a nested
 * SupplementBean for bank card details and an empty PromotionSupplementBean. Every class here only
 * stores and returns values. None of them interprets cmd or any status code.
 */
package com.mivevan.juancash.bean;

/**
 * 描述: 推送数据模型
 */
public class PushTradeBean {

    /**
     * An int whose values are not interpreted here; it stays 0 until set.
     */
    private int cmd;
    /**
     * Null until setData is called, so check it before reading trade details.
     */
    private PushData data;

    public int getCmd() {
        return cmd;
    }

    public PushData getData() {
        return data;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public void setData(PushData data) {
        this.data = data;
    }

    /**
     * Details of one trade. money, realMoney and userNewMoney are three separate doubles, and
     * nothing here derives one from another, so each must be filled in on its own.
     */
    public static class PushData {

        private long creationTime;
        private String description;
        private double money;
        private String orderId;
        private int payMethod; //支付方式
        private String paySource;
        /**
         * payStatus, payMethod and payType are plain ints with no range checked in this class;
         * each defaults to 0.
         */
        private int payStatus;
        private int payType;
        /**
         * creationTime and paymentTime are longs while timeStr holds a time as text; the class
         * keeps them apart and never converts between them.
         */
        private long paymentTime;
        private double realMoney;
        /**
         * A long here, matching the user id type in CheckPayPwd and RechargeBean.
         */
        private long uid;
        private double userNewMoney;
        private String timeStr;
        /**
         * supplement and promotionSupplement are null unless set, and their getters return the
         * same objects that were set.
         */
        private SupplementBean supplement;
        private PromotionSupplementBean promotionSupplement;

        public long getCreationTime() {
            return creationTime;
        }

        public String getDescription() {
            return description;
        }

        public double getMoney() {
            return money;
        }

        public String getOrderId() {
            return orderId;
        }

        public int getPayMethod() {
            return payMethod;
        }

        public String getPaySource() {
            return paySource;
        }

        public int getPayStatus() {
            return payStatus;
        }

        public int getPayType() {
            return payType;
        }

        public long getPaymentTime() {
            return paymentTime;
        }

        public PromotionSupplementBean getPromotionSupplement() {
            return promotionSupplement;
        }

        public double getRealMoney() {
            return realMoney;
        }

        public SupplementBean getSupplement() {
            return supplement;
        }

        public String getTimeStr() {
            return timeStr;
        }

        public long getUid() {
            return uid;
        }

        public double getUserNewMoney() {
            return userNewMoney;
        }

        public void setCreationTime(long creationTime) {
            this.creationTime = creationTime;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setPayMethod(int payMethod) {
            this.payMethod = payMethod;
        }

        public void setPaySource(String paySource) {
            this.paySource = paySource;
        }

        public void setPayStatus(int payStatus) {
            this.payStatus = payStatus;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }

        public void setPaymentTime(long paymentTime) {
            this.paymentTime = paymentTime;
        }

        public void setPromotionSupplement(PromotionSupplementBean promotionSupplement) {
            this.promotionSupplement = promotionSupplement;
        }

        public void setRealMoney(double realMoney) {
            this.realMoney = realMoney;
        }

        public void setSupplement(SupplementBean supplement) {
            this.supplement = supplement;
        }

        public void setTimeStr(String timeStr) {
            this.timeStr = timeStr;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public void setUserNewMoney(double userNewMoney) {
            this.userNewMoney = userNewMoney;
        }

        /**
         * Bank card details held as strings. status and status1 are two separate fields with no
         * link kept between them, and successTime is text rather than a number.
         */
        public static class SupplementBean {

            private String bankCardId;
            private String bankCardNumber;
            private String status;
            private String status1;
            private String successTime;

            public String getBankCardId() {
                return bankCardId;
            }

            public String getBankCardNumber() {
                return bankCardNumber;
            }

            public String getStatus() {
                return status;
            }

            public String getStatus1() {
                return status1;
            }

            public String getSuccessTime() {
                return successTime;
            }

            public void setBankCardId(String bankCardId) {
                this.bankCardId = bankCardId;
            }

            public void setBankCardNumber(String bankCardNumber) {
                this.bankCardNumber = bankCardNumber;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setStatus1(String status1) {
                this.status1 = status1;
            }

            public void setSuccessTime(String successTime) {
                this.successTime = successTime;
            }
        }

        /**
         * Declares no fields, so an instance of it carries no data.
         */
        public static class PromotionSupplementBean {
        }
    }
}
