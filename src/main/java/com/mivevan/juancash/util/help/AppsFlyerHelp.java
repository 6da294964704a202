/*
 * Initializes the AppsFlyer SDK with a dev key and a conversion listener, then starts it. The
 * listener's callbacks receive attribution results but do nothing with them.
 */
package com.mivevan.juancash.util.help;

import android.content.Context;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.Map;

public class AppsFlyerHelp {
    private static final String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";

    public static void init(Context context) {
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> map) {
                for (String attrName : map.keySet()) {
                }
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {
                for (String attrName : map.keySet()) {
                }
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
            }
        };
        // The key and listener are passed to init on the shared instance before start is called on
        // that same instance.
        AppsFlyerLib.getInstance().init(AF_DEV_KEY, conversionListener, context);
        AppsFlyerLib.getInstance().start(context);
    }

}
