/*
 * Generic API response implementing ApiResponse: it carries a status code, message, success flag,
 * optional dialog data and a typed payload, and maps certain codes to boolean checks.
 */
package com.mivevan.juancash.bean;

import com.android.framework.widget.bean.DialogBox;
import com.zeus.framwork.response.ApiResponse;

/**
 * 接口返回信息
 */

public class Result<T> implements ApiResponse<T> {
    public int code;//返回状态码
    public String desc; // msg

    /**
     * Set on its own rather than derived from code, so a Result can report success together with
     * any code.
     */
    public boolean success;
    public String dialogBoxType;
    public DialogBox dialogBox;

    public T data;
    public Result() {
    }

    public Result(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Builds a failure with code -100 and the given message, leaving success false and data null.
     * It returns a raw Result, so assigning it to a typed Result gives an unchecked warning.
     */
    public static Result fail(String errMsg) {
        return new Result(-100, errMsg);
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public T getData() {
        return data;
    }

    @Override
    public boolean isSuccess() {
        return success;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public DialogBox getDialog() {
        return dialogBox;
    }

    @Override
    public String getDialogBoxType() {
        return dialogBoxType;
    }

    @Override
    public String getMessage() {
        return desc;
    }

    @Override
    public boolean isDisabled() {
        // True only for code 207.
        return (code == 207 ? true : false);
    }

    @Override
    public boolean isExpired() {
        // True for code 201, 202 or 203.
        return (code == 201 || code == 202 || code == 203 ? true : false);
    }

    public boolean isFirstLogin() {
        // Always false, whatever the code.
        return false;
    }

    public boolean isPayPwdErr() {
        // True for code 301 or 400.
        return (code == 301 || code == 400 ? true : false);
    }

}
