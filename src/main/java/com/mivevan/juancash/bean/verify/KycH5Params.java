/*
 * A plain holder of four Strings with getters and setters and no checks, so each value, null
 * included, goes on exactly as set.
 */
package com.mivevan.juancash.bean.verify;

/**
 * The remitter's identity handed to the KYC web page as its data query.
 */
public class KycH5Params {

    private String firstName;
    private String lastName;
    /**
     * Free text here; which document types the page accepts is not enforced by this class.
     */
    private String documentType;
    private String certificateNo;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getDocumentType() {
        return documentType;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public String getCertificateNo() {
        return certificateNo;
    }

    public void setCertificateNo(String certificateNo) {
        this.certificateNo = certificateNo;
    }
}
