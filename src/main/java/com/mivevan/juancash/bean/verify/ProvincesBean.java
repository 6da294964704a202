/*
 * Models a province with a code, two description strings and a list of nested city entries, and
 * makes both levels Parcelable. The outer writeToParcel writes its strings around the city list
 * and hands each city to CitysDTO.writeToParcel through writeTypedList. Reading reverses this
 * through CitysDTO.CREATOR. Both levels keep write and read in the same field order, which keeps
 * the byte stream aligned.
 */
package com.mivevan.juancash.bean.verify;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ProvincesBean implements Parcelable {

    private String code;
    private String descriptionCn;
    /**
     * May be null. writeTypedList records a null list as a negative length, and
     * createTypedArrayList turns that back into null, so callers cannot assume an empty list after
     * a round trip.
     */
    private List<CitysDTO> citys;
    private String description;

    public ProvincesBean() {
    }

    public List<CitysDTO> getCitys() {
        return citys;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getDescriptionCn() {
        return descriptionCn;
    }

    public void setCitys(List<CitysDTO> citys) {
        this.citys = citys;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescriptionCn(String descriptionCn) {
        this.descriptionCn = descriptionCn;
    }


    /**
     * City entry with the same three string fields as its province but no nested list. It has its
     * own CREATOR so the outer class can rebuild a typed list of cities.
     */
    public static class CitysDTO implements Parcelable {
        private String code;
        private String descriptionCn;
        private String description;

        public CitysDTO() {
        }

        public String getCode() {
            return code;
        }

        public String getDescription() {
            return description;
        }

        public String getDescriptionCn() {
            return descriptionCn;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDescriptionCn(String descriptionCn) {
            this.descriptionCn = descriptionCn;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order code, descriptionCn, description must match readFromParcel and the Parcel
            // constructor below.
            dest.writeString(this.code);
            dest.writeString(this.descriptionCn);
            dest.writeString(this.description);
        }

        public void readFromParcel(Parcel source) {
            this.code = source.readString();
            this.descriptionCn = source.readString();
            this.description = source.readString();
        }

        protected CitysDTO(Parcel in) {
            this.code = in.readString();
            this.descriptionCn = in.readString();
            this.description = in.readString();
        }

        public static final Creator<CitysDTO> CREATOR = new Creator<CitysDTO>() {
            @Override
            public CitysDTO createFromParcel(Parcel source) {
                return new CitysDTO(source);
            }

            @Override
            public CitysDTO[] newArray(int size) {
                return new CitysDTO[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.descriptionCn);
        // The city list sits between descriptionCn and description. Each element is written by its
        // own writeToParcel after a length prefix, which the matching read uses to size the list.
        dest.writeTypedList(this.citys);
        dest.writeString(this.description);
    }

    public void readFromParcel(Parcel source) {
        this.code = source.readString();
        this.descriptionCn = source.readString();
        // Rebuilds each city through CitysDTO.CREATOR. This call must stay in this exact position
        // so that description is read only after all city bytes are consumed.
        this.citys = source.createTypedArrayList(CitysDTO.CREATOR);
        this.description = source.readString();
    }

    protected ProvincesBean(Parcel in) {
        this.code = in.readString();
        this.descriptionCn = in.readString();
        // Same list read as in readFromParcel. Any change to the order in one method must be
        // copied to the other and to writeToParcel.
        this.citys = in.createTypedArrayList(CitysDTO.CREATOR);
        this.description = in.readString();
    }

    public static final Creator<ProvincesBean> CREATOR = new Creator<ProvincesBean>() {
        @Override
        public ProvincesBean createFromParcel(Parcel source) {
            return new ProvincesBean(source);
        }

        @Override
        public ProvincesBean[] newArray(int size) {
            return new ProvincesBean[size];
        }
    };
}
