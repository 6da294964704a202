package com.mivevan.juancash.bean.cashout;

import com.mivevan.juancash.bean.pages.ConfigPages;

/**
 * A recent cash-out: the page it was made on and a line of info.
 */
public class CashOutRecord {

    private ConfigPages commonPageVO;
    private String infoText;

    public ConfigPages getCommonPageVO() {
        return commonPageVO;
    }

    public void setCommonPageVO(ConfigPages commonPageVO) {
        this.commonPageVO = commonPageVO;
    }

    public String getInfoText() {
        return infoText;
    }

    public void setInfoText(String infoText) {
        this.infoText = infoText;
    }
}
