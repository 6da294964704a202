/*
 * Holds one vendor's mobile product listing: an item id, a list of PhoneChargeV19 product details
 * and a list of TypesBean categories. It and the nested TypesBean use Java Serializable rather
 * than Parcelable. PhoneChargeV19 must therefore stay Serializable too, or writing the list to a
 * Bundle or stream fails.
 */
package com.mivevan.juancash.bean.charge.phone;

import java.io.Serializable;
import java.util.List;

public class MobileProductList implements Serializable {
    private long proItemId;
    private List<PhoneChargeV19> productDetailList;
    private List<TypesBean> types;
    private String vendor;

    public long getProItemId() {
        return proItemId;
    }

    public List<PhoneChargeV19> getProductDetailList() {
        return productDetailList;
    }

    public List<TypesBean> getTypes() {
        return types;
    }

    public String getVendor() {
        return vendor;
    }

    public void setProItemId(long proItemId) {
        this.proItemId = proItemId;
    }

    public void setProductDetailList(List<PhoneChargeV19> productDetailList) {
        this.productDetailList = productDetailList;
    }

    public void setTypes(List<TypesBean> types) {
        this.types = types;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    /**
     * A named category with a count and a hide flag. num is a boxed Integer that can be null when
     * unset, and getNum returns that null unchanged, so unboxing it into an int throws
     * NullPointerException.
     */
    public static class TypesBean implements Serializable {
        private String name;
        private Integer num;
        private boolean isHide;

        public String getName() {
            return name;
        }

        public Integer getNum() {
            return num;
        }

        public boolean isHide() {
            return isHide;
        }

        public void setHide(boolean hide) {
            isHide = hide;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNum(Integer num) {
            this.num = num;
        }
    }
}
