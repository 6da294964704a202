package com.mivevan.juancash.util;

import java.io.Serializable;

/**
 * Base of request bodies that carry a signature over their fields.
 */
public class SignVO implements Serializable {
    private String sign;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
