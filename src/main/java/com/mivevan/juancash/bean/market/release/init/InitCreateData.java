/*
 * Holds a tips string and five lists (extended attributes, currencies, provinces, cities and
 * expired days), each read and replaced through a getter and setter that pass the same list
 * reference through with no copy or check.
 */
package com.mivevan.juancash.bean.market.release.init;

import java.util.List;

public class InitCreateData {

    private String tips;

    //扩展属性
    private List<ExtendAttributeBean> extendAttribute;

    //货币类型
    private List<CurrencyBean> currency;

    private List<ProvinceBean> province;

    private List<CityBean> city;

    private List<ExpiredDayBean> expiredDay;

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    /**
     * Every list stays null until its setter runs, so callers should check for null before
     * iterating; the returned list is the stored one, so changes a caller makes to it show up
     * here.
     */
    public List<ExtendAttributeBean> getExtendAttribute() {
        return extendAttribute;
    }

    public void setExtendAttribute(List<ExtendAttributeBean> extendAttribute) {
        this.extendAttribute = extendAttribute;
    }

    public List<CurrencyBean> getCurrency() {
        return currency;
    }

    public void setCurrency(List<CurrencyBean> currency) {
        this.currency = currency;
    }

    public List<ProvinceBean> getProvince() {
        return province;
    }

    public void setProvince(List<ProvinceBean> province) {
        this.province = province;
    }

    public List<CityBean> getCity() {
        return city;
    }

    public void setCity(List<CityBean> city) {
        this.city = city;
    }

    public List<ExpiredDayBean> getExpiredDay() {
        return expiredDay;
    }

    public void setExpiredDay(List<ExpiredDayBean> expiredDay) {
        this.expiredDay = expiredDay;
    }

}
