/*
 * Describes one page of a paged remittance listing: paging numbers plus a list of RemittanceBean
 * entries. ResultVo itself is a plain getter/setter holder and is not Parcelable. Only the nested
 * RemittanceBean is, so single entries can be put into a Parcel while the whole page cannot. Each
 * RemittanceBean carries account, amount, state, timing and review data and a list of
 * ShowFiledsBean. It moves through a Parcel by one fixed field order shared by its Parcel
 * constructor and writeToParcel.
 */
package com.mivevan.juancash.bean.remittance;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ResultVo {

    /**
     * Paging counters are stored as given; nothing checks that pageNum lies within pageCount or
     * that recordsFiltered stays at or below recordsTotal.
     */
    private int pageCount;
    private int pageNum;
    private int pageSize;
    private int recordsFiltered;
    private int recordsTotal;
    /**
     * Null until set; the getter hands back this same list, so callers that add to it change this
     * page.
     */
    private List<RemittanceBean> list;

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getRecordsFiltered() {
        return recordsFiltered;
    }

    public void setRecordsFiltered(int recordsFiltered) {
        this.recordsFiltered = recordsFiltered;
    }

    public int getRecordsTotal() {
        return recordsTotal;
    }

    public void setRecordsTotal(int recordsTotal) {
        this.recordsTotal = recordsTotal;
    }

    public List<RemittanceBean> getList() {
        return list;
    }

    public void setList(List<RemittanceBean> list) {
        this.list = list;
    }

    /**
     * Parcelable entry of the page. Its field declaration order differs from its Parcel order:
     * applyStateName, applyUserName and refuseMark sit elsewhere. The Parcel constructor and
     * writeToParcel, not the field list, define the wire layout.
     */
    public static class RemittanceBean implements Parcelable {


        private String accountName;
        private String accountNo;
        /**
         * agreeTime, createTime and refuseTime are long values that read 0 when unset.
         */
        private long agreeTime;
        /**
         * Stored as a double, so sums follow floating-point rounding, e.g. 0.1 + 0.2 gives
         * 0.30000000000000004.
         */
        private double amount;
        private int applyState;
        private String applyStateName;
        private int applyUid;
        private String applyUserName;
        private String bank;
        private String bankOrderId;
        private int cardId;
        private long createTime;
        private long id;
        private String imageUrl;
        private String modifyUser;
        private String refuseMark;
        private long refuseTime;
        private List<ShowFiledsBean> showFileds;


        /**
         * Reads in the same order as writeToParcel: applyStateName comes right after bankOrderId,
         * and refuseTime comes before refuseMark in both. Moving a line in one method without the
         * other misassigns every value that follows.
         */
        protected RemittanceBean(Parcel in) {
            accountName = in.readString();
            accountNo = in.readString();
            agreeTime = in.readLong();
            amount = in.readDouble();
            applyState = in.readInt();
            applyUid = in.readInt();
            applyUserName = in.readString();
            bank = in.readString();
            bankOrderId = in.readString();
            applyStateName = in.readString();
            cardId = in.readInt();
            createTime = in.readLong();
            id = in.readLong();
            imageUrl = in.readString();
            modifyUser = in.readString();
            refuseTime = in.readLong();
            refuseMark = in.readString();
            // Matches writeTypedList in writeToParcel. A null list is written as a marker and read
            // back as null, and an empty list comes back as an empty list.
            showFileds = in.createTypedArrayList(ShowFiledsBean.CREATOR);
        }

        /**
         * Rebuilds entries from a Parcel; newArray only allocates an array of nulls of the
         * requested size.
         */
        public static final Creator<RemittanceBean> CREATOR = new Creator<RemittanceBean>() {
            @Override
            public RemittanceBean createFromParcel(Parcel in) {
                return new RemittanceBean(in);
            }

            @Override
            public RemittanceBean[] newArray(int size) {
                return new RemittanceBean[size];
            }
        };

        public String getApplyStateName() {
            return applyStateName;
        }

        public void setApplyStateName(String applyStateName) {
            this.applyStateName = applyStateName;
        }

        /**
         * No-argument constructor for code that fills the entry with setters; every field starts
         * at its Java default.
         */
        public RemittanceBean() {
        }

        public String getAccountName() {
            return accountName;
        }

        public void setAccountName(String accountName) {
            this.accountName = accountName;
        }

        public String getAccountNo() {
            return accountNo;
        }

        public void setAccountNo(String accountNo) {
            this.accountNo = accountNo;
        }

        public long getAgreeTime() {
            return agreeTime;
        }

        public void setAgreeTime(long agreeTime) {
            this.agreeTime = agreeTime;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public int getApplyState() {
            return applyState;
        }

        public void setApplyState(int applyState) {
            this.applyState = applyState;
        }

        public int getApplyUid() {
            return applyUid;
        }

        public void setApplyUid(int applyUid) {
            this.applyUid = applyUid;
        }

        public String getBank() {
            return bank;
        }

        public void setBank(String bank) {
            this.bank = bank;
        }

        public String getBankOrderId() {
            return bankOrderId;
        }

        public void setBankOrderId(String bankOrderId) {
            this.bankOrderId = bankOrderId;
        }

        public int getCardId() {
            return cardId;
        }

        public void setCardId(int cardId) {
            this.cardId = cardId;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getModifyUser() {
            return modifyUser;
        }

        public void setModifyUser(String modifyUser) {
            this.modifyUser = modifyUser;
        }

        public String getRefuseMark() {
            return refuseMark;
        }

        public void setRefuseMark(String refuseMark) {
            this.refuseMark = refuseMark;
        }

        public long getRefuseTime() {
            return refuseTime;
        }

        public void setRefuseTime(long refuseTime) {
            this.refuseTime = refuseTime;
        }

        public List<ShowFiledsBean> getShowFileds() {
            return showFileds;
        }

        public void setShowFileds(List<ShowFiledsBean> showFileds) {
            this.showFileds = showFileds;
        }


        /**
         * Returns 0 because no file descriptors are written into the Parcel.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes eighteen values; the order here and in the Parcel constructor must stay
         * identical.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(accountName);
            dest.writeString(accountNo);
            dest.writeLong(agreeTime);
            dest.writeDouble(amount);
            dest.writeInt(applyState);
            dest.writeInt(applyUid);
            dest.writeString(applyUserName);
            dest.writeString(bank);
            dest.writeString(bankOrderId);
            dest.writeString(applyStateName);
            dest.writeInt(cardId);
            dest.writeLong(createTime);
            dest.writeLong(id);
            dest.writeString(imageUrl);
            dest.writeString(modifyUser);
            dest.writeLong(refuseTime);
            dest.writeString(refuseMark);
            dest.writeTypedList(showFileds);
        }

        /**
         * applyUserName's accessors sit after writeToParcel, but the field is still part of the
         * Parcel layout, between applyUid and bank.
         */
        public String getApplyUserName() {
            return applyUserName;
        }

        public void setApplyUserName(String applyUserName) {
            this.applyUserName = applyUserName;
        }


    }
}
