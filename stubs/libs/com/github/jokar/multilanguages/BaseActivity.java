/*
 * Stand-in for multi-languages' (jokar) com.github.jokar.multilanguages.BaseActivity (the library
 * is not served): an AppCompatActivity whose base context carries the chosen Locale.
 */
package com.github.jokar.multilanguages;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.github.jokar.multilanguages.library.MultiLanguage;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MultiLanguage.setLocal(newBase));
    }
}
