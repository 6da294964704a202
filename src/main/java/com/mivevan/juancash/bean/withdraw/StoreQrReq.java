/*
 * Carries one long codeId; a new instance holds 0 until setCodeId is called.
 */
package com.mivevan.juancash.bean.withdraw;

public class StoreQrReq {
    /**
     * id
     */
    private long codeId;

    public long getCodeId() {
        return codeId;
    }

    public void setCodeId(long codeId) {
        this.codeId = codeId;
    }
}
