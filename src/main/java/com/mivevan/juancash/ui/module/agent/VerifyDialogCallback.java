/*
 * Click callback that AgentTransferActivity hands to showVerifyDialog; onClick takes no action on
 * isPass.
 */
package com.mivevan.juancash.ui.module.agent;

import com.mivevan.juancash.util.help.cer.CerDialogHelp;

public final class VerifyDialogCallback implements CerDialogHelp.ClickCallBack {
    /**
     * The constructor is package-private, so only code in this package can create one.
     */
    VerifyDialogCallback() {
    }

    @Override
    public void onClick(boolean isPass) {

    }
}
