/*
 * Generic response envelope implementing ApiResponse. code, msg, success and obj come from the
 * response, and obj is exposed as the data. getCode turns the string code into an int. The
 * disabled, expired, first-login, pay-password and dialog queries return fixed false or null.
 */
package com.mivevan.juancash.bean;

import com.android.framework.widget.bean.DialogBox;
import com.zeus.framwork.response.ApiResponse;

/**
 * 请求结果数据
 */

public class VceResult<T> implements ApiResponse<T> {

    public String code;
    public String msg;
    public boolean success;
    public T obj;

    @Override
    public T getData() {
        return obj;
    }

    public void setData(T obj) {
        this.obj = obj;
    }

    @Override
    public int getCode() {
        // "200" yields 200. A null or empty code yields 0, and so does a non-numeric code such as
        // "E01" through the caught NumberFormatException. A result of 0 therefore cannot tell a
        // missing code from a literal "0".
        if (code == null || code.isEmpty()) {
            return 0;
        } else {
            Integer integer = null;
            try {
                integer = Integer.valueOf(code);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return 0;
            }
            return integer;
        }
    }

    @Override
    public String getMessage() {
        return msg;
    }

    @Override
    public boolean isSuccess() {
        return success;
    }

    @Override
    public boolean isDisabled() {
        return false;
    }

    @Override
    public boolean isExpired() {
        return false;
    }

    public boolean isFirstLogin() {
        return false;
    }

    public boolean isPayPwdErr() {
        return false;
    }

    @Override
    public DialogBox getDialog() {
        return null;
    }

    @Override
    public String getDialogBoxType() {
        return null;
    }
}
