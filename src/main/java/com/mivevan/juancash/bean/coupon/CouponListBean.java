/*
 * Wraps one list of coupons held under elements; it is null until setElements is called.
 */
package com.mivevan.juancash.bean.coupon;

import java.util.List;

/**
 * A page of the user's coupons.
 */
public class CouponListBean {

    private List<CouponBean> elements;

    public List<CouponBean> getElements() {
        return elements;
    }

    public void setElements(List<CouponBean> elements) {
        this.elements = elements;
    }
}
