/*
 * Mutable request body that gathers a user's names, certificate number, old and new mobile numbers
 * with a prefix, a verification code and groups of proof strings. It holds no logic: every field
 * is read and written through plain accessors, and each nested ProofMaterialsListDTO pairs one
 * verifityId with its list of strings.
 */
package com.mivevan.juancash.bean.login;

import java.util.List;

public class AccoutRequestApply {
    private String certificateNum;
    /**
     * Integer rather than int, so certifiedShopId and userId can be left null when not set.
     */
    private Integer certifiedShopId;
    private String firstName;
    private String lastName;
    private String middleName;
    private String mobilePrefix;
    private String newMobile;
    private String oldMobile;
    /**
     * The getter returns this same list reference and the setter stores the caller's list, so
     * changes either side makes to it show through.
     */
    private List<ProofMaterialsListDTO> proofMaterialsList;
    private String suffix;
    private Integer userId;
    /**
     * Like the other String fields, it stays null until its setter is called.
     */
    private String verificationCode;

    public String getCertificateNum() {
        return this.certificateNum;
    }

    public Integer getCertifiedShopId() {
        return this.certifiedShopId;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public String getLastName() {
        return this.lastName;
    }

    public String getMiddleName() {
        return this.middleName;
    }

    public String getMobilePrefix() {
        return this.mobilePrefix;
    }

    public String getNewMobile() {
        return this.newMobile;
    }

    public String getOldMobile() {
        return this.oldMobile;
    }

    public List<ProofMaterialsListDTO> getProofMaterialsList() {
        return this.proofMaterialsList;
    }

    public String getSuffix() {
        return this.suffix;
    }

    public Integer getUserId() {
        return this.userId;
    }

    public String getVerificationCode() {
        return this.verificationCode;
    }

    public void setCertificateNum(String certificateNum) {
        this.certificateNum = certificateNum;
    }

    public void setCertifiedShopId(Integer certifiedShopId) {
        this.certifiedShopId = certifiedShopId;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public void setMobilePrefix(String mobilePrefix) {
        this.mobilePrefix = mobilePrefix;
    }

    public void setNewMobile(String newMobile) {
        this.newMobile = newMobile;
    }

    public void setOldMobile(String oldMobile) {
        this.oldMobile = oldMobile;
    }

    public void setProofMaterialsList(List<ProofMaterialsListDTO> proofMaterialsList) {
        this.proofMaterialsList = proofMaterialsList;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    /**
     * Static nested, so instances need no enclosing AccoutRequestApply; each one pairs a
     * verifityId with its list of strings.
     */
    public static class ProofMaterialsListDTO {
        /**
         * Stored and returned as the same reference, without copying.
         */
        private List<String> dataList;
        private Integer verifityId;

        public List<String> getDataList() {
            return this.dataList;
        }

        public Integer getVerifityId() {
            return this.verifityId;
        }

        public void setDataList(List<String> dataList) {
            this.dataList = dataList;
        }

        public void setVerifityId(Integer verifityId) {
            this.verifityId = verifityId;
        }
    }
}
