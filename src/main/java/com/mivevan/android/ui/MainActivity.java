package com.mivevan.android.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.github.jokar.multilanguages.library.MultiLanguage;
import com.xwdz.version.R;

public class MainActivity extends Activity {
    /**
     * The context returned by MultiLanguage.setLocal is handed to the superclass before onCreate, so every resource
     * lookup, including the layout below, goes through it.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MultiLanguage.setLocal(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_for_confirm);
    }
}
