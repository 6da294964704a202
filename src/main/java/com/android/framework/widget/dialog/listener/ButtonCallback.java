/*
 * Callback that receives the ButtonConf of the button a user selected.
 */
package com.android.framework.widget.dialog.listener;

import com.android.framework.widget.bean.ButtonConf;

public interface ButtonCallback {

    void onButtonSelected(ButtonConf buttonConf);
}
