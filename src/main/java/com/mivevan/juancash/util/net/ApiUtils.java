/*
 * Returns the base addresses for three groups of endpoints: two are read from BaseApp fields on
 * each call, and one is a fixed constant.
 */
package com.mivevan.juancash.util.net;

import com.android.framework.base.BaseApp;

public class ApiUtils {
    /**
     * 新版 送货部API
     */
    public static String getHost(){
        return BaseApp.channel;
    }
    /**
     * 契约Api
     */
    public static String getOpenApiHost(){
        return BaseApp.version;
    }
    /**
     * VCE API
     */
    public static String getVceHost(){
        return "https://www.trade-api.example/api_anbi/api/";
    }
}
