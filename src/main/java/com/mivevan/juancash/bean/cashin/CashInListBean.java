package com.mivevan.juancash.bean.cashin;

import com.mivevan.juancash.bean.pages.ConfigPages;

/**
 * A recent cash-in: the page it was made on, its amount and a line of info.
 */
public class CashInListBean {

    private ConfigPages commonPageVO;
    private double money;
    private String infoText;

    public ConfigPages getCommonPageVO() {
        return commonPageVO;
    }

    public void setCommonPageVO(ConfigPages commonPageVO) {
        this.commonPageVO = commonPageVO;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getInfoText() {
        return infoText;
    }

    public void setInfoText(String infoText) {
        this.infoText = infoText;
    }
}
