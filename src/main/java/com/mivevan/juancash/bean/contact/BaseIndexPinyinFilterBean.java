/*
 * Index-bar pinyin bean whose getTarget override always returns null, leaving no target text.
 */
package com.mivevan.juancash.bean.contact;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

public class BaseIndexPinyinFilterBean extends BaseIndexPinyinBean {
    @Override
    public String getTarget() {
        return null;
    }
}
