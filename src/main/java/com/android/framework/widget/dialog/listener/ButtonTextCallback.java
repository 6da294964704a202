/*
 * Callback receiving a confirmed button's ButtonConf together with accompanying text.
 */
package com.android.framework.widget.dialog.listener;

import com.android.framework.widget.bean.ButtonConf;

public interface ButtonTextCallback {
    void onButtonConfirmed(ButtonConf buttonConf, String text);
}
