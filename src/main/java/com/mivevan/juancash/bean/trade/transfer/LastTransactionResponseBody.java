package com.mivevan.juancash.bean.trade.transfer;

import java.util.List;

/**
 * The users the current user last transferred to.
 */
public class LastTransactionResponseBody {

    private List<TransactionUserBean> list;

    public List<TransactionUserBean> getList() {
        return list;
    }

    public void setList(List<TransactionUserBean> list) {
        this.list = list;
    }
}
