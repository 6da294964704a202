/*
 * Holds the data read from a scanned QR code: an expiry, amount, remarks, user and store ids,
 * store name, type, URL, user name and a nested UserBean. Both classes implement Parcelable so
 * Android can pass them between components. Each writeToParcel writes fields in a fixed order, and
 * the matching Parcel constructor reads them back in exactly that order. The CREATOR fields let
 * Android rebuild instances, and the public no-argument constructors allow building one directly
 * and filling it through setters.
 */
package com.mivevan.juancash.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述: 扫码获取的数据
 */
public class QRcodeData implements Parcelable {

    private String failureTime;
    private double money;
    private String remarks;
    private long uid;
    private long storeId;
    private String storeName;
    private int type;
    private UserBean user;
    private String userName;
    private String url;

    /**
     * Leaves every field at its default: null strings, zero numbers and a null user.
     */
    public QRcodeData() {

    }

    /**
     * Android looks up this static field by name when unparceling, so it must stay public, static
     * and named CREATOR.
     */
    public final static Creator<QRcodeData> CREATOR = new Creator<QRcodeData>() {
        @Override
        public QRcodeData createFromParcel(Parcel parcel) {
            return new QRcodeData(parcel);
        }

        @Override
        public QRcodeData[] newArray(int i) {
            // Returns an array of the given size filled with nulls, as Parcelable.Creator expects.
            return new QRcodeData[i];
        }
    };


    /**
     * Reads in the same order writeToParcel writes. Adding, removing or moving a field on one side
     * only shifts every later read and corrupts the rebuilt object.
     */
    protected QRcodeData(Parcel in) {
        failureTime = in.readString();
        money = in.readDouble();
        remarks = in.readString();
        uid = in.readLong();
        storeId = in.readLong();
        storeName = in.readString();
        type = in.readInt();
        url = in.readString();
        // Uses UserBean's class loader so the nested Parcelable class can be found; a null user
        // written by writeParcelable reads back as null.
        user = in.readParcelable(UserBean.class.getClassLoader());
        userName = in.readString();
    }


    public String getFailureTime() {
        return failureTime;
    }

    public double getMoney() {
        return money;
    }

    public String getRemarks() {
        return remarks;
    }

    public long getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public int getType() {
        return type;
    }

    public long getUid() {
        return uid;
    }

    public String getUrl() {
        return url;
    }

    public UserBean getUser() {
        return user;
    }

    public String getUserName() {
        return userName;
    }

    public void setFailureTime(String failureTime) {
        this.failureTime = failureTime;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public int describeContents() {
        // Reports no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
            // The order here is fixed by the Parcel constructor: url is written before user and
            // userName after it, which differs from the field declaration order.
            parcel.writeString(failureTime);
            parcel.writeDouble(money);
            parcel.writeString(remarks);
            parcel.writeLong(uid);
            parcel.writeLong(storeId);
            parcel.writeString(storeName);
            parcel.writeInt(type);
            parcel.writeString(url);
            // Passes the incoming flags on to the nested UserBean.
            parcel.writeParcelable(user,i);
            parcel.writeString(userName);
    }

    /**
     * Nested user record, parceled under the same rule as the outer class: its writes and reads
     * must stay in the same order.
     */
    public static class UserBean implements Parcelable {

        private String birthDay;
        private String country;
        private String firstName;
        private String fullName;
        private int id;
        private String lastName;
        private String middleName;
        private String name;
        private int sex;
        private String suffix;
        private String validPhotoUrl;

        public UserBean() {

        }

        public final static Creator<UserBean> CREATOR = new Creator<UserBean>() {
            @Override
            public UserBean createFromParcel(Parcel parcel) {
                return new UserBean(parcel);
            }

            @Override
            public UserBean[] newArray(int i) {
                return new UserBean[i];
            }
        };

        /**
         * Reads fields in declaration order, matching writeToParcel below field for field.
         */
        protected UserBean(Parcel in) {
            birthDay = in.readString();
            country = in.readString();
            firstName = in.readString();
            fullName = in.readString();
            id = in.readInt();
            lastName = in.readString();
            middleName = in.readString();
            name = in.readString();
            sex = in.readInt();
            suffix = in.readString();
            validPhotoUrl = in.readString();
        }

        public String getBirthDay() {
            return birthDay;
        }

        public String getCountry() {
            return country;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getFullName() {
            return fullName;
        }

        public int getId() {
            return id;
        }

        public String getLastName() {
            return lastName;
        }

        public String getMiddleName() {
            return middleName;
        }

        public String getName() {
            return name;
        }

        public int getSex() {
            return sex;
        }

        public String getSuffix() {
            return suffix;
        }

        public String getValidPhotoUrl() {
            return validPhotoUrl;
        }

        public void setBirthDay(String birthDay) {
            this.birthDay = birthDay;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public void setMiddleName(String middleName) {
            this.middleName = middleName;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setSuffix(String suffix) {
            this.suffix = suffix;
        }

        public void setValidPhotoUrl(String validPhotoUrl) {
            this.validPhotoUrl = validPhotoUrl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // Must match the reads in the Parcel constructor; id and sex are ints and all other
            // fields are strings.
            parcel.writeString(birthDay);
            parcel.writeString(country);
            parcel.writeString(firstName);
            parcel.writeString(fullName);
            parcel.writeInt(id);
            parcel.writeString(lastName);
            parcel.writeString(middleName);
            parcel.writeString(name);
            parcel.writeInt(sex);
            parcel.writeString(suffix);
            parcel.writeString(validPhotoUrl);
        }
    }


}
