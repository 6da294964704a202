/*
 * Read-only view of a server reply: status, message, payload, dialog data and state flags.
 */
package com.zeus.framwork.response;

import com.android.framework.widget.bean.DialogBox;

public interface ApiResponse<T> {

    String getMessage();

    int getCode();

    T getData();

    DialogBox getDialog();

    String getDialogBoxType();

    boolean isSuccess();

    boolean isDisabled();

    boolean isExpired();

}
