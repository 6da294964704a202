/*
 * Holds up to three RateBean entries, each parsed by Gson from the JSON keys "7", "8" and "9".
 * Each nested RateBean carries a pay method code, its display name and a rate. Nothing here
 * converts or picks between the three entries; callers choose one by getter.
 */
package com.mivevan.juancash.bean.pay;

import com.google.gson.annotations.SerializedName;

public class RateData {
    /**
     * The SerializedName values are the JSON keys, so renaming the Java fields does not change
     * parsing, but changing these strings does.
     */
    @SerializedName("7")
    private RateBean rate7;
    @SerializedName("8")
    private RateBean rate8;
    @SerializedName("9")
    private RateBean rate9;

    /**
     * The accessor names follow the JSON keys; Gson reads and writes the annotated fields
     * directly, so these methods play no part in parsing.
     */
    public RateBean get_$7() {
        return rate7;
    }

    public RateBean get_$8() {
        return rate8;
    }

    public RateBean get_$9() {
        return rate9;
    }

    public void set_$7(RateBean rateBean) {
        this.rate7 = rateBean;
    }

    public void set_$8(RateBean rateBean) {
        rate8 = rateBean;
    }

    public void set_$9(RateBean rateBean) {
        rate9 = rateBean;
    }

    /**
     * Primitive fields here default to 0 and 0.0 when the JSON omits them, so a missing rate reads
     * as 0.0, not null.
     */
    public static class RateBean {
        private int payMethod;
        private String payMethodName;
        private double rate;

        public int getPayMethod() {
            return payMethod;
        }

        public String getPayMethodName() {
            return payMethodName;
        }

        public double getRate() {
            return rate;
        }

        public void setPayMethod(int payMethod) {
            this.payMethod = payMethod;
        }

        public void setPayMethodName(String payMethodName) {
            this.payMethodName = payMethodName;
        }

        public void setRate(double rate) {
            this.rate = rate;
        }

    }
}
