/*
 * Wraps a list of SwiftCodeBean entries. The list stays null until setList is called.
 */
package com.mivevan.juancash.bean.global;

import java.util.List;

public class SwiftCodeBeanList {

    private List<SwiftCodeBean> list;

    public List<SwiftCodeBean> getList() {
        return list;
    }

    public void setList(List<SwiftCodeBean> list) {
        this.list = list;
    }
}
