/*
 * Parameters for creating an order: a coupon code, an amount, source and destination as free-form
 * fastjson JSONObject maps, a nested ComplianceBean and a delayKyc flag. Nothing here validates
 * the amount or the JSON contents.
 */
package com.mivevan.juancash.bean.global;

import com.alibaba.fastjson.JSONObject;

public class CreateOrderParams {
    private String couponCode;
    private double amount;
    /**
     * JSONObject lets source and destination hold any set of keys. The setters keep the caller's
     * object, so later changes to it show up here.
     */
    private JSONObject source;
    private JSONObject destination;
    private ComplianceBean compliance;
    /**
     * false on a new instance until setDelayKyc changes it.
     */
    private boolean delayKyc;

    public double getAmount() {
        return amount;
    }

    public ComplianceBean getCompliance() {
        return compliance;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public JSONObject getDestination() {
        return destination;
    }

    public JSONObject getSource() {
        return source;
    }

    public boolean isDelayKyc() {
        return delayKyc;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCompliance(ComplianceBean compliance) {
        this.compliance = compliance;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setDelayKyc(boolean delayKyc) {
        this.delayKyc = delayKyc;
    }

    public void setDestination(JSONObject destination) {
        this.destination = destination;
    }

    public void setSource(JSONObject source) {
        this.source = source;
    }

    /**
     * Three compliance strings. Field and accessor names keep their underscores, so a serializer
     * that derives names from getters emits source_of_funds and remittance_purpose as spelled.
     */
    public static class ComplianceBean {

        private String relationship;
        private String source_of_funds;
        private String remittance_purpose;

        public String getRelationship() {
            return relationship;
        }

        public String getRemittance_purpose() {
            return remittance_purpose;
        }

        public String getSource_of_funds() {
            return source_of_funds;
        }

        public void setRelationship(String relationship) {
            this.relationship = relationship;
        }

        public void setRemittance_purpose(String remittance_purpose) {
            this.remittance_purpose = remittance_purpose;
        }

        public void setSource_of_funds(String source_of_funds) {
            this.source_of_funds = source_of_funds;
        }


    }
}
