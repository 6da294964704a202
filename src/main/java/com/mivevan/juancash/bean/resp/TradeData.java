/*
 * Holds one page of trade records: the page number, page size, several record and page counts, and
 * a list of RowsBean rows. TradeData itself only stores what its setters receive. It does not
 * check that the counts agree, for example that totalPage matches total divided by pageSize. Only
 * the nested RowsBean implements Parcelable, so single rows can be parcelled but the page wrapper
 * cannot. RowsBean writes its sixteen fields in one fixed order and reads them back in that same
 * order.
 */
package com.mivevan.juancash.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TradeData {

    private int page;
    private int pageSize;
    private int recordsFiltered;
    private int recordsTotal;
    private int total;
    private int totalPage;
    /**
     * Stored by reference and null until setRows is called, so an unset list and an empty page are
     * different states that a reader must tell apart.
     */
    private List<RowsBean> rows;

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getRecordsFiltered() {
        return recordsFiltered;
    }

    public int getRecordsTotal() {
        return recordsTotal;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setRecordsFiltered(int recordsFiltered) {
        this.recordsFiltered = recordsFiltered;
    }

    public void setRecordsTotal(int recordsTotal) {
        this.recordsTotal = recordsTotal;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * Static nested class, so rows can be created and unmarshalled without any TradeData instance.
     */
    public static class RowsBean implements Parcelable {

        /**
         * accountId and customerId are boxed Longs that may be null. That is why writeToParcel
         * uses writeValue for these two fields rather than writeLong.
         */
        private Long accountId;
        private String coinCode;
        private String createTime;
        private Long customerId;
        private double fee;
        private String remark;
        private int status;
        private int status2;
        private double transactionCount;
        private double transactionMoney;
        private String transactionNum;
        private double transactionPrice;
        private String transactionTime;
        private int transactionType;
        /**
         * This is a primitive long, so unlike the two boxed ids it reads 0 when unset and is
         * written with writeLong.
         */
        private long transationLong;
        private String userName;

        public Long getAccountId() {
            return accountId;
        }

        public String getCoinCode() {
            return coinCode;
        }

        public String getCreateTime() {
            return createTime;
        }

        public Long getCustomerId() {
            return customerId;
        }

        public double getFee() {
            return fee;
        }

        public String getRemark() {
            return remark;
        }

        public int getStatus() {
            return status;
        }

        public int getStatus2() {
            return status2;
        }

        public double getTransactionCount() {
            return transactionCount;
        }

        public double getTransactionMoney() {
            return transactionMoney;
        }

        public String getTransactionNum() {
            return transactionNum;
        }

        public double getTransactionPrice() {
            return transactionPrice;
        }

        public String getTransactionTime() {
            return transactionTime;
        }

        public int getTransactionType() {
            return transactionType;
        }

        public long getTransationLong() {
            return transationLong;
        }

        public String getUserName() {
            return userName;
        }

        public void setAccountId(Long accountId) {
            this.accountId = accountId;
        }

        public void setCoinCode(String coinCode) {
            this.coinCode = coinCode;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setCustomerId(Long customerId) {
            this.customerId = customerId;
        }

        public void setFee(double fee) {
            this.fee = fee;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setStatus2(int status2) {
            this.status2 = status2;
        }

        public void setTransactionCount(double transactionCount) {
            this.transactionCount = transactionCount;
        }

        public void setTransactionMoney(double transactionMoney) {
            this.transactionMoney = transactionMoney;
        }

        public void setTransactionNum(String transactionNum) {
            this.transactionNum = transactionNum;
        }

        public void setTransactionPrice(double transactionPrice) {
            this.transactionPrice = transactionPrice;
        }

        public void setTransactionTime(String transactionTime) {
            this.transactionTime = transactionTime;
        }

        public void setTransactionType(int transactionType) {
            this.transactionType = transactionType;
        }

        public void setTransationLong(long transationLong) {
            this.transationLong = transationLong;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        /**
         * Returns 0 since no value written to the parcel is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Public no-argument constructor for building a row field by field through the setters.
         */
        public RowsBean() {
        }

        /**
         * The write order differs from the declaration order and is the wire format, so the Parcel
         * constructor must mirror it step by step. For example, status and status2 are both ints:
         * if they were swapped on only one side, nothing would fail and the two values would
         * silently trade places. A type mismatch, such as reading a string where a double was
         * written, leaves every later read misaligned.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.transactionNum);
            dest.writeString(this.userName);
            // writeValue stores a type tag before the value, so a null id is recorded as null
            // instead of throwing during unboxing, which writeLong would do.
            dest.writeValue(this.customerId);
            dest.writeValue(this.accountId);
            dest.writeInt(this.transactionType);
            dest.writeDouble(this.transactionMoney);
            dest.writeDouble(this.transactionCount);
            dest.writeDouble(this.transactionPrice);
            dest.writeString(this.transactionTime);
            dest.writeString(this.createTime);
            dest.writeInt(this.status);
            dest.writeInt(this.status2);
            dest.writeString(this.remark);
            dest.writeString(this.coinCode);
            dest.writeDouble(this.fee);
            dest.writeLong(this.transationLong);
        }

        /**
         * Reads the sixteen values in exactly the order writeToParcel wrote them.
         */
        protected RowsBean(Parcel in) {
            this.transactionNum = in.readString();
            this.userName = in.readString();
            // readValue returns an Object that is cast back to Long; it yields null when a null
            // was written, which matches writeValue above.
            this.customerId = (Long) in.readValue(Long.class.getClassLoader());
            this.accountId = (Long) in.readValue(Long.class.getClassLoader());
            this.transactionType = in.readInt();
            this.transactionMoney = in.readDouble();
            this.transactionCount = in.readDouble();
            this.transactionPrice = in.readDouble();
            this.transactionTime = in.readString();
            this.createTime = in.readString();
            this.status = in.readInt();
            this.status2 = in.readInt();
            this.remark = in.readString();
            this.coinCode = in.readString();
            this.fee = in.readDouble();
            // transationLong is the last value written, so it must stay the last one read.
            this.transationLong = in.readLong();
        }

        /**
         * Static CREATOR through which Parcel rebuilds a row; createFromParcel passes the parcel
         * straight to the protected constructor.
         */
        public static final Creator<RowsBean> CREATOR = new Creator<RowsBean>() {
            @Override
            public RowsBean createFromParcel(Parcel source) {
                return new RowsBean(source);
            }

            // Returns an array whose slots all start null, for when a typed array of rows is
            // unmarshalled.
            @Override
            public RowsBean[] newArray(int size) {
                return new RowsBean[size];
            }
        };
    }
}
