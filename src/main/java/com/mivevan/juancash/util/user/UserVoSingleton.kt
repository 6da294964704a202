/*
 * Keeps one process-wide instance holding a replaceable UserVOBean, reached through instance.
 */
package com.mivevan.juancash.util.user

import com.mivevan.juancash.bean.login.UserVOBean

class UserVoSingleton private constructor() {
    var userVo = UserVOBean()

    companion object {
        val instance = Holder.holder
    }

    private object Holder {
        val holder = UserVoSingleton()
    }
}
