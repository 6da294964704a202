/*
 * Groups phone charge offers by carrier, with one nested holder each for GLOBE, SMART and SUN.
 * Each holder keeps a combo list and a phoneCharge list of PhoneChargeBean. The three holders have
 * identical fields and accessors but are separate, unrelated types, so code cannot handle them
 * through one common type. Neither this class nor its holders are Parcelable or Serializable.
 */
package com.mivevan.juancash.bean.charge.phone;

import java.util.List;

public class PhoneChargeData {
    /**
     * Each carrier holder is null until it is set.
     */
    private GLOBEBean GLOBE;
    private SMARTBean SMART;
    private SUNBean SUN;

    public GLOBEBean getGLOBE() {
        return GLOBE;
    }

    public SMARTBean getSMART() {
        return SMART;
    }

    public SUNBean getSUN() {
        return SUN;
    }

    public void setGLOBE(GLOBEBean GLOBE) {
        this.GLOBE = GLOBE;
    }

    public void setSMART(SMARTBean SMART) {
        this.SMART = SMART;
    }

    public void setSUN(SUNBean SUN) {
        this.SUN = SUN;
    }

    /**
     * Holds the combo and plain phone-charge offer lists for one carrier. Both lists are stored
     * and returned by reference and are null until set.
     */
    public static class GLOBEBean {
        private List<PhoneChargeBean> combo;
        private List<PhoneChargeBean> phoneCharge;

        public List<PhoneChargeBean> getCombo() {
            return combo;
        }

        public List<PhoneChargeBean> getPhoneCharge() {
            return phoneCharge;
        }

        public void setCombo(List<PhoneChargeBean> combo) {
            this.combo = combo;
        }

        public void setPhoneCharge(List<PhoneChargeBean> phoneCharge) {
            this.phoneCharge = phoneCharge;
        }
    }

    /**
     * Same shape as GLOBEBean, held for the SUN carrier.
     */
    public static class SUNBean {
        private List<PhoneChargeBean> combo;
        private List<PhoneChargeBean> phoneCharge;

        public List<PhoneChargeBean> getCombo() {
            return combo;
        }

        public List<PhoneChargeBean> getPhoneCharge() {
            return phoneCharge;
        }

        public void setCombo(List<PhoneChargeBean> combo) {
            this.combo = combo;
        }

        public void setPhoneCharge(List<PhoneChargeBean> phoneCharge) {
            this.phoneCharge = phoneCharge;
        }
    }

    /**
     * Same shape as GLOBEBean, held for the SMART carrier.
     */
    public static class SMARTBean {
        private List<PhoneChargeBean> combo;
        private List<PhoneChargeBean> phoneCharge;

        public List<PhoneChargeBean> getCombo() {
            return combo;
        }

        public List<PhoneChargeBean> getPhoneCharge() {
            return phoneCharge;
        }

        public void setCombo(List<PhoneChargeBean> combo) {
            this.combo = combo;
        }

        public void setPhoneCharge(List<PhoneChargeBean> phoneCharge) {
            this.phoneCharge = phoneCharge;
        }
    }
}
