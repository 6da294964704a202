/*
 * Handles JPush broadcasts, choosing the work by intent action: registration is logged, custom
 * messages update state, arriving notifications may act at once, and tapped notifications open a
 * screen. Every payload flows through parseMessage, which builds the message text and its
 * BasePushMsg, then extractData, which pulls the data member, and then a switch on cmd. Custom
 * messages post trade or record events on EventBus or store user and account data. Taps lead to
 * trade details, remittance details, red bag routing, config pages, certification or the home
 * screen.
 */
package com.mivevan.juancash.receiver

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.orhanobut.logger.Logger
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
     * Fetched once on the first broadcast and kept; it is used only to clear notifications after a
     * tap.
     */
    private var notificationManager: NotificationManager? = null


    override fun onReceive(context: Context, intent: Intent) {
        if (null == notificationManager) {
            notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }

        val bundle = intent.extras
        if ("cn.jpush.android.intent.REGISTRATION" == intent.action) {
            Logger.i(tag, "JPush 用户注册成功")
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED" == intent.action) {
            handleMessageReceived(context, bundle)
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED" == intent.action) {
            handleNotificationReceived(context, bundle)
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED" == intent.action) {
            Logger.i(tag, "用户点击打开了通知")
            handleNotificationOpened(context, bundle)
            // Clears every notification of the app, not just the tapped one.
            if (null != notificationManager) notificationManager!!.cancelAll()

        } else {
            Logger.i(tag, "Unhandled intent - " + intent.action)
        }
    }

    /**
     * Joins the string values of all keys in the EXTRA JSON, in iteration order and with no
     * separator, and parses the result as BasePushMsg. For EXTRA {"m":"{\"cmd\":600001}"} the
     * content is {"cmd":600001}. Returns null only when fastjson throws.
     */
    private fun parseMessage(bundle: Bundle?, type: Int): Pair<String, BasePushMsg>? {

        val sb = StringBuilder()

        // A null bundle loops over an empty list, so nothing is appended.
        for (key in bundle?.keySet() ?: mutableListOf()) {
            if ("cn.jpush.android.EXTRA" == key) {//自定义消息
                if (TextUtils.isEmpty(bundle?.getString("cn.jpush.android.EXTRA"))) {
                    Logger.w(tag, "This message has no Extra data")
                    continue
                }
                try {
                    val json = JSONObject(bundle?.getString("cn.jpush.android.EXTRA"))
                    val it = json.keys()

                    while (it.hasNext()) {
                        val myKey = it.next()
                        sb.append(json.optString(myKey))
                    }
                } catch (e: JSONException) {
                    // Values appended before the JSON error stay in the builder and are still
                    // parsed.
                    Logger.e(tag, "Get message extra JSON error!")
                }

            }
        }

        val content=  sb.toString()

        try {
            val mPushMsg = JSON.parseObject(content, BasePushMsg::class.java)
            return Pair(content ,mPushMsg)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }


    /**
     * Parses the content with Gson and returns the data member written back as JSON text, an empty
     * string when it is missing, or null when the root is not an object. For
     * {"cmd":900001,"data":{"id":7}} it returns {"id":7}; a string member such as "data":"x" keeps
     * its quotes.
     */
    private fun extractData(content: String): String? {
        val parser = JsonParser()
        val jsonElement = parser.parse(content)
        val jsonObject = jsonElement as? JsonObject
        return  if (jsonObject != null && jsonObject.isJsonObject) {
            val jsonElement2 = jsonObject.get("data")
            when {
                jsonElement2 != null -> {
                    jsonElement2.toString()
                }
                else -> {
                    ""
                }
            }

        } else null
    }
    /**
     * 处理自定义通知推送[不显示通知]
     * @param context
     * @param bundle
     */
    private fun handleMessageReceived(context: Context, bundle: Bundle?) {

        // Messages that fail to parse are dropped without any action.
        val basemsgPair = parseMessage(bundle, 0) ?: return

        val messagePair = basemsgPair.first
        val baseMsg = basemsgPair.second?:return
        val parser = JsonParser()
        val jsonElement = parser.parse(messagePair)
        val jsonObject = jsonElement as JsonObject
        val data: String? = extractData(messagePair)
        when (baseMsg.cmd) {

            // The full message text, not only data, is parsed as TradeMsg and posted for any
            // EventBus subscriber.
            100100 -> {
                val mTradeData = JSON.parseObject(messagePair, TradeMsg::class.java)
                EventBus.getDefault().post(TradeMsgHolder(mTradeData))
            }
            400001 -> {
                val mRechargeData = JSON.parseObject(messagePair, RecordMsg::class.java)
                EventBus.getDefault().post(RecordMsgHolder(mRechargeData))
            }

            200002 -> {
                // Applied only when the pushed id matches the signed-in uid, so a push for another
                // user changes nothing.
                val mUserVO = JSON.parseObject(data, UserVOBean::class.java)
                if (UserInfo.getInstance().uid == mUserVO.id) {
                    UserUtil.setUserVO(context, mUserVO)
                }
            }
            200003 -> {
                val mAccountVO = JSON.parseObject(data, AccountVOBean::class.java)
                // Same uid check as for the user data, here against the account's uid.
                if (UserInfo.getInstance().uid == mAccountVO.uid)
                    UserUtil.setAccountVO(mAccountVO)
            }
            else -> {
            }
        }


    }

    /**
     * 收到通知栏通知
     *
     * @param context
     * @param bundle
     */
    private fun handleNotificationReceived(context: Context, bundle: Bundle?) {
        val basemsgPair = parseMessage(bundle, 0) ?: return
        val messagePair = basemsgPair.first
        val baseMsg = basemsgPair.second
        val data: String? = extractData(messagePair)
        (when (baseMsg?.cmd) {
            // These trade codes post the same TradeMsgHolder event as a custom 100100 message.
            100001, 100002, 100003, 700001 -> {
                val mTradeMsg = JSON.parseObject(messagePair, TradeMsg::class.java)

                EventBus.getDefault().post(TradeMsgHolder(mTradeMsg))
            }
            200001 -> LogoutHelp.showJumpDialog(2, context)
            // These codes, like unknown ones, take no action on arrival; their work happens only
            // when the notification is tapped.
            300001, 300002, 300003, 300004, 300005, 200004 -> Unit
            // data is null only when the root was not an object; arrival routes with false, while
            // a tap routes with true.
            600001 -> if (null == data) {
                return
            } else RedBagSchemeRouter.routeRedBag(context, data, false)
            else -> Unit
        })

    }

    /**
     * 用户点击进入页面
     *
     * @param bundle
     */
    private fun handleNotificationOpened(context: Context, bundle: Bundle?) {
        var orderId = ""
        val list: Pair<String, BasePushMsg> = parseMessage(bundle, 0) ?: return
        val mPushMsg: BasePushMsg? = list.second
        val data: String? = extractData(list.first)

        var jsonObject: JsonObject? = null
        if (null != data) {
            // Only text that starts with { and ends with } is parsed; otherwise jsonObject stays
            // null, the id branches return without opening anything, and the fallback opens the
            // home screen.
            if (data.startsWith("{") && data.endsWith("}")) { //判断是否是json结构
                val parser = JsonParser()
                val jsonElement = parser.parse(data)
                jsonObject = jsonElement as JsonObject
            }
        }
        // Checked after extraction, so a message without a cmd object still ends here.
        if (null == mPushMsg) return

        when (mPushMsg.cmd) {

            // The orderId member is read as a string and converted to Long, so "12345" opens trade
            // details for 12345.
            100001, 100002, 100003, 100004, 700001 -> {
                if (jsonObject != null && jsonObject.has("orderId")) {
                    val jsOrderId = jsonObject.get("orderId")
                    orderId =
                            jsOrderId.asString
                    TradeDetailsActivity.startWithBundle(context, orderId.toLong())
                } else {
                    return
                }

            }

            // Trade details are opened by transactionId instead of orderId for these codes.
            300001, 300002, 300003, 300004   -> {
                if (jsonObject != null && jsonObject.has("transactionId")) {
                    val orderIdjs = jsonObject.get("transactionId")
                    orderId = orderIdjs.asString
                    TradeDetailsActivity.startWithBundle(context, orderId.toLong())
                } else
                    return
            }

            // Same handling as the 300001 to 300004 codes.
            300005 -> {
                if (jsonObject != null && jsonObject.has("transactionId")) {
                    val orderIdjs = jsonObject.get("transactionId")
                    orderId = orderIdjs.asString
                    TradeDetailsActivity.startWithBundle(context, orderId.toLong())
                } else
                    return
            }

            600001 -> if (null == data) {
                return
            } else RedBagSchemeRouter.routeRedBag(context, data, true)

            200003, 200004 -> CertificateHelp.notifyOpenVerfiry(context)

            700002 -> {
                // The data text is mapped straight to RemittanceBean and passed to the remittance
                // details screen.
                val remittanceVo: ResultVo.RemittanceBean = JSON.parseObject(data, ResultVo.RemittanceBean::class.java)
                RemittanceDetailsActivity.startRemittanceDetailsById(context, remittanceVo)
            }

            900001 -> {
                if (null == data) {
                    return
                } else {
                    // data is mapped to ConfigPages, and ConfigPageHelp.pageJumps chooses the
                    // target page.
                    val mConfigPages = JSON.parseObject(data, ConfigPages::class.java)
                    ConfigPageHelp.pageJumps(context, mConfigPages)
                }

            }
            else -> {
                // toString keeps the JSON quotes, so "USER_UP" still matches by contains and opens
                // certification; any other type, or none, opens the home screen.
                if (jsonObject != null && jsonObject.has("type")) {
                    val jstype = jsonObject.get("type")
                    if (jstype != null && jstype.toString().contains("USER_UP")) {
                        CertificationActivity.start(context)
                    } else
                        HomeActivity.startFromReceiver(context)
                } else
                    HomeActivity.startFromReceiver(context)

            }
        }


    }

}
