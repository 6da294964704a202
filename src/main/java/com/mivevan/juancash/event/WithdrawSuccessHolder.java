/*
 * Wraps one WithdrawSuccess, set once in the constructor and kept in a private field.
 */
package com.mivevan.juancash.event;

import com.mivevan.juancash.bean.withdraw.WithdrawSuccess;

public class WithdrawSuccessHolder {

    private WithdrawSuccess withdrawSuccess;

    public WithdrawSuccessHolder(WithdrawSuccess withdrawSuccess){
        this.withdrawSuccess = withdrawSuccess;
    }

}
