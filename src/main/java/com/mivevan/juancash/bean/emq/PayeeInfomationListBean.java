package com.mivevan.juancash.bean.emq;

import java.util.List;

/**
 * The data of the EMQ payee list reply.
 */
public class PayeeInfomationListBean {

    private List<PayeeInfomation> list;

    public List<PayeeInfomation> getList() {
        return list;
    }

    public void setList(List<PayeeInfomation> list) {
        this.list = list;
    }
}
