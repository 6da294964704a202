/*
 * Holds three string lists, one per carrier (GLOBE, SMART, SUN). Each list is returned and
 * replaced by reference and is null until set.
 */
package com.mivevan.juancash.bean.charge.phone;

import java.util.List;

public class PhoneCodeData {
    private List<String> GLOBE;
    private List<String> SMART;
    private List<String> SUN;

    public List<String> getGLOBE() {
        return GLOBE;
    }

    public List<String> getSMART() {
        return SMART;
    }

    public List<String> getSUN() {
        return SUN;
    }

    public void setGLOBE(List<String> GLOBE) {
        this.GLOBE = GLOBE;
    }

    public void setSMART(List<String> SMART) {
        this.SMART = SMART;
    }

    public void setSUN(List<String> SUN) {
        this.SUN = SUN;
    }
}
