/*
 * Holds one page of market orders as a list of nested Order rows plus pageCount. All are plain
 * fields with getters and setters and no logic, and the list comes back as held, not copied.
 */
package com.mivevan.juancash.bean.market.order;

import java.util.List;

/**
 * A page of market orders.
 */
public class DemandOrderData {

    private List<Order> list;
    /**
     * pageCount reads 0 until set, and nothing here checks it against the list.
     */
    private int pageCount;

    /**
     * One market order; operateStatus tells which buttons the row offers.
     */
    public static class Order {

        /**
         * orderId is a String here, unlike the long id of MsgData.DemandMsg, so order keys and
         * demand keys use different types.
         */
        private String orderId;
        private String title;
        private String statusName;
        private String createTime;
        /**
         * price and payAmount are both strings in this row, while MsgData.DemandMsg holds
         * payAmount as a double, so moving a value between them needs a conversion.
         */
        private String price;
        private String payAmount;
        private String images;
        /**
         * operateStatus is an int with no range check, so any value set is returned unchanged.
         */
        private int operateStatus;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getStatusName() {
            return statusName;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPayAmount() {
            return payAmount;
        }

        public void setPayAmount(String payAmount) {
            this.payAmount = payAmount;
        }

        public String getImages() {
            return images;
        }

        public void setImages(String images) {
            this.images = images;
        }

        public int getOperateStatus() {
            return operateStatus;
        }

        public void setOperateStatus(int operateStatus) {
            this.operateStatus = operateStatus;
        }
    }

    public List<Order> getList() {
        return list;
    }

    public void setList(List<Order> list) {
        this.list = list;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
