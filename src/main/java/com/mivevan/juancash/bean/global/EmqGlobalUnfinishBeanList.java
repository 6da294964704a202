/*
 * Wraps one list of GlobalUsdUnfinishOrderVO items; the list is null on a new instance until
 * setList stores one.
 */
package com.mivevan.juancash.bean.global;

import java.util.List;

public class EmqGlobalUnfinishBeanList {


    private List<GlobalUsdUnfinishOrderVO> list;

    public List<GlobalUsdUnfinishOrderVO> getList() {
        return list;
    }

    public void setList(List<GlobalUsdUnfinishOrderVO> list) {
        this.list = list;
    }
}
