/*
 * Contract for starting a payment from a scanned code and an amount, with the outcome reported
 * through IPayListener.
 */
package com.mivevan.juancash.util.pay;

import android.content.Context;

public interface IPay {
    void pay(String qrCode, double transAmount, Context context,IPayListener listener);
}
