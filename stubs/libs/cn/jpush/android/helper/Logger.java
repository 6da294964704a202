/*
 * Stand-in for JPush's cn.jpush.android.helper.Logger (the JPush Android client is not served):
 * debug logging to logcat.
 */
package cn.jpush.android.helper;

import android.util.Log;

public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
