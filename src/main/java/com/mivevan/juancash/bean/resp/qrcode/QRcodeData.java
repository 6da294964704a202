package com.mivevan.juancash.bean.resp.qrcode;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds a store, payee and amount record and lets Android pass it between components as a
 * Parcelable. writeToParcel writes the fields in one fixed order, and the Parcel constructor reads
 * them back in that same order. A nested UserBean travels through writeParcelable and
 * readParcelable. The framework uses the public CREATOR field to rebuild instances and arrays, and
 * the getters and setters just read and assign fields.
 */
public class QRcodeData implements Parcelable {
    private String failureTime;
    private double money;
    private String remarks;
    private String storeName;
    private int type;
    private long uid;
    private String url;
    private UserBean user;
    private String userName;
    /**
     * Declared last, but it goes through the parcel right after uid. The parcel order, not the
     * declaration order, is what must stay matched.
     */
    private long storeId;

    public QRcodeData() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them: failureTime, money, remarks,
     * uid, storeId, storeName, type, url, user, userName. A Parcel carries no field names.
     * Swapping two reads, or adding a field on one side only, shifts every later value.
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
        // The UserBean class loader lets the Parcel find the nested class. If null was written for
        // user, this returns null.
        user = in.readParcelable(UserBean.class.getClassLoader());
        userName = in.readString();
    }

    /**
     * Android looks up this field by name to unparcel QRcodeData, so it must stay public and
     * static and keep the name CREATOR.
     */
    public static final Creator<QRcodeData> CREATOR = new Creator<QRcodeData>() {
        @Override
        public QRcodeData createFromParcel(Parcel in) {
            return new QRcodeData(in);
        }

        @Override
        public QRcodeData[] newArray(int size) {
            return new QRcodeData[size];
        }
    };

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
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(failureTime);
        dest.writeDouble(money);
        dest.writeString(remarks);
        dest.writeLong(uid);
        dest.writeLong(storeId);
        dest.writeString(storeName);
        dest.writeInt(type);
        dest.writeString(url);
        dest.writeParcelable(user, flags);
        dest.writeString(userName);
    }

    /**
     * A nested user record that parcels itself, so QRcodeData can write it as one Parcelable
     * value.
     */
    public static class UserBean implements Parcelable {
        /**
         * birthDay : string
         * country : string
         * firstName : string
         * fullName : string
         * id : 0
         * lastName : string
         * middleName : string
         * name : string
         * sex : 0
         * suffix : string
         * validPhotoUrl : string
         */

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

        /**
         * A no-arg constructor for building an instance with setters before it is parcelled.
         */
        public UserBean() {

        }

        /**
         * Reads the eleven fields in the same order writeToParcel writes them, with id and sex as
         * int and the rest as String.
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

        public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
            @Override
            public UserBean createFromParcel(Parcel in) {
                return new UserBean(in);
            }

            @Override
            public UserBean[] newArray(int size) {
                return new UserBean[size];
            }
        };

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
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(birthDay);
            dest.writeString(country);
            dest.writeString(firstName);
            dest.writeString(fullName);
            dest.writeInt(id);
            dest.writeString(lastName);
            dest.writeString(middleName);
            dest.writeString(name);
            dest.writeInt(sex);
            dest.writeString(suffix);
            dest.writeString(validPhotoUrl);
        }
    }
}
