/*
 * An activity that adds nothing to RequestActivity: onInit only passes the bundle to the parent's
 * setup.
 */
package com.mivevan.juancash.ui.module.mine.gesture;

import android.os.Bundle;

import com.mivevan.juancash.ui.base.activity.RequestActivity;

public final class GestureBaseActivity extends RequestActivity {
    @Override
    public void onInit(Bundle bundle) {
        super.onInit(bundle);
    }
}
