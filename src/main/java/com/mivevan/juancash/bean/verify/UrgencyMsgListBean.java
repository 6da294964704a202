package com.mivevan.juancash.bean.verify;

import java.util.List;

/**
 * The urgent messages of the user (e.g. an expiring certificate).
 */
public class UrgencyMsgListBean {

    private List<UrgencyMsg> list;

    public List<UrgencyMsg> getList() {
        return list;
    }

    public void setList(List<UrgencyMsg> list) {
        this.list = list;
    }
}
