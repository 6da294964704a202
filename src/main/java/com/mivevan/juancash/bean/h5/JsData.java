/*
 * Wraps a methodName string, a nullable Boolean page flag and a payload of caller-chosen type T;
 * the accessors read and write these without checks.
 */
package com.mivevan.juancash.bean.h5;

public class JsData<T> {

    /**
     * methodName : returnPage
     * data : {"code":200,"message":"登录成功"}
     */

    private String methodName;

    /**
     * This is a Boolean wrapper, so it reads null when unset, and unboxing that null into a
     * boolean throws NullPointerException.
     */
    private Boolean customPaySuccessPage;//付款完成 是否使用客户自定义的成功页面，true：客户自定义，false：云支付成功页面。

    public Boolean getCustomPaySuccessPage() {
        return customPaySuccessPage;
    }

    public void setCustomPaySuccessPage(Boolean customPaySuccessPage) {
        this.customPaySuccessPage = customPaySuccessPage;
    }

    private T data;

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
