package com.mivevan.juancash.config;

import com.android.framework.base.BaseApp;

public interface BaseConfig {
    /**
     * Interface fields are static and final, so this copies BaseApp.deviceId once, when BaseConfig
     * initializes. Later changes to deviceId are not seen here.
     */
    static final String baseAppValue= BaseApp.deviceId;

}
