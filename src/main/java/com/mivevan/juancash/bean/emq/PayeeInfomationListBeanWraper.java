/*
 * Response envelope: code, description, success flag and payee list data.
 */
package com.mivevan.juancash.bean.emq;

/**
 * Emq受益人列表返回
 */

public class PayeeInfomationListBeanWraper {

    public int code;
    public PayeeInfomationListBean data;
    public String desc;
    public boolean success;
}
