/*
 * Receives broadcasts from the JPush SDK and turns the JSON in their extras into app actions.
 * onReceive sorts each intent by its action. Received messages refresh stored user data or post
 * events on EventBus. Received notifications post trade events, show a logout dialog or route red
 * bags. Opened notifications start the matching screen and then clear all notifications. Each
 * handler starts with parseMessage, which builds one text from the extra's values and parses it
 * into a BasePushMsg; the handler then branches on its cmd, and extractData takes the "data"
 * member of that same text as a payload.
 */
package com.mivevan.juancash.dev.receiver

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import cn.jpush.android.api.JPushInterface

import common.framework.log.LogFacade

import com.alibaba.fastjson.JSON
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.mivevan.juancash.bean.PushMsg.BasePushMsg
import com.mivevan.juancash.bean.PushMsg.RecordMsg
import com.mivevan.juancash.bean.PushMsg.TradeMsg
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.login.AccountVOBean
import com.mivevan.juancash.bean.login.UserVOBean
import com.mivevan.juancash.bean.pages.ConfigPages
import com.mivevan.juancash.bean.remittance.ResultVo
import com.mivevan.juancash.event.RecordMsgHolder
import com.mivevan.juancash.event.TradeMsgHolder
import com.mivevan.juancash.ui.module.HomeActivity
import com.mivevan.juancash.ui.module.certifacate.CertificationActivity
import com.mivevan.juancash.ui.module.envelope.dialog.RedBagSchemeRouter
import com.mivevan.juancash.ui.module.pay.detail.TradeDetailsActivity
import com.mivevan.juancash.ui.module.topup.remittance.details.RemittanceDetailsActivity
import com.mivevan.juancash.util.UserUtil
import com.mivevan.juancash.util.help.cer.CertificateHelp
import com.mivevan.juancash.util.pageJump.ConfigPageHelp
import com.mivevan.juancash.util.user.LogoutHelp

import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

class PushMsgReceiver : BroadcastReceiver() {

    private val tag = "PushMsgReceiver"

    /**
     * Fetched on the first onReceive and reused for later broadcasts to this receiver instance; it
     * is only used to cancel notifications after one is opened.
     */
    private var notificationManager: NotificationManager? = null

