/*
 * Answers every broadcast it receives the same way, whatever its action or extras: it sends a new
 * explicit broadcast Intent aimed at the PushService component.
 */
package com.mivevan.juancash.dev.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivevan.juancash.service.PushService;

public class
MyBroadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent jpush = new Intent(context, PushService.class);
        context.sendBroadcast(jpush);
    }
}
