/*
 * Carries a user's card-account profile, its addresses and its cards so they can be passed between
 * Android components inside a Parcel. Each of the three Parcelable types writes its fields in a
 * fixed order in writeToParcel. It reads them back in that same order in its Parcel constructor,
 * which its CREATOR calls. The outer object nests the other two types as typed lists. Flattening
 * one profile therefore also flattens every address and card it holds, and reading it back
 * rebuilds them through their own CREATORs.
 */
package com.mivevan.juancash.bean.juancard;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class JuanCardInfo implements Parcelable {
    /**
     * Android finds this field by its exact name when unparcelling, so it must stay public,
     * static, final and named CREATOR. createFromParcel delegates to the Parcel constructor.
     * newArray returns an array of the requested size whose slots are all null.
     */
    public static final Creator<JuanCardInfo> CREATOR = new Creator<JuanCardInfo>() {
        @Override
        public JuanCardInfo createFromParcel(Parcel in) {
            return new JuanCardInfo(in);
        }

        @Override
        public JuanCardInfo[] newArray(int size) {
            return new JuanCardInfo[size];
        }
    };
    private int id;
    private int userId;
    private String userName;
    private String email;
    private String password;
    private String firstName;
    private String middleName;
    private String lastName;
    private String preferredName;
    private String mobileCountryCode;
    private String mobile;
    private String matchmoveUserAccountId;
    /**
     * status is a String here but an int in UserCardVo. Each is written and read with the Parcel
     * method for its own type, so changing a field's type means changing both its write and its
     * read.
     */
    private String status;
    private int checkStatus;
    private int dataIntegrity;
    private int mailingType;
    private long createTime;
    private long updateTime;
    private String reason;
    /**
     * Both lists may be null. The parcel format below keeps a null list as null rather than
     * turning it into an empty one.
     */
    private List<AddressVOListBean> addressVOList;
    private List<UserCardVo> cardVOList;
    /**
     * The flag travels as the last value in the parcel stream. It is read through isShowDetail and
     * written through setShowDetail.
     */
    private boolean isShowDetail;

    /**
     * Leaves every int and long at 0 and every String and list at null until setters fill them.
     */
    public JuanCardInfo() {
    }

    /**
     * Rebuilds an instance by reading values by position, because a Parcel stores no field names.
     * The order is two ints, eleven Strings, three ints, two longs, a String, two lists and a
     * byte, matching writeToParcel exactly. Inserting, removing or reordering a field on one side
     * only shifts every later read onto the wrong value.
     */
    protected JuanCardInfo(Parcel in) {
        id = in.readInt();
        userId = in.readInt();
        userName = in.readString();
        email = in.readString();
        password = in.readString();
        firstName = in.readString();
        middleName = in.readString();
        lastName = in.readString();
        preferredName = in.readString();
        mobileCountryCode = in.readString();
        mobile = in.readString();
        matchmoveUserAccountId = in.readString();
        status = in.readString();
        checkStatus = in.readInt();
        dataIntegrity = in.readInt();
        mailingType = in.readInt();
        createTime = in.readLong();
        updateTime = in.readLong();
        reason = in.readString();
        // createTypedArrayList first reads the count that writeTypedList stored. A count of -1
        // yields null; otherwise each element is rebuilt in order by the nested type's CREATOR.
        addressVOList = in.createTypedArrayList(AddressVOListBean.CREATOR);
        cardVOList = in.createTypedArrayList(UserCardVo.CREATOR);
        // The boolean was stored as a byte of 1 or 0, so any non-zero byte reads back as true.
        isShowDetail = in.readByte() != 0;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller who adds or removes elements changes
     * this object's contents.
     */
    public List<AddressVOListBean> getAddressVOList() {
        return addressVOList;
    }

    public List<UserCardVo> getCardVOList() {
        return cardVOList;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getDataIntegrity() {
        return dataIntegrity;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public int getId() {
        return id;
    }

    public String getLastName() {
        return lastName;
    }

    public int getMailingType() {
        return mailingType;
    }

    public String getMatchmoveUserAccountId() {
        return matchmoveUserAccountId;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMobileCountryCode() {
        return mobileCountryCode;
    }

    public String getPassword() {
        return password;
    }

    public String getPreferredName() {
        return preferredName;
    }

    public String getReason() {
        return reason;
    }

    public String getStatus() {
        return status;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isShowDetail() {
        return isShowDetail;
    }

    /**
     * Keeps the caller's list reference without copying, so later changes the caller makes to that
     * list show up here too.
     */
    public void setAddressVOList(List<AddressVOListBean> addressVOList) {
        this.addressVOList = addressVOList;
    }

    public void setCardVOList(List<UserCardVo> cardVOList) {
        this.cardVOList = cardVOList;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDataIntegrity(int dataIntegrity) {
        this.dataIntegrity = dataIntegrity;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMailingType(int mailingType) {
        this.mailingType = mailingType;
    }

    public void setMatchmoveUserAccountId(String matchmoveUserAccountId) {
        this.matchmoveUserAccountId = matchmoveUserAccountId;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMobileCountryCode(String mobileCountryCode) {
        this.mobileCountryCode = mobileCountryCode;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPreferredName(String preferredName) {
        this.preferredName = preferredName;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setShowDetail(boolean showDetail) {
        isShowDetail = showDetail;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Returns 0 because none of the written values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(userId);
        dest.writeString(userName);
        dest.writeString(email);
        dest.writeString(password);
        dest.writeString(firstName);
        dest.writeString(middleName);
        dest.writeString(lastName);
        dest.writeString(preferredName);
        dest.writeString(mobileCountryCode);
        dest.writeString(mobile);
        dest.writeString(matchmoveUserAccountId);
        dest.writeString(status);
        dest.writeInt(checkStatus);
        dest.writeInt(dataIntegrity);
        dest.writeInt(mailingType);
        dest.writeLong(createTime);
        dest.writeLong(updateTime);
        dest.writeString(reason);
        // writeTypedList writes the element count, or -1 for a null list, and then each element
        // through its own writeToParcel. The nested types' field orders are therefore part of this
        // type's layout too.
        dest.writeTypedList(addressVOList);
        dest.writeTypedList(cardVOList);
        // The flag is encoded as one byte, 1 for true and 0 for false, and decoded with != 0 in
        // the constructor.
        dest.writeByte((byte) (isShowDetail ? 1 : 0));
    }

    /**
     * One card record inside cardVOList, with its own CREATOR so typed-list writes and reads can
     * handle it element by element. Unlike the outer and address types, its createdTime and
     * updateTime are Strings. They are written with writeString and may be null, whereas the long
     * timestamps elsewhere default to 0.
     */
    public static class UserCardVo implements Parcelable {
        public static final Creator<UserCardVo> CREATOR = new Creator<UserCardVo>() {
            @Override
            public UserCardVo createFromParcel(Parcel in) {
                return new UserCardVo(in);
            }

            @Override
            public UserCardVo[] newArray(int size) {
                return new UserCardVo[size];
            }
        };
        private String cardNumber;
        private String createdTime;
        private String expiryDate;
        private int id;
        private String issuedDate;
        private int matchmoveAccountId;
        private String matchmoveCardId;
        private int status;
        private String type;
        private String updateTime;
        /**
         * Kept as an int and written with writeInt, so any value, not only 0 and 1, survives the
         * parcel unchanged.
         */
        private int isSetPin;

        public UserCardVo() {
        }

        /**
         * Reads the eleven fields in exactly the order writeToParcel writes them: three Strings,
         * an int, a String, an int, a String, an int, two Strings and an int.
         */
        protected UserCardVo(Parcel in) {
            cardNumber = in.readString();
            createdTime = in.readString();
            expiryDate = in.readString();
            id = in.readInt();
            issuedDate = in.readString();
            matchmoveAccountId = in.readInt();
            matchmoveCardId = in.readString();
            status = in.readInt();
            type = in.readString();
            updateTime = in.readString();
            isSetPin = in.readInt();
        }

        public String getCardNumber() {
            return cardNumber;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public String getExpiryDate() {
            return expiryDate;
        }

        public int getId() {
            return id;
        }

        public int getIsSetPin() {
            return isSetPin;
        }

        public String getIssuedDate() {
            return issuedDate;
        }

        public int getMatchmoveAccountId() {
            return matchmoveAccountId;
        }

        public String getMatchmoveCardId() {
            return matchmoveCardId;
        }

        public int getStatus() {
            return status;
        }

        public String getType() {
            return type;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setCardNumber(String cardNumber) {
            this.cardNumber = cardNumber;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        public void setExpiryDate(String expiryDate) {
            this.expiryDate = expiryDate;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIsSetPin(int isSetPin) {
            this.isSetPin = isSetPin;
        }

        public void setIssuedDate(String issuedDate) {
            this.issuedDate = issuedDate;
        }

        public void setMatchmoveAccountId(int matchmoveAccountId) {
            this.matchmoveAccountId = matchmoveAccountId;
        }

        public void setMatchmoveCardId(String matchmoveCardId) {
            this.matchmoveCardId = matchmoveCardId;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(cardNumber);
            dest.writeString(createdTime);
            dest.writeString(expiryDate);
            dest.writeInt(id);
            dest.writeString(issuedDate);
            dest.writeInt(matchmoveAccountId);
            dest.writeString(matchmoveCardId);
            dest.writeInt(status);
            dest.writeString(type);
            dest.writeString(updateTime);
            dest.writeInt(isSetPin);
        }
    }

    /**
     * One address record inside addressVOList, flattened and rebuilt through its own CREATOR as
     * part of the outer object's typed list.
     */
    public static class AddressVOListBean implements Parcelable {
        public static final Creator<AddressVOListBean> CREATOR = new Creator<AddressVOListBean>() {
            @Override
            public AddressVOListBean createFromParcel(Parcel in) {
                return new AddressVOListBean(in);
            }

            @Override
            public AddressVOListBean[] newArray(int size) {
                return new AddressVOListBean[size];
            }
        };
        private int id;
        private int matchmoveUserId;
        private int type;
        private String countryCode;
        private String country;
        private String state;
        private String city;
        private String address1;
        private String address2;
        private String zipcode;
        private long createTime;
        private long updateTime;

        public AddressVOListBean() {
        }

        /**
         * Reads three ints, seven Strings and two longs, mirroring writeToParcel field for field.
         * The two longs come back as 0 when the writer never set them.
         */
        protected AddressVOListBean(Parcel in) {
            id = in.readInt();
            matchmoveUserId = in.readInt();
            type = in.readInt();
            countryCode = in.readString();
            country = in.readString();
            state = in.readString();
            city = in.readString();
            address1 = in.readString();
            address2 = in.readString();
            zipcode = in.readString();
            createTime = in.readLong();
            updateTime = in.readLong();
        }

        public String getAddress1() {
            return address1;
        }

        public String getAddress2() {
            return address2;
        }

        public String getCity() {
            return city;
        }

        public String getCountry() {
            return country;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getId() {
            return id;
        }

        public int getMatchmoveUserId() {
            return matchmoveUserId;
        }

        public String getState() {
            return state;
        }

        public int getType() {
            return type;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public String getZipcode() {
            return zipcode;
        }

        public void setAddress1(String address1) {
            this.address1 = address1;
        }

        public void setAddress2(String address2) {
            this.address2 = address2;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMatchmoveUserId(int matchmoveUserId) {
            this.matchmoveUserId = matchmoveUserId;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public void setZipcode(String zipcode) {
            this.zipcode = zipcode;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeInt(matchmoveUserId);
            dest.writeInt(type);
            dest.writeString(countryCode);
            dest.writeString(country);
            dest.writeString(state);
            dest.writeString(city);
            dest.writeString(address1);
            dest.writeString(address2);
            dest.writeString(zipcode);
            dest.writeLong(createTime);
            dest.writeLong(updateTime);
        }
    }
}
