/*
 * Response holder for a country list. globalUsdSupportCountries carries full CountryBean objects,
 * while oftenRemittanceCountries and popularCountries are plain strings here, unlike the
 * same-named ArrayList<CountryBean> fields in CountryBean. Linking a string to a bean is left to
 * whoever reads this.
 */
package com.mivevan.juancash.bean.global;

import java.util.List;

public class CountryBeanList {
    private List<CountryBean> globalUsdSupportCountries;
    private List<String> oftenRemittanceCountries;
    private List<String> popularCountries;

    public List<CountryBean> getGlobalUsdSupportCountries() {
        return globalUsdSupportCountries;
    }

    public List<String> getOftenRemittanceCountries() {
        return oftenRemittanceCountries;
    }

    public List<String> getPopularCountries() {
        return popularCountries;
    }

    public void setGlobalUsdSupportCountries(List<CountryBean> globalUsdSupportCountries) {
        this.globalUsdSupportCountries = globalUsdSupportCountries;
    }

    public void setOftenRemittanceCountries(List<String> oftenRemittanceCountries) {
        this.oftenRemittanceCountries = oftenRemittanceCountries;
    }

    public void setPopularCountries(List<String> popularCountries) {
        this.popularCountries = popularCountries;
    }
}
