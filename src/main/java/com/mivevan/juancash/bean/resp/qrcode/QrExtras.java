/*
 * Holds five String values, all null until set, with plain accessors that neither check nor trim
 * them. It implements Serializable, so standard Java serialization can write an instance whole.
 * Every field is a String, which is itself Serializable, so no field blocks that.
 */
package com.mivevan.juancash.bean.resp.qrcode;

import java.io.Serializable;

public class QrExtras implements Serializable {
    private String etContent;
    private String parameter;
    private String parameterName;
    private String parameterTips;
    private String parameterValue;

    public String getEtContent() {
        return etContent;
    }

    public String getParameter() {
        return parameter;
    }

    public String getParameterName() {
        return parameterName;
    }

    public String getParameterTips() {
        return parameterTips;
    }

    public String getParameterValue() {
        return parameterValue;
    }

    public void setEtContent(String etContent) {
        this.etContent = etContent;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public void setParameterName(String parameterName) {
        this.parameterName = parameterName;
    }

    public void setParameterTips(String parameterTips) {
        this.parameterTips = parameterTips;
    }

    public void setParameterValue(String parameterValue) {
        this.parameterValue = parameterValue;
    }
}
