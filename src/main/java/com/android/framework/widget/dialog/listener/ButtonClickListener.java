/*
 * Parameterless click callback for a button; it carries no button data.
 */
package com.android.framework.widget.dialog.listener;

public interface ButtonClickListener {

    void onButtonClick();
}
