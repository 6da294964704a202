/*
 * Activity that routes its base context through MultiLanguage.setLocal. Whenever an override
 * configuration is applied, it first copies the base context's current resource configuration into
 * that override.
 */
package com.mivevan.juancash.ui.module.certifacate.basic;

import android.content.Context;
import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatActivity;

import com.github.jokar.multilanguages.library.MultiLanguage;

public class CertificateIDActivity extends AppCompatActivity {

    @Override
    public void applyOverrideConfiguration(Configuration newOverrideConfig) {
        if (newOverrideConfig != null) {
            Configuration mConfiguration = getBaseContext().getResources().getConfiguration();

            // setTo overwrites every field of the incoming override with the base configuration,
            // so the override ends up matching the base context. A null override goes to super
            // unchanged.
            newOverrideConfig.setTo(mConfiguration);
        }
        super.applyOverrideConfiguration(newOverrideConfig);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The context returned by MultiLanguage.setLocal becomes this activity's base context, so resources resolve
        // through it.
        super.attachBaseContext(MultiLanguage.setLocal(base));
    }
}
