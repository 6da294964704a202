/*
 * Plain holder pairing an int type with two string-keyed maps; it has no Parcel support, and the
 * setters keep the given map references, so later changes to a passed-in map show through the
 * getters.
 */
package com.mivevan.juancash.bean.emqb2b;

import java.util.Map;

public class FillInfoB2BBean {

    private int type;
    private Map<String,Object> payeeInfomation;//收款人信息;
    private Map<String,Object> remittedInformationVo;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Map<String, Object> getPayeeInfomation() {
        return payeeInfomation;
    }

    public void setPayeeInfomation(Map<String, Object> payeeInfomation) {
        this.payeeInfomation = payeeInfomation;
    }

    public Map<String, Object> getRemittedInformationVo() {
        return remittedInformationVo;
    }

    public void setRemittedInformationVo(Map<String, Object> remittedInformationVo) {
        this.remittedInformationVo = remittedInformationVo;
    }
}
