/*
 * Carries a maxAmount, a maxCount and a list of EnvelopeTitle entries, and its getter and setter
 * pass the list reference through without copying it.
 */
package com.mivevan.juancash.bean.envelope;

import java.util.List;

public class EnvelopeData {

    private double maxAmount;
    private int maxCount;
    /**
     * Stays null until setTitleVOS is called.
     */
    private List<EnvelopeTitle> titleVOS;

    public double getMaxAmount() {
        return maxAmount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public List<EnvelopeTitle> getTitleVOS() {
        return titleVOS;
    }

    public void setMaxAmount(double maxAmount) {
        this.maxAmount = maxAmount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setTitleVOS(List<EnvelopeTitle> titleList) {
        this.titleVOS = titleList;
    }
}
