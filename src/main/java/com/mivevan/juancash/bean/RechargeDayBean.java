package com.mivevan.juancash.bean;

import com.mivevan.juancash.bean.order.OrderData;
import java.util.List;

/**
 * The recharge orders of one day, as grouped for the recharge history list.
 */
public class RechargeDayBean {

    private List<OrderData> list;

    public List<OrderData> getList() {
        return list;
    }

    public void setList(List<OrderData> list) {
        this.list = list;
    }
}
