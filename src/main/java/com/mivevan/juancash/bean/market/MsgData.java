/*
 * Holds one page of the user's released demands as a list of nested DemandMsg rows plus a
 * pageCount. Both types are plain fields with getters and setters and no logic. The list is
 * returned as held, not copied.
 */
package com.mivevan.juancash.bean.market;

import java.util.List;

/**
 * A page of the user's own released demands.
 */
public class MsgData {

    private List<DemandMsg> list;
    /**
     * pageCount is an int that reads 0 until set, and nothing here compares it with the size of
     * list.
     */
    private int pageCount;

    /**
     * One released demand; operateStatus 1 = accept/void, 2 = confirm, 3 = delete.
     */
    public static class DemandMsg {

        private long id;
        private String title;
        private String images;
        private String guarantee;
        private String createTime;
        /**
         * effectiveDay is an int with no range check, and it reads 0 until set.
         */
        private int effectiveDay;
        /**
         * price is text while payAmount is a double, so the two can't be compared without parsing
         * price first.
         */
        private String price;
        private double payAmount;
        /**
         * statusName is set independently and can disagree with operateStatus, since no code here
         * links them.
         */
        private String statusName;
        /**
         * operateStatus is an int code with no range check. Values other than 1, 2 or 3 are stored
         * and returned unchanged.
         */
        private int operateStatus;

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

        public String getImages() {
            return images;
        }

        public void setImages(String images) {
            this.images = images;
        }

        public String getGuarantee() {
            return guarantee;
        }

        public void setGuarantee(String guarantee) {
            this.guarantee = guarantee;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getEffectiveDay() {
            return effectiveDay;
        }

        public void setEffectiveDay(int effectiveDay) {
            this.effectiveDay = effectiveDay;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public double getPayAmount() {
            return payAmount;
        }

        public void setPayAmount(double payAmount) {
            this.payAmount = payAmount;
        }

        public String getStatusName() {
            return statusName;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public int getOperateStatus() {
            return operateStatus;
        }

        public void setOperateStatus(int operateStatus) {
            this.operateStatus = operateStatus;
        }
    }

    public List<DemandMsg> getList() {
        return list;
    }

    public void setList(List<DemandMsg> list) {
        this.list = list;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
