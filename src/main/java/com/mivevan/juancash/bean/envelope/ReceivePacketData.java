/*
 * Holds the user's received red packet totals, a money sum and a count, next to one page of the
 * packets in a PageData. The totals and the page are set separately, so nothing here keeps them
 * consistent with the page's list.
 */
package com.mivevan.juancash.bean.envelope;

import com.mivevan.juancash.bean.common.pload.PageData;
import com.mivevan.juancash.bean.envelope.req.ReceivePacket;

/**
 * The red packets the user received: the totals and a page of them.
 */
public class ReceivePacketData {

    /**
     * A double, so a sum like 0.1 + 0.2 is not exact; round it before showing.
     */
    private double totalMoney;
    private int totalCount;
    private PageData<ReceivePacket> pageResultVO;

    public double getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public PageData<ReceivePacket> getPageResultVO() {
        return pageResultVO;
    }

    public void setPageResultVO(PageData<ReceivePacket> pageResultVO) {
        this.pageResultVO = pageResultVO;
    }
}
