/*
 * Holds four compliance strings for a transfer: qualified relationship, source of funds,
 * remittance purpose and relationship, and is placed in TransferReqBean as its compliance part.
 */
package com.mivevan.juancash.bean.emq.create;

public class ComplianceBean {

    /**
     * No value is checked; any string, empty or null, is stored as given, and each field is null
     * until set.
     */
    private String qualified_relationship;
    private String source_of_funds;
    private String remittance_purpose;
    private String relationship;

    public String getQualified_relationship() {
        return qualified_relationship;
    }

    public String getRelationship() {
        return relationship;
    }

    public String getRemittance_purpose() {
        return remittance_purpose;
    }

    public String getSource_of_funds() {
        return source_of_funds;
    }

    public void setQualified_relationship(String qualified_relationship) {
        this.qualified_relationship = qualified_relationship;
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
