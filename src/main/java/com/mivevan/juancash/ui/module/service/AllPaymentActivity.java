/*
 * Shows the juancash_activity_all_payment layout after RequestActivity's own onInit runs, with no
 * further logic.
 */
package com.mivevan.juancash.ui.module.service;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.mivevan.juancash.R;
import com.mivevan.juancash.ui.base.activity.RequestActivity;

public final class AllPaymentActivity extends RequestActivity {

    @Override
    public void onInit(@Nullable Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        setContentView(R.layout.juancash_activity_all_payment);
    }
}
