/*
 * Bundles one transfer record from a creation time, a receiving side with account, name and mobile
 * details, and a sending side with identity, address and name details, so the whole record can
 * travel between Android components as one Parcelable. Each nested bean writes and reads its own
 * strings, and the outer record only delegates to them. Each of the three write methods must stay
 * in step with its parcel constructor, and a field added to one side of a pair must be added at
 * the same position on the other.
 */
package com.mivevan.juancash.bean.emq;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel layout: destination, then source, each written with writeParcelable, then the creation
 * time as a long. Destination and source are nested Parcelables defined below.
 */
public class EmqRecord implements Parcelable {
    /**
     * A long with no unit fixed here; it is copied through the parcel unchanged.
     */
    private long createTime;
    private DestinationBean destination;
    private SourceBean source;

    /**
     * Leaves destination and source null and createTime 0 until the setters run.
     */
    public EmqRecord() {
    }

    public long getCreateTime() {
        return createTime;
    }

    public DestinationBean getDestination() {
        return destination;
    }

    public SourceBean getSource() {
        return source;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDestination(DestinationBean destination) {
        this.destination = destination;
    }

    public void setSource(SourceBean source) {
        this.source = source;
    }



    /**
     * readParcelable needs each nested class's loader to find its CREATOR from the class name that
     * writeParcelable stored; a null written for an unset bean reads back as null.
     */
    protected EmqRecord(Parcel in) {
        destination = in.readParcelable(DestinationBean.class.getClassLoader());
        source = in.readParcelable(SourceBean.class.getClassLoader());
        // Read last because writeToParcel writes it after both beans; reading it earlier would
        // take bytes that belong to the destination.
        setCreateTime(in.readLong());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags are passed down so the nested beans see the same write context as this record.
        dest.writeParcelable(destination, flags);
        dest.writeParcelable(source, flags);
        dest.writeLong(getCreateTime());
    }

    /**
     * Returns 0 because none of the three beans carries file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Builds records through the protected parcel constructor, so the reading order lives in one
     * place.
     */
    public static final Parcelable.Creator<EmqRecord> CREATOR = new Parcelable.Creator<EmqRecord>() {
        @Override
        public EmqRecord createFromParcel(Parcel in) {
            return new EmqRecord(in);
        }

        @Override
        public EmqRecord[] newArray(int size) {
            return new EmqRecord[size];
        }
    };

    /**
     * Field names use underscores, unlike the camelCase of EmqRecord, and each getter and setter
     * keeps that spelling.
     */
    public static class DestinationBean implements Parcelable {

        private String country;
        private String account_number;
        private String legal_name_last;
        private String legal_name_first;
        private String type;
        private String mobile_number;

        /**
         * Leaves all six strings null; the setters fill them one at a time.
         */
        public DestinationBean() {
        }

        public String getCountry() {
            return country;
        }

        public String getAccount_number() {
            return account_number;
        }

        public String getLegal_name_last() {
            return legal_name_last;
        }

        public String getLegal_name_first() {
            return legal_name_first;
        }

        public String getType() {
            return type;
        }

        public String getMobile_number() {
            return mobile_number;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setAccount_number(String account_number) {
            this.account_number = account_number;
        }

        public void setLegal_name_last(String legal_name_last) {
            this.legal_name_last = legal_name_last;
        }

        public void setLegal_name_first(String legal_name_first) {
            this.legal_name_first = legal_name_first;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setMobile_number(String mobile_number) {
            this.mobile_number = mobile_number;
        }



        /**
         * Six strings read in the same order writeToParcel writes them; since all are strings, a
         * swapped pair would not fail but would silently put values in the wrong fields, for
         * example country and account_number trading places.
         */
        protected DestinationBean(Parcel in) {
            country = in.readString();
            account_number = in.readString();
            legal_name_last = in.readString();
            legal_name_first = in.readString();
            type = in.readString();
            mobile_number = in.readString();
        }

        /**
         * Null strings are written as such, so an unset field stays null after the round trip.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(country);
            dest.writeString(account_number);
            dest.writeString(legal_name_last);
            dest.writeString(legal_name_first);
            dest.writeString(type);
            dest.writeString(mobile_number);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Used by EmqRecord's readParcelable to rebuild the destination from the parcel.
         */
        public static final Parcelable.Creator<DestinationBean> CREATOR = new Parcelable.Creator<DestinationBean>() {
            @Override
            public DestinationBean createFromParcel(Parcel in) {
                return new DestinationBean(in);
            }

            @Override
            public DestinationBean[] newArray(int size) {
                return new DestinationBean[size];
            }
        };
    }

    /**
     * Sending side, with fourteen string fields covering country, identity document, address,
     * birth date, names, nationality, segment and type; like DestinationBean it keeps underscore
     * names.
     */
    public static class SourceBean implements Parcelable {

        private String country;
        private String id_number;
        private String address_line;
        /**
         * Kept as a String, so no date format is checked or parsed here.
         */
        private String date_of_birth;
        private String address_country;
        private String legal_name_first;
        private String type;
        private String address_city;
        private String legal_name_middle;
        private String id_country;
        private String nationality;
        private String segment;
        private String legal_name_last;
        private String id_type;

        /**
         * Leaves all fourteen strings null.
         */
        public SourceBean() {
        }

        public String getCountry() {
            return country;
        }

        public String getId_number() {
            return id_number;
        }

        public String getAddress_line() {
            return address_line;
        }

        public String getDate_of_birth() {
            return date_of_birth;
        }

        public String getAddress_country() {
            return address_country;
        }

        public String getLegal_name_first() {
            return legal_name_first;
        }

        public String getType() {
            return type;
        }

        public String getAddress_city() {
            return address_city;
        }

        public String getLegal_name_middle() {
            return legal_name_middle;
        }

        public String getId_country() {
            return id_country;
        }

        public String getNationality() {
            return nationality;
        }

        public String getSegment() {
            return segment;
        }

        public String getLegal_name_last() {
            return legal_name_last;
        }

        public String getId_type() {
            return id_type;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setId_number(String id_number) {
            this.id_number = id_number;
        }

        public void setAddress_line(String address_line) {
            this.address_line = address_line;
        }

        public void setDate_of_birth(String date_of_birth) {
            this.date_of_birth = date_of_birth;
        }

        public void setAddress_country(String address_country) {
            this.address_country = address_country;
        }

        public void setLegal_name_first(String legal_name_first) {
            this.legal_name_first = legal_name_first;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setAddress_city(String address_city) {
            this.address_city = address_city;
        }

        public void setLegal_name_middle(String legal_name_middle) {
            this.legal_name_middle = legal_name_middle;
        }

        public void setId_country(String id_country) {
            this.id_country = id_country;
        }

        public void setNationality(String nationality) {
            this.nationality = nationality;
        }

        public void setSegment(String segment) {
            this.segment = segment;
        }

        public void setLegal_name_last(String legal_name_last) {
            this.legal_name_last = legal_name_last;
        }

        public void setId_type(String id_type) {
            this.id_type = id_type;
        }



        /**
         * Order is country, id_number, address_line, date_of_birth, address_country,
         * legal_name_first, type, address_city, legal_name_middle, id_country, nationality,
         * segment, legal_name_last, id_type, matching writeToParcel one for one; a new field must
         * go at the same position in both methods.
         */
        protected SourceBean(Parcel in) {
            country = in.readString();
            id_number = in.readString();
            address_line = in.readString();
            date_of_birth = in.readString();
            address_country = in.readString();
            legal_name_first = in.readString();
            type = in.readString();
            address_city = in.readString();
            legal_name_middle = in.readString();
            id_country = in.readString();
            nationality = in.readString();
            segment = in.readString();
            legal_name_last = in.readString();
            id_type = in.readString();
        }

        /**
         * Every field goes through writeString, so the parcel holds fourteen strings and nothing
         * else for this bean.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(country);
            dest.writeString(id_number);
            dest.writeString(address_line);
            dest.writeString(date_of_birth);
            dest.writeString(address_country);
            dest.writeString(legal_name_first);
            dest.writeString(type);
            dest.writeString(address_city);
            dest.writeString(legal_name_middle);
            dest.writeString(id_country);
            dest.writeString(nationality);
            dest.writeString(segment);
            dest.writeString(legal_name_last);
            dest.writeString(id_type);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Rebuilds a SourceBean when EmqRecord reads its second nested Parcelable.
         */
        public static final Parcelable.Creator<SourceBean> CREATOR = new Parcelable.Creator<SourceBean>() {
            @Override
            public SourceBean createFromParcel(Parcel in) {
                return new SourceBean(in);
            }

            @Override
            public SourceBean[] newArray(int size) {
                return new SourceBean[size];
            }
        };
    }
}
