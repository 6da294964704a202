/*
 * Holds one long receiveId behind a getter and setter; a fresh instance reads 0 until it is set.
 */
package com.mivevan.juancash.bean.envelope.activity;

public class ActivityRedPacketData {

    /**
     * 红包ID
     */

    private long receiveId;

    public long getReceiveId() {
        return receiveId;
    }

    public void setReceiveId(long receiveId) {
        this.receiveId = receiveId;
    }
}
