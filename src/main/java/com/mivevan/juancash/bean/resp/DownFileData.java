/*
 * Holds three download link strings, one each for a customer information sheet, shop application
 * data and signed terms and conditions, with plain accessors.
 */
package com.mivevan.juancash.bean.resp;

public class DownFileData {

    /**
     * These fields have no access modifier, so other classes in this package can read or assign
     * them directly without going through the setters.
     */
    String customerInformationSheetDownloadLink;
    String shopApplyDataDownloadLink;
    String signedTermsConditionsDownloadLink;

    public String getCustomerInformationSheetDownloadLink() {
        return customerInformationSheetDownloadLink;
    }

    public String getShopApplyDataDownloadLink() {
        return shopApplyDataDownloadLink;
    }

    public String getSignedTermsConditionsDownloadLink() {
        return signedTermsConditionsDownloadLink;
    }

    public void setCustomerInformationSheetDownloadLink(String customerInformationSheetDownloadLink) {
        this.customerInformationSheetDownloadLink = customerInformationSheetDownloadLink;
    }

    public void setShopApplyDataDownloadLink(String shopApplyDataDownloadLink) {
        this.shopApplyDataDownloadLink = shopApplyDataDownloadLink;
    }

    public void setSignedTermsConditionsDownloadLink(String signedTermsConditionsDownloadLink) {
        this.signedTermsConditionsDownloadLink = signedTermsConditionsDownloadLink;
    }
}
