/*
 * Models one group of service entries with its own id, name, logo, sort position, hide value and
 * head flag, plus a list of nested ListBean entries. Each ListBean carries URLs, names, a note, a
 * key string and several numeric flags. Both classes can move between Android components as
 * Parcelables and can also be Java-serialized. Parcelling the outer bean writes its scalar fields,
 * then the entries through writeTypedList (which calls each ListBean's writeToParcel), then the
 * head flag. The protected Parcel constructors read the same slots back in the same order, and
 * each CREATOR wraps its constructor for the framework.
 */
package com.mivevan.juancash.bean.service;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class LifeServiceBean implements Serializable,Parcelable {

    /**
     * Kept as a plain int and passed through unchanged; this class gives its values no meaning of
     * its own.
     */
    private int hide;
    private int id;
    private String logo;
    private String name;
    private int sortIndex;

    /**
     * Changed only through setHead, and parcelled as a single byte: 1 for true, 0 for false.
     */
    private boolean isHead;

    /**
     * One entry in the group's list. writeToParcel and the Parcel constructor must keep the same
     * twelve-slot order, or every later field would be read from the wrong slot.
     */
    public static class ListBean implements Serializable,Parcelable {
        private String apiUrl;
        private long createAt;
        private int id;
        private String keyStr;
        private String logUrl;
        private String name;
        private String nameEn;
        private String note;
        private int showFlag;
        private int typeId;
        private int groupType;
        /**
         * Has no getter or setter in this class, so its value is set only by the Parcel
         * constructor and written back by writeToParcel, between typeId and groupType.
         */
        private int spanSize;

        /**
         * Leaves every String null and every number 0 until the setters run.
         */
        public ListBean(){

        }

        /**
         * Reads fields in exactly the order writeToParcel writes them, including spanSize before
         * groupType even though groupType is declared first.
         */
        protected ListBean(Parcel in) {
            apiUrl = in.readString();
            createAt = in.readLong();
            id = in.readInt();
            keyStr = in.readString();
            logUrl = in.readString();
            name = in.readString();
            nameEn = in.readString();
            note = in.readString();
            showFlag = in.readInt();
            typeId = in.readInt();
            spanSize = in.readInt();
            groupType = in.readInt();
        }

        /**
         * Used by createTypedArrayList in the outer bean's Parcel constructor to rebuild each
         * entry from its slots.
         */
        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel in) {
                return new ListBean(in);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };

        public String getApiUrl() {
            return apiUrl;
        }

        public long getCreateAt() {
            return createAt;
        }

        public int getId() {
            return id;
        }

        public String getKeyStr() {
            return keyStr;
        }

        public String getLogUrl() {
            return logUrl;
        }

        public String getName() {
            return name;
        }

        public String getNameEn() {
            return nameEn;
        }

        public String getNote() {
            return note;
        }

        public int getShowFlag() {
            return showFlag;
        }

        public int getTypeId() {
            return typeId;
        }

        public void setApiUrl(String apiUrl) {
            this.apiUrl = apiUrl;
        }

        public void setCreateAt(long createAt) {
            this.createAt = createAt;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setKeyStr(String keyStr) {
            this.keyStr = keyStr;
        }

        public void setLogUrl(String logUrl) {
            this.logUrl = logUrl;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNameEn(String nameEn) {
            this.nameEn = nameEn;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public void setShowFlag(int showFlag) {
            this.showFlag = showFlag;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }


        public int getGroupType() {
            return groupType;
        }

        public void setGroupType(int groupType) {
            this.groupType = groupType;
        }

        /**
         * Returns 0 because the bean holds no file descriptors for the parcel to flag.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(apiUrl);
            parcel.writeLong(createAt);
            parcel.writeInt(id);
            parcel.writeString(keyStr);
            parcel.writeString(logUrl);
            parcel.writeString(name);
            parcel.writeString(nameEn);
            parcel.writeString(note);
            parcel.writeInt(showFlag);
            parcel.writeInt(typeId);
            parcel.writeInt(spanSize);
            parcel.writeInt(groupType);

        }
    }

    /**
     * May be null, since nothing assigns it until setList or the Parcel constructor runs.
     */
    private List<ListBean> list;

    public LifeServiceBean(){}

    /**
     * A null list written by writeTypedList is read back as null, because createTypedArrayList
     * returns null for the negative length marker; an empty list comes back as an empty ArrayList.
     */
    protected LifeServiceBean(Parcel in) {
        hide = in.readInt();
        id = in.readInt();
        logo = in.readString();
        name = in.readString();
        sortIndex = in.readInt();
        list = in.createTypedArrayList(ListBean.CREATOR);
        // Any nonzero byte counts as true, matching the 1 or 0 that writeToParcel writes.
        isHead = in.readByte() != 0;
    }

    public static final Creator<LifeServiceBean> CREATOR = new Creator<LifeServiceBean>() {
        @Override
        public LifeServiceBean createFromParcel(Parcel in) {
            return new LifeServiceBean(in);
        }

        @Override
        public LifeServiceBean[] newArray(int size) {
            return new LifeServiceBean[size];
        }
    };

    public int getHide() {
        return hide;
    }

    public int getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show up in this
     * bean.
     */
    public List<ListBean> getList() {
        return list;
    }

    public void setHide(int hide) {
        this.hide = hide;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public boolean isHead() {
        return isHead;
    }

    public void setHead(boolean head) {
        isHead = head;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        out.writeInt(hide);
        out.writeInt(id);
        out.writeString(logo);
        out.writeString(name);
        out.writeInt(sortIndex);
        // Writes the element count and then each ListBean's fields; it must stay between sortIndex
        // and the head flag to match the read order in the Parcel constructor.
        out.writeTypedList(list);
        out.writeByte((byte) (isHead ? 1 : 0));
    }
}
