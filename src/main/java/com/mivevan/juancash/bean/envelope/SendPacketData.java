/*
 * Holds the totals of the red packets the user sent, a money sum and a count, together with one
 * page of them in a PageData. Nothing here ties the totals to the page: each field is set on its
 * own and returned as stored.
 */
package com.mivevan.juancash.bean.envelope;

import com.mivevan.juancash.bean.common.pload.PageData;
import com.mivevan.juancash.bean.envelope.req.SendPacket;

/**
 * The red packets the user sent: the totals and a page of them.
 */
public class SendPacketData {

    private double totalMoney;
    private int totalCount;
    private PageData<SendPacket> pageResultVO;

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

    public PageData<SendPacket> getPageResultVO() {
        return pageResultVO;
    }

    public void setPageResultVO(PageData<SendPacket> pageResultVO) {
        this.pageResultVO = pageResultVO;
    }
}
