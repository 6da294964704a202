/*
 * Request object for creating a B2B transfer order: a user id, a coupon code, and a
 * TransferReqBean that groups the transfer's source, destination, compliance answers and two
 * currency amounts. Source and destination are kept as fastjson JSONObjects, so their keys are
 * whatever the caller puts in. The other parts are typed beans with getters and setters. Nothing
 * here validates, computes or converts amounts; the class only holds values for a caller to build
 * up and serialize.
 */
package com.mivevan.juancash.bean.emqb2b;

import com.alibaba.fastjson.JSONObject;

public class CreateB2BOrderParams {


    /**
     * uid : 48
     * transferReq : {"source":{"amount":{"currency":"GBP","units":4.5},"id_amount":{"currency":"PHP","units":4.5},"payment_method":"DIRECT_DEBIT","partnerTransactionNumber":"string","purpose":"string","promotion":{"couponCode":"string"}},"destination":{"id":8,"external_id":"string"},"compliance":{"relationship":"string","source_of_funds":"string","remittance_purpose":"string","qualified_relationship":"string"}}
     */

    private long uid;
    private TransferReqBean transferReq;
    /**
     * Coupon code at the top level of the request. It is independent of any promotion data the
     * caller places inside the source JSONObject, and nothing here keeps the two in step.
     */
    private String couponCode;

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public long getUid() {
        return uid;
    }

    public TransferReqBean getTransferReq() {
        return transferReq;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setTransferReq(TransferReqBean transferReq) {
        this.transferReq = transferReq;
    }

    /**
     * Transfer payload whose parts are set separately; any part left unset stays null.
     */
    public static class TransferReqBean {
        /**
         * source : {"amount":{"currency":"GBP","units":4.5},"id_amount":{"currency":"PHP","units":4.5},"payment_method":"DIRECT_DEBIT","partnerTransactionNumber":"string","purpose":"string","promotion":{"couponCode":"string"}}
         * destination : {"id":8,"external_id":"string"}
         * compliance : {"relationship":"string","source_of_funds":"string","remittance_purpose":"string","qualified_relationship":"string"}
         */

        private JSONObject source;
        /**
         * source and destination are untyped JSONObjects, so a missing or misspelled key is not
         * caught here and passes through exactly as built.
         */
        private JSONObject destination;
        private ComplianceBean compliance;
        /**
         * The two amounts use separate but identically shaped classes, so a source amount cannot
         * be assigned where a destination amount is expected.
         */
        private SourceAmountBean source_amount;
        private DestinationAmountBean destination_amount;

        public JSONObject getSource() {
            return source;
        }

        public JSONObject getDestination() {
            return destination;
        }

        public ComplianceBean getCompliance() {
            return compliance;
        }

        public void setSource(JSONObject source) {
            this.source = source;
        }

        public void setDestination(JSONObject destination) {
            this.destination = destination;
        }

        public void setCompliance(ComplianceBean compliance) {
            this.compliance = compliance;
        }

        public SourceAmountBean getSource_amount() {
            return source_amount;
        }

        public void setSource_amount(SourceAmountBean source_amount) {
            this.source_amount = source_amount;
        }

        public DestinationAmountBean getDestination_amount() {
            return destination_amount;
        }

        public void setDestination_amount(DestinationAmountBean destination_amount) {
            this.destination_amount = destination_amount;
        }

        /**
         * Amount in the source currency: a currency code string and a units value held as a
         * double, which is 0.0 when never set.
         */
        public static class SourceAmountBean{
            private String currency;
            private double units;

            public String getCurrency() {
                return currency;
            }

            public double getUnits() {
                return units;
            }

            public void setCurrency(String currency) {
                this.currency = currency;
            }

            public void setUnits(double units) {
                this.units = units;
            }
        }
        /**
         * Amount in the destination currency, with the same currency-and-units shape as
         * SourceAmountBean.
         */
        public static class DestinationAmountBean{
            private String currency;
            private double units;

            public String getCurrency() {
                return currency;
            }

            public double getUnits() {
                return units;
            }

            public void setCurrency(String currency) {
                this.currency = currency;
            }

            public void setUnits(double units) {
                this.units = units;
            }
        }

        /**
         * Compliance answers stored as four plain strings. EmqBPayee keeps the matching
         * relationship, source of funds, remittance purpose and qualified relationship as
         * SelectValueBean objects, so a caller copying between the two must pick out the string it
         * needs from each.
         */
        public static class ComplianceBean {
            /**
             * relationship : string
             * source_of_funds : string
             * remittance_purpose : string
             * qualified_relationship : string
             */

            private String relationship;
            private String source_of_funds;
            private String remittance_purpose;
            private String qualified_relationship;

            public String getRelationship() {
                return relationship;
            }

            public String getSource_of_funds() {
                return source_of_funds;
            }

            public String getRemittance_purpose() {
                return remittance_purpose;
            }

            public String getQualified_relationship() {
                return qualified_relationship;
            }

            public void setRelationship(String relationship) {
                this.relationship = relationship;
            }

            public void setSource_of_funds(String source_of_funds) {
                this.source_of_funds = source_of_funds;
            }

            public void setRemittance_purpose(String remittance_purpose) {
                this.remittance_purpose = remittance_purpose;
            }

            public void setQualified_relationship(String qualified_relationship) {
                this.qualified_relationship = qualified_relationship;
            }
        }
    }
}
