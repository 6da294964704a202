/*
 * Gathers one search reply: five filter lists and a PageData of DemandBean rows. Each is held by
 * reference and returned as the same object through its getter.
 */
package com.mivevan.juancash.bean.market;

import com.mivevan.juancash.bean.common.pload.PageData;
import com.mivevan.juancash.bean.market.release.init.BehaviorBean;
import com.mivevan.juancash.bean.market.release.init.CityBean;
import com.mivevan.juancash.bean.market.release.init.GuaranteeTypeBean;
import com.mivevan.juancash.bean.market.release.init.ProvinceBean;
import java.util.List;

/**
 * Market search reply: the filter lists, the categories and the page of demands.
 */
public class MarketData {

    /**
     * Each list is returned as held rather than copied, and is null until set, so callers should
     * check it before iterating.
     */
    private List<CategoryBean> category;
    private List<ProvinceBean> province;
    private List<CityBean> city;
    /**
     * behaviorType and guaranteeType use the release init bean types, the same ones imported for
     * province and city.
     */
    private List<BehaviorBean> behaviorType;
    private List<GuaranteeTypeBean> guaranteeType;
    /**
     * items wraps the DemandBean rows in PageData, so the rows are reached through that type
     * rather than directly as a List.
     */
    private PageData<DemandBean> items;

    public List<CategoryBean> getCategory() {
        return category;
    }

    public void setCategory(List<CategoryBean> category) {
        this.category = category;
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

    public List<BehaviorBean> getBehaviorType() {
        return behaviorType;
    }

    public void setBehaviorType(List<BehaviorBean> behaviorType) {
        this.behaviorType = behaviorType;
    }

    public List<GuaranteeTypeBean> getGuaranteeType() {
        return guaranteeType;
    }

    public void setGuaranteeType(List<GuaranteeTypeBean> guaranteeType) {
        this.guaranteeType = guaranteeType;
    }

    public PageData<DemandBean> getItems() {
        return items;
    }

    public void setItems(PageData<DemandBean> items) {
        this.items = items;
    }
}
