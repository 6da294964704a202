/*
 * InputDialog's two button callbacks; each receives the clicked button's view.
 */
package com.android.framework.widget.dialog.listener;

import android.view.View;

public interface InputDialogCallback {

    void onBtnConfirm(View v);

    void onBtnCancel(View v);
}
