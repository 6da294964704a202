/*
 * Stand-in for JPush's cn.jpush.android.service.JCommonService (the JPush Android client is not
 * served): the service the push client binds to; with no push connection there is nothing to bind.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
