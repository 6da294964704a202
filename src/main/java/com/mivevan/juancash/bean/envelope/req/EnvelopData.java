/*
 * Groups an OrderData reference with a long redBagId and a String redBagUrl, each read and written
 * through accessors that do no checks.
 */
package com.mivevan.juancash.bean.envelope.req;

import com.mivevan.juancash.bean.order.OrderData;

public class EnvelopData {

    private OrderData orderVO;
    private long redBagId;
    private String redBagUrl;


    /**
     * Returns the stored OrderData object itself, so changes a caller makes to it show up here
     * too.
     */
    public OrderData getOrderVO() {
        return orderVO;
    }

    public long getRedBagId() {
        return redBagId;
    }

    public String getRedBagUrl() {
        return redBagUrl;
    }

    public void setOrderVO(OrderData orderVO) {
        this.orderVO = orderVO;
    }

    public void setRedBagId(long redBagId) {
        this.redBagId = redBagId;
    }

    public void setRedBagUrl(String redBagUrl) {
        this.redBagUrl = redBagUrl;
    }
}