    /**
     * Returns the built text together with its parse, or null when parsing throws; the type
     * argument is never read. Only the EXTRA_EXTRA key adds text: its JSON object's values are
     * appended in key order with no separator. So an extra of {"m":"{\"cmd\":1}"} gives the text
     * {"cmd":1}.
     */
    private fun parseMessage(message: Bundle?, type: Int): Pair<String, BasePushMsg>? {
        val sb = StringBuilder()
        // A null bundle gives an empty key set, so sb stays empty.
        val set: Collection<String> = message?.keySet() ?: ArrayList<String>()
        for (key in set) {
            if (key == JPushInterface.EXTRA_EXTRA) {
                // A missing or empty extra string is skipped with a warning rather than parsed.
                if (TextUtils.isEmpty(message?.getString(JPushInterface.EXTRA_EXTRA))) {
                    LogFacade.warn(tag, "This message has no Extra data")
                    continue
                }

                try {
                    val json = JSONObject(message?.getString(JPushInterface.EXTRA_EXTRA))
                    val it = json.keys()

                    while (it.hasNext()) {
                        val myKey = it.next()
                        sb.append(json.optString(myKey))
                    }
                } catch (e: JSONException) {
                    LogFacade.error(tag, "Get message extra JSON error!")
                }

            }
        }

        val data = sb.toString()
        try {
            // Any exception from fastjson is printed and becomes a null result, and every caller
            // then returns early.
            val pushMsg: BasePushMsg = JSON.parseObject(data, BasePushMsg::class.java)
            return Pair(data, pushMsg)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Parses the text again with Gson and returns its "data" member serialized back to JSON text.
     * A string member comes back with its quotes, an object member as {...}, and a missing member
     * as an empty string.
     */
    private fun extractData(data: String): String? {
        return if ((JsonParser().parse(data) as JsonObject).isJsonObject) {
            (JsonParser().parse(data) as JsonObject).get("data")?.toString() ?: ""
        } else null
    }

    /**
     * 当用户点击 通知后，需要跳转到相应的 页面
     * @param context Context
     * @param message Bundle
     */
    private fun handleNotificationOpened(context: Context, message: Bundle?) {
        val (data, pushMsg) = parseMessage(message, 0) ?: return
        val payload = extractData(data)
        // Only a payload that looks like a JSON object is parsed. A quoted string or an empty
        // payload leaves dataJson null, which makes the id branches return early and sends the
        // else branch to HomeActivity.
        val dataJson = if (payload != null&&payload.startsWith("{") && payload.endsWith("}")) {
            JsonParser().parse(payload) as JsonObject
        } else {
            null
        }
        pushMsg?.run {
            // Each branch either starts a screen and returns, or yields an id string. Only the
            // transaction and order branches yield an id, and it falls through to
            // TradeDetailsActivity below.
            var id = when (cmd) {
                200003, 200004 -> {
                    CertificateHelp.notifyOpenVerfiry(context)
                    return
                }
                600001 -> {
                    // payload ?: return leaves without routing when extractData returned null.
                    RedBagSchemeRouter.routeRedBag(context, payload ?: return, true)
                    return
                }
                700002 -> {
                    // The raw payload text is parsed into a RemittanceBean here, with no null
                    // check like the red bag and config page branches have.
                    val remittanceBean = JSON.parseObject(payload, ResultVo.RemittanceBean::class.java)
                    RemittanceDetailsActivity.startRemittanceDetailsById(context, remittanceBean)
                    return
                }
                900001 -> {
                    val configPages = JSON.parseObject(payload ?: return, ConfigPages::class.java)
                    ConfigPageHelp.pageJumps(context,configPages)
                    return
                }
                // asString gives the bare value, so the number 42 or the string "42" gives 42 for the toLong below.
                300001, 300002, 300003, 300004, 300005 -> {
                    if (dataJson != null && dataJson.has("transactionId"))
                        dataJson.get("transactionId").asString
                    else return
                }
                100001, 100002, 100003, 100004, 700001 -> {
                    if (dataJson != null && dataJson.has("orderId"))
                        dataJson.get("orderId").asString
                    else return
                }
                else -> {
                    if(dataJson==null||!dataJson.has("type")){
                        HomeActivity.startFromReceiver(context)
                        return
                    }
                    // toString keeps the JSON quotes, and contains matches anywhere in the text.
                    // So a type of "USER_UP_LEVEL" also opens CertificationActivity.
                    dataJson?.get("type")?.toString()?.run {
                        if(this.contains("USER_UP")){
                            CertificationActivity.start(context)
                            return
                        }

                    }
                    HomeActivity.startFromReceiver(context)
                    return
                }

            }
            // toLong needs a decimal integer string: an id of "1024" opens details for 1024, and a
            // non-numeric id throws NumberFormatException.
            TradeDetailsActivity.startWithBundle(context, id.toString().toLong())
        }
    }

    /**
     * 当收到 消息时 处理，刷新界面
     * @param context Context
     * @param message Bundle
     */

    private fun handleMessageReceived(context: Context, message: Bundle?) {
        val (data, baseMsg) = parseMessage(message, 0) ?: return
        baseMsg?.run {
            val json = JsonParser().parse(data) as JsonObject
            val payload = extractData(data)
            when (cmd) {
                100100 -> {
                    // TradeMsg and RecordMsg are parsed from the whole built text, while the user
                    // branches parse only payload.
                    val info = JSON.parseObject(data, TradeMsg::class.java)
                    EventBus.getDefault().post(TradeMsgHolder(info))
                }
                200002 -> {
                    val userVO = JSON.parseObject(payload, UserVOBean::class.java)
                    // The pushed user is stored only when its id matches the signed-in uid, so a
                    // push about another account is ignored.
                    if (UserInfo.getInstance().uid == userVO.id) {
                        UserUtil.setUserVO(context, userVO)
                    }

                }
                200003 -> {
                    val accountVO = JSON.parseObject(payload, AccountVOBean::class.java)
                    if (UserInfo.getInstance().uid == accountVO.uid) {
                        UserUtil.setAccountVO(accountVO)
                    }
                }
                400001 -> {
                    val recordMsg = JSON.parseObject(data, RecordMsg::class.java)
                    EventBus.getDefault().post(RecordMsgHolder(recordMsg))
                }

            }
        }
    }

    /**
     * Runs when a notification arrives, before any tap. Codes with no branch, and the empty 3000xx
     * and 200004 branch, do nothing here.
     */
    private fun handleNotificationReceived(context: Context, message: Bundle?) {
        val (data, baseMsg) = parseMessage(message, 0) ?: return

        baseMsg?.run {
            val payload = extractData(data)
            when (cmd) {
                100001, 100002, 100003,700001 -> {
                    val info = JSON.parseObject(data, TradeMsg::class.java)
                    EventBus.getDefault().post(TradeMsgHolder(info))
                }
                200001->{
                    LogoutHelp.showJumpDialog(2, context)
                }
                600001->{
                    // Uses the same router as the opened path, but passes false where that path
                    // passes true.
                    RedBagSchemeRouter.routeRedBag(context, payload ?: return, false)
                }
                300001,300002,300003,300004,300005,200004->{
                }
            }
        }
    }

    /**
     * Each intent action is handled on its own: a registration is only logged, and any other
     * unknown action is logged as unhandled.
     */
    override fun onReceive(context: Context, intent: Intent) {
        if (notificationManager == null) {
            notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }

        val bundle = intent.extras
        when {
            JPushInterface.ACTION_REGISTRATION_ID == intent.action -> LogFacade.info(
                    tag,
                    "JPush 用户注册成功"
            )

            JPushInterface.ACTION_MESSAGE_RECEIVED == intent.action -> handleMessageReceived(
                    context,
                    bundle
            )

            JPushInterface.ACTION_NOTIFICATION_RECEIVED == intent.action -> handleNotificationReceived(
                    context,
                    bundle
            )

            JPushInterface.ACTION_NOTIFICATION_OPENED == intent.action -> {
                LogFacade.info(tag, "用户点击打开了通知")
                handleNotificationOpened(context, bundle)
                // This runs after handleNotificationOpened returns, including its early returns,
                // so this app's notifications are cleared whenever one is opened.
                notificationManager?.cancelAll()
            }
            else -> LogFacade.info(tag, "Unhandled intent - ${intent.action}")
        }
    }
}
