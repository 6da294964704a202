/*
 * Serializable holder for a flag, order id, pay password and long time, all set by the caller and
 * starting null or 0.
 */
package com.mivevan.juancash.bean.coupon;

import java.io.Serializable;

public class PayForOrderReqBody implements Serializable {
    private String flag;
    /**
     * A String here, while OrderNewBean keeps orderId as a long, so passing one to the other needs
     * a conversion.
     */
    private String orderId;
    private String payPwd;
    private long time;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPayPwd() {
        return payPwd;
    }

    public void setPayPwd(String payPwd) {
        this.payPwd = payPwd;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
