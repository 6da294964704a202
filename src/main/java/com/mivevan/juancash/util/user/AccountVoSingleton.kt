/*
 * Keeps one process-wide instance holding a replaceable AccountVOBean, reached through instance.
 */
package com.mivevan.juancash.util.user

import com.mivevan.juancash.bean.login.AccountVOBean

class AccountVoSingleton private constructor() {
    var accountVO = AccountVOBean()

    companion object {
        val instance = Holder.holder
    }

    private object Holder {
        val holder = AccountVoSingleton()
    }
}
