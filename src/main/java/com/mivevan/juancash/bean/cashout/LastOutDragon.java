package com.mivevan.juancash.bean.cashout;

/**
 * The user's last Dragonpay cash-out: its channel and the filled parameters as a JSON object string.
 */
public class LastOutDragon {

    private String channelCode;
    private String jsonParameter;

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getJsonParameter() {
        return jsonParameter;
    }

    public void setJsonParameter(String jsonParameter) {
        this.jsonParameter = jsonParameter;
    }
}
