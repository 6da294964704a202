/*
 * Holds six cash totals, money in and money out for a day, a month and a year, and is Serializable
 * so it can be written with Java object serialization.
 */
package com.mivevan.juancash.bean.emq;

import java.io.Serializable;

public class VerifyCashData implements Serializable {
    /**
     * Every total is zero until its setter is called.
     */
    private int dayCashIn;
    private int dayCashOut;
    private int monthCashIn;
    private int monthCashOut;
    /**
     * The year totals are long while the day and month totals are int, so only the year values can
     * pass Integer.MAX_VALUE (2147483647).
     */
    private long yearCashIn;
    private long yearCashOut;

    public int getDayCashIn() {
        return dayCashIn;
    }

    public int getDayCashOut() {
        return dayCashOut;
    }

    public int getMonthCashIn() {
        return monthCashIn;
    }

    public int getMonthCashOut() {
        return monthCashOut;
    }

    public long getYearCashIn() {
        return yearCashIn;
    }

    public long getYearCashOut() {
        return yearCashOut;
    }

    public void setDayCashIn(int dayCashIn) {
        this.dayCashIn = dayCashIn;
    }

    public void setDayCashOut(int dayCashOut) {
        this.dayCashOut = dayCashOut;
    }

    public void setMonthCashIn(int monthCashIn) {
        this.monthCashIn = monthCashIn;
    }

    public void setMonthCashOut(int monthCashOut) {
        this.monthCashOut = monthCashOut;
    }

    public void setYearCashIn(long yearCashIn) {
        this.yearCashIn = yearCashIn;
    }

    public void setYearCashOut(long yearCashOut) {
        this.yearCashOut = yearCashOut;
    }
}
