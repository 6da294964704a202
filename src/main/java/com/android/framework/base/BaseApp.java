package com.android.framework.base;

import android.app.Application;
import android.content.Context;

import com.android.framework.prefs.PrefsHelper;

import java.util.Locale;

/**
 * Base Application of the framework: holds the running instance and the app-wide settings that
 * the network layer and the screens read as static values.
 */
public abstract class BaseApp extends Application {

    private static BaseApp instance;

    /**
     * Server environment: 1 test, 2 preview, 3 production (the About screen's switch menu); 4 is
     * production as well.
     */
    public static int hostIndex = 3;

    /**
     * Base URL of the app's API, read by HttpClients whenever it builds its Retrofit instances.
     * The production API host, the one the code names; a test points it at a local server.
     */
    public static String baseUrl = "https://api.payments.example/";

    public static String deviceId;

    /**
     * Language the app starts with; the subclass sets it in onCreate.
     */
    public static String defaultLanguage = Locale.getDefault().getLanguage();

    /**
     * Language chosen on the language screen, stored under "key_app_language".
     */
    public static String appLanguage = defaultLanguage;

    /**
     * Sent as the type of the version check request.
     */
    public static int requestVersionType;

    /**
     * 1 is the test environment.
     */
    public static int envType;

    /**
     * 3 is the Google Play build.
     */
    public static int buildType;

    public static String channel;

    public static String version;

    public String appPath;

    public String imagePath;

    public static BaseApp getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appLanguage = PrefsHelper.getString(this, "key_app_language", defaultLanguage);
    }

    /**
     * Token of the signed-in user, or null when nobody is signed in.
     */
    public abstract String getToken();

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The host choice on the running application: the same value as the static hostIndex.
     */
    public int getHostIndex() {
        return hostIndex;
    }

    public void setHostIndex(int index) {
        hostIndex = index;
    }
}
