package com.mivevan.juancash.ui.module.cashout;

import com.mivevan.juancash.ui.base.activity.RequestActivity;

/**
 * 账号列表界面
 */
public final class CashOutBankCardListActivity extends RequestActivity {
}
