/*
 * Callback that receives any number of strings as one varargs array.
 */
package com.mivevan.juancash.callback;

public interface StringsCallback {
    /**
     * 回调传入的字符串数据
     */
    void accept(String... datas);
}
