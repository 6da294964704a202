/*
 * Decides where an agent launch goes, then closes itself. Users with the UserInfo agent flag go to
 * InviteCodeActivity. Others get CerDialogHelp.showVerifyDialog, and AgentContractActivity opens
 * only when that call returns true.
 */
package com.mivevan.juancash.ui.module.agent;

import android.content.Intent;
import android.os.Bundle;

import com.mivevan.juancash.bean.UserInfo;
import com.mivevan.juancash.ui.base.activity.RequestActivity;
import com.mivevan.juancash.util.help.cer.CerDialogHelp;

public final class AgentTransferActivity extends RequestActivity {
    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        if (UserInfo.getInstance().agent) {
            Intent intent = new Intent(AgentTransferActivity.this,InviteCodeActivity.class);
            startActivity(intent);
        } else {
            boolean show = CerDialogHelp.INSTANCE.showVerifyDialog(AgentTransferActivity.this, 2, false, new VerifyDialogCallback());
            if (show){
                Intent intent = new Intent(AgentTransferActivity.this, AgentContractActivity.class);
                startActivity(intent);
            }
        }
        // finish runs on every branch, so this activity never stays on the back stack.
        finish();
    }
}
