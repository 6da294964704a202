/*
 * Receives JPush results for alias, tag, tag-check and mobile number operations and only writes
 * them to the debug log under a fixed tag, leaving the rest to the base receiver. Alias results
 * are logged as their alias and sequence, while the other three log the whole message object.
 */
package com.mivevan.juancash.receiver

import android.content.Context
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.service.JPushMessageReceiver
import com.android.framework.logger.AppLogger

class AliasReceiverReceiver : JPushMessageReceiver() {
    private val logTag: String = "PushMsgReceiver"

    /**
     * Here super runs before logging; the other callbacks log first and call super afterwards.
     */
    override fun onAliasOperatorResult(context: Context, jPushMessage: JPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage)
        val alias = jPushMessage.alias
        // The sequence is the number given when the alias call was made, so it pairs this result
        // with its request.
        val sequence = jPushMessage.sequence

        AppLogger.instance.debugWithTag("zhangsan", "alias==$alias------sequence === $sequence")
    }

    override fun onCheckTagOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        AppLogger.instance.debugWithTag("zhangsan", "onCheckTagOperatorResult==$jPushMessage")
        super.onCheckTagOperatorResult(context, jPushMessage)
    }

    override fun onMobileNumberOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        AppLogger.instance.debugWithTag("zhangsan", "onMobileNumberOperatorResult==$jPushMessage")
        super.onMobileNumberOperatorResult(context, jPushMessage)
    }

    override fun onTagOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        AppLogger.instance.debugWithTag("zhangsan", "onTagOperatorResult==$jPushMessage")
        super.onTagOperatorResult(context, jPushMessage)
    }
}
