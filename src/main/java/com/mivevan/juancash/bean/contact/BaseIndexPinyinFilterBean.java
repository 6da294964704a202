package com.mivevan.juancash.bean.contact;

import com.mcxtzhang.indexlib.a.a.b_2;

/**
 * Every instance of this class reports null as its target.
 */
public class BaseIndexPinyinFilterBean extends b_2 {
    @Override
    public String getTarget() {
        return null;
    }
}
