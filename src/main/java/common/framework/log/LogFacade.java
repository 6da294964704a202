package common.framework.log;

import android.util.Log;

/**
 * Log facade: writes tagged messages to the Android log at the named level.
 */
public class LogFacade {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
