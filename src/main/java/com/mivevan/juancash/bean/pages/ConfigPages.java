/*
 * Describes one configured entry (display text, icon, ordering, area and client fields) together
 * with the ClienPageVO page it opens, and makes the pair Parcelable. writeToParcel writes id, the
 * strings and orderId in a fixed sequence, with the nested page last. The Parcel constructor reads
 * the same sequence back, so the two lists must always change together.
 */
package com.mivevan.juancash.bean.pages;

import android.os.Parcel;
import android.os.Parcelable;

public class ConfigPages  implements Parcelable {

    /**
     * Public string constant; it is not written to the parcel and carries no per-instance state.
     */
    public static final String FROM_TAG_RECENTLY = "FROM_RECENTLY";

    /**
     * Leaves every field at its default until setters fill it: 0 for id and orderId, and null for
     * the rest.
     */
    public ConfigPages() {
    }

    private String advertiseButtonText;
    private String area;
    private String clientType;
    private String content;
    private int id;
    private String icon;
    private String name;
    private int orderId;
    private String specialTag;
    private String versionCode;

    /**
     * Nested page, which travels inside the same parcel as a Parcelable and may be null.
     */
    private ClienPageVO clienPageVO;



    /**
     * Mirrors writeToParcel step by step. orderId is an int read between specialTag and
     * clientType, so reading it as a string or out of place would shift every later value.
     */
    protected ConfigPages(Parcel in) {


        id = in.readInt();
        icon = in.readString();
        name = in.readString();
        content = in.readString();
        versionCode = in.readString();
        area = in.readString();
        advertiseButtonText = in.readString();
        specialTag = in.readString();
        orderId = in.readInt();
        clientType = in.readString();
        // Passes ClienPageVO's class loader so the class named in the parcel can be resolved. A
        // null page written by writeParcelable is read back as null.
        clienPageVO = in.readParcelable(ClienPageVO.class.getClassLoader());
    }

    public static final Creator<ConfigPages> CREATOR = new Creator<ConfigPages>() {
        @Override
        public ConfigPages createFromParcel(Parcel in) {
            return new ConfigPages(in);
        }

        @Override
        public ConfigPages[] newArray(int size) {
            return new ConfigPages[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(id);
        dest.writeString(icon);
        dest.writeString(name);
        dest.writeString(content);
        dest.writeString(versionCode);
        dest.writeString(area);
        dest.writeString(advertiseButtonText);
        dest.writeString(specialTag);
        dest.writeInt(orderId);
        dest.writeString(clientType);
        // Hands the caller's flags down so the nested page is written under the same write
        // options.
        dest.writeParcelable(clienPageVO, flags);
    }

    public String getAdvertiseButtonText() {
        return advertiseButtonText;
    }

    public String getArea() {
        return area;
    }

    public ClienPageVO getClienPageVO() {
        return clienPageVO;
    }

    public String getClientType() {
        return clientType;
    }

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getOrderId() {
        return orderId;
    }

    public String getSpecialTag() {
        return specialTag;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setAdvertiseButtonText(String advertiseButtonText) {
        this.advertiseButtonText = advertiseButtonText;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setClienPageVO(ClienPageVO clienPageVO) {
        this.clienPageVO = clienPageVO;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setSpecialTag(String specialTag) {
        this.specialTag = specialTag;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }






}
