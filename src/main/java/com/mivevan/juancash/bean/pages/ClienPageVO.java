/*
 * Holds one page description (page name, applet id, a minimum level, a title, a url and two
 * key-value maps) and moves it between Android components through a Parcel. writeToParcel and the
 * Parcel constructor must visit the fields in the same sequence. That sequence differs from the
 * declaration order because minLevel goes last.
 */
package com.mivevan.juancash.bean.pages;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class ClienPageVO implements Parcelable {


    private String androidPageName ;



    private String appletId;
    private int minLevel;


    /**
     * Each map travels as a single Serializable, so every value put into it must itself be
     * Serializable, or writing the parcel fails.
     */
    private HashMap<String, Object> navigationMap;
    private HashMap<String, Object> pageParams;
    private String title;
    private String url;

    public ClienPageVO() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. For example, swapping the title
     * and url reads would put the url text into title, and reading minLevel earlier would misalign
     * every read after it.
     */
    protected ClienPageVO(Parcel in) {

        androidPageName = in.readString();

        appletId = in.readString();
        // A null map written out by writeSerializable comes back here as null.
        navigationMap = (HashMap<String, Object>) in.readSerializable();
        pageParams = (HashMap<String, Object>) in.readSerializable();
        title = in.readString();
        url = in.readString();
        minLevel = in.readInt();
    }

    public static final Creator<ClienPageVO> CREATOR = new Creator<ClienPageVO>() {
        @Override
        public ClienPageVO createFromParcel(Parcel in) {
            return new ClienPageVO(in);
        }

        @Override
        public ClienPageVO[] newArray(int size) {
            return new ClienPageVO[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(androidPageName);

        dest.writeString(appletId);
        dest.writeSerializable(navigationMap);
        dest.writeSerializable(pageParams);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeInt(minLevel);
    }


    public String getAndroidPageName() {
        return androidPageName;
    }



    public String getAppletId() {
        return appletId;
    }



    public int getMinLevel() {
        return minLevel;
    }

    public HashMap<String, Object> getNavigationMap() {
        return navigationMap;
    }

    public HashMap<String, Object> getPageParams() {
        return pageParams;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setAndroidPageName(String androidPageName) {
        this.androidPageName = androidPageName;
    }



    public void setAppletId(String appletId) {
        this.appletId = appletId;
    }



    public void setMinLevel(int minLevel) {
        this.minLevel = minLevel;
    }

    public void setNavigationMap(HashMap<String, Object> navigationMap) {
        this.navigationMap = navigationMap;
    }

    public void setPageParams(HashMap<String, Object> pageParams) {
        this.pageParams = pageParams;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }


}
