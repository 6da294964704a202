/*
 * Request-handling activity that adds nothing to RequestActivity.
 */
package com.mivevan.juancash.ui.base.activity;

public class BaseWhiteTitleRequestActivity extends RequestActivity {
}
