/*
 * Wraps a list of ItemStoreInfo entries together with a count and two aggregate amounts covering
 * the whole set of stores.
 */
package com.mivevan.juancash.bean.pmerchant.store;

import java.util.List;

public class StoreInfo {

    private List<ItemStoreInfo> userShopBaseInfos;
    /**
     * count, totalAmount and totalSettlementMoney are set independently of userShopBaseInfos;
     * nothing here checks that they match the list's size or sums.
     */
    private int count;
    private double totalAmount;
    private double totalSettlementMoney;

    public int getCount() {
        return count;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public double getTotalSettlementMoney() {
        return totalSettlementMoney;
    }

    public List<ItemStoreInfo> getUserShopBaseInfos() {
        return userShopBaseInfos;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTotalSettlementMoney(double totalSettlementMoney) {
        this.totalSettlementMoney = totalSettlementMoney;
    }

    public void setUserShopBaseInfos(List<ItemStoreInfo> userShopBaseInfos) {
        this.userShopBaseInfos = userShopBaseInfos;
    }
}
