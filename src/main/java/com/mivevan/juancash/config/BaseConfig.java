package com.mivevan.juancash.config;

import com.android.framework.base.BaseApp;

public interface BaseConfig {
    /**
     * The H5 base URL. Interface fields are static and final, so this copies BaseApp.baseUrl once,
     * when BaseConfig initializes. Later changes to baseUrl are not seen here.
     */
    static final String baseAppValue= BaseApp.baseUrl;

    /**
     * Same base URL as baseAppValue, under the name the agency pages use.
     */
    String H5_BASE_URL = baseAppValue;

}
