/*
 * Callback receiving the text change arguments forwarded by BandCardEditText's watcher.
 */
package com.mivevan.juancash.ui.view.text.bank;

public interface EditTextChangeListener {
    /**
     * 监听输入改变
     */
    void onEditChange(CharSequence s, int start, int lengthBefore, int lengthAfter);
}
