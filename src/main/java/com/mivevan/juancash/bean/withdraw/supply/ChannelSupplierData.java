/*
 * Groups two lists of ChannelData, named large and small, with one ProductInfoVO. It only stores
 * what its setters receive, so either list may be null or empty, and the getters return the same
 * list objects.
 */
package com.mivevan.juancash.bean.withdraw.supply;

import java.util.List;

public class ChannelSupplierData {
    private List<ChannelData> large;
    private List<ChannelData> small;
    private ProductInfoVO productInfoVO;

    public List<ChannelData> getLarge() {
        return large;
    }

    public ProductInfoVO getProductInfoVO() {
        return productInfoVO;
    }

    public List<ChannelData> getSmall() {
        return small;
    }

    public void setLarge(List<ChannelData> large) {
        this.large = large;
    }

    public void setProductInfoVO(ProductInfoVO productInfoVO) {
        this.productInfoVO = productInfoVO;
    }

    public void setSmall(List<ChannelData> small) {
        this.small = small;
    }
}
