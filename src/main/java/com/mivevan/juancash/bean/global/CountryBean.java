/*
 * Country entry for an indexed, letter-grouped list. It extends BaseIndexPinyinBean and implements
 * PyEntity, supplying the sort key through getPinyin and the display text through getTarget.
 * Equality and hashCode use only abbreviation, so collections treat two beans with the same
 * abbreviation as one country. As a Parcelable it crosses component boundaries; writeToParcel,
 * readFromParcel and the Parcel constructor must keep one field order, and the nested country
 * lists travel inside the same parcel. isIndex is not parceled, so it comes back false.
 */
package com.mivevan.juancash.bean.global;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;
import com.sahooz.library.PinyinUtil;
import com.sahooz.library.PyEntity;
import com.mivevan.juancash.JuanCashApplication;
import com.mivevan.juancash.util.common.language.JuanCashLanguageUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class CountryBean extends BaseIndexPinyinBean implements Serializable, Parcelable, PyEntity {


    private int id;
    private String countryName;
    private String countryNameEn;
    private String abbreviation;
    private String iconUrl;
    private String sort;
    private String certificationLink;
    /**
     * Nested lists of the same class; when parceled they are written recursively inside this
     * bean's parcel.
     */
    private ArrayList<CountryBean> oftenRemittanceCountries;
    private ArrayList<CountryBean> popularCountries;
    private int pageType;

    private int groupType;






    public String getAbbreviation() {
        return abbreviation;
    }


    public String getCertificationLink() {
        return certificationLink;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountryNameEn() {
        return countryNameEn;
    }

    public int getGroupType() {
        return groupType;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getId() {
        return id;
    }

    public ArrayList<CountryBean> getOftenRemittanceCountries() {
        return oftenRemittanceCountries;
    }

    public int getPageType() {
        return pageType;
    }

    public ArrayList<CountryBean> getPopularCountries() {
        return popularCountries;
    }

    public String getSort() {
        return sort;
    }

    public boolean isIndex() {
        return isIndex;
    }

    public void setCountryNameEn(String countryNameEn) {
        this.countryNameEn = countryNameEn;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public void setCertificationLink(String certificationLink) {
        this.certificationLink = certificationLink;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public void setIconUrl(String iconUrl) {
       this.iconUrl = iconUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIndex(boolean index) {
        isIndex = index;
    }

    public void setOftenRemittanceCountries(ArrayList<CountryBean> oftenRemittanceCountries) {
        this.oftenRemittanceCountries = oftenRemittanceCountries;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public void setPopularCountries(ArrayList<CountryBean> popularCountries) {
        this.popularCountries = popularCountries;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    @Override
    public boolean equals(Object obj) {
        // Two beans are equal exactly when their abbreviation strings are equal; name, id and
        // every other field are ignored.
        CountryBean country = (CountryBean) obj;
        return abbreviation.equals(country.abbreviation);
    }
    @Override
    public int hashCode() {
        // Matches equals, so beans with the same abbreviation land in the same HashSet or HashMap
        // bucket.
        return abbreviation.hashCode();
    }


    /**
     * 是否是要显示的索引
     */
    private boolean isIndex;


    /**
     * 拼音
     */
    public String pinyin;

    /**
     * Builds the sort key once and caches it in pinyin. With a Chinese app language it converts
     * countryName with PinyinUtil; otherwise it uses countryNameEn as is. For example, with a
     * non-Chinese language and countryNameEn "Japan", the first call stores and returns "Japan".
     * Later calls return the cached value even if the language or the names change;
     * setPinyin(null) makes the next call compute it again.
     */
    @Override
    public String getPinyin() {
        if (pinyin == null) {
            if (JuanCashLanguageUtils.isZh(JuanCashApplication.getInstance())) {
                this.pinyin = PinyinUtil.getPinyin(countryName);
            }else {
                // If countryNameEn is null, pinyin stays null and the next call tries again.
                this.pinyin = countryNameEn;
            }
        }
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
    /**
     * Display text for PyEntity: countryName if non-empty, else countryNameEn, else "". For
     * example, countryName "" with countryNameEn "Peru" returns "Peru"; the result is never null.
     */
    @Override
    public String getTarget() {
        if (!TextUtils.isEmpty(countryName)) {
            return countryName;
        } else if (!TextUtils.isEmpty(countryNameEn)) {
            return countryNameEn;
        } else {
            return "";
        }
    }

    public CountryBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the contract: readFromParcel and the Parcel constructor read the same
        // twelve values in this sequence.
        dest.writeInt(id);
        dest.writeString(countryName);
        dest.writeString(countryNameEn);
        dest.writeString(abbreviation);
        dest.writeString(iconUrl);
        dest.writeString(sort);
        dest.writeString(certificationLink);
        dest.writeList(oftenRemittanceCountries);
        dest.writeList(popularCountries);
        dest.writeInt(pageType);
        dest.writeInt(groupType);


        // pinyin is parceled, so a cached sort key survives the trip; isIndex is not.
        dest.writeString(pinyin);

    }

    /**
     * Repeats the Parcel constructor step by step. Any change to the field order must be made in
     * writeToParcel, here and in the constructor together.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readInt();
        this.countryName = source.readString();
        this.countryNameEn = source.readString();
        this.abbreviation = source.readString();
        this.iconUrl = source.readString();
        this.sort = source.readString();
        this.certificationLink = source.readString();
        // Fresh lists are allocated before readList fills them, so after reading, both list fields
        // are non-null.
        this.oftenRemittanceCountries = new ArrayList<CountryBean>();
        source.readList(this.oftenRemittanceCountries, CountryBean.class.getClassLoader());
        this.popularCountries = new ArrayList<CountryBean>();
        source.readList(this.popularCountries, CountryBean.class.getClassLoader());

        this.pageType = source.readInt();
        this.groupType = source.readInt();
        this.pinyin = source.readString();
    }

    protected CountryBean(Parcel in) {
        this.id = in.readInt();
        this.countryName = in.readString();
        this.countryNameEn = in.readString();
        this.abbreviation = in.readString();
        this.iconUrl = in.readString();
        this.sort = in.readString();
        this.certificationLink = in.readString();
        this.oftenRemittanceCountries = new ArrayList<CountryBean>();
        in.readList(this.oftenRemittanceCountries, CountryBean.class.getClassLoader());
        this.popularCountries = new ArrayList<CountryBean>();
        in.readList(this.popularCountries, CountryBean.class.getClassLoader());
        this.pageType = in.readInt();
        this.groupType = in.readInt();
        this.pinyin = in.readString();

    }

    public static final Creator<CountryBean> CREATOR = new Creator<CountryBean>() {
        @Override
        public CountryBean createFromParcel(Parcel source) {
            return new CountryBean(source);
        }

        @Override
        public CountryBean[] newArray(int size) {
            return new CountryBean[size];
        }
    };
}
