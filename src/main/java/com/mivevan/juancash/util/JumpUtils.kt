/*
 * Routes a deep link to the screen it names. jumpByUri reads the scheme and host, and it handles
 * only the app's own scheme. Each host either starts a page directly, asks the server to resolve a
 * QR code, or opens a red-packet dialog. The remaining hosts first require a stored login token.
 * The finishViewByAppHasLaunch flag travels along each path and decides whether the activity that
 * received the link is closed after routing and whether HomeActivity is started as a fallback.
 */
package com.mivevan.juancash.util

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.fastjson.TypeReference
import com.android.framework.logger.AppLogger
import com.zeus.framwork.callback.TaskManagerImpl
import com.mivevan.juancash.JuanCashApplication
import com.mivevan.juancash.R
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.pages.ConfigPages
import com.mivevan.juancash.bean.resp.qrcode.QRcodeData
import com.mivevan.juancash.config.ApiConfig
import com.mivevan.juancash.ui.module.HomeActivity
import com.mivevan.juancash.ui.module.JuanCashSchemeActivity
import com.mivevan.juancash.ui.module.JuancashSchemePayActivity
import com.mivevan.juancash.ui.module.agent.AgentContractActivity
import com.mivevan.juancash.ui.module.agent.InviteCodeActivity
import com.mivevan.juancash.ui.module.emq.EmqIndexActivity
import com.mivevan.juancash.ui.module.envelope.dialog.RedPacketDialogs
import com.mivevan.juancash.ui.module.juancard.JuanCardActivity
import com.mivevan.juancash.ui.module.paybusiness.phone.PhoneChargeNewActivity
import com.mivevan.juancash.ui.module.register.RegisterLoginActivity
import com.mivevan.juancash.ui.module.service.LifeServiceActivity
import com.mivevan.juancash.ui.module.transfer.TransferActivity
import com.mivevan.juancash.ui.module.transfer.TransferStoreActivity
import com.mivevan.juancash.ui.module.web.PayWebActivity1
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.json.FastJsonUtils
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.pageJump.ConfigPageHelp
import com.mivevan.juancash.util.txt.NumberHelp

object JumpUtils {
    fun jumpByUri(
        activity: AppCompatActivity, uri: Uri?, finishViewByAppHasLaunch: Boolean
    ) {
        // Kotlin's toString on a null Uri gives the text null, so logging works even when uri is
        // null; scheme and host are then null as well.
        val str = uri.toString()
        AppLogger.errorWithTag("juan_cash-scheme-", "url: $str")
        val scheme = uri?.scheme
        AppLogger
                .errorWithTag("juan_cash-scheme-", "scheme: $scheme")
        val host = uri?.host
        // Links with any other scheme fall through, and nothing is started or finished.
        if (TextUtils.equals(JuanCashSchemeActivity.SCHEME_JUANCASH, scheme)) {
            // The pay host hands the whole Uri to JuancashSchemePayActivity and finishes the
            // current activity whatever the flag says.
            if (host == JuanCashSchemeActivity.HOST_PAY) {
                val intent = Intent(activity, JuancashSchemePayActivity::class.java)
                intent.putExtra(JuanCashSchemeActivity.EXTRA_URI, uri)
                activity.startActivity(intent)
                activity.finish()
            } else if (host == JuanCashSchemeActivity.HOST_QRCODE) {
                // The full link text, not just its path, is sent to the server as the QR code.
                transferV1Action(activity, str, finishViewByAppHasLaunch)
            } else if (host == JuanCashSchemeActivity.HOST_REDBAG) { //接受红包
                val rbResult = str.replace("juancash://redbag/", "")
                redPacketAction(activity, rbResult, finishViewByAppHasLaunch)
            } else {
                // All hosts from here on share the finish call at the end of this block; the pay,
                // QR and red-packet branches finish in their own way.
                if (host == JuanCashSchemeActivity.HOST_JUANCARD) {// juan card 页面
                    activity.startActivity(Intent(activity, JuanCardActivity::class.java))
                } else if (host == JuanCashSchemeActivity.HOST_ELOAD) { //phone charge new 页面
                    PhoneChargeNewActivity.launch(activity)
                } else if (host == JuanCashSchemeActivity.HOST_REMIT_TO_CHINA) {
                    EmqIndexActivity.startActivity(activity)
                } else if (host == JuanCashSchemeActivity.HOST_LIFE_SERVICE) {
                    LifeServiceActivity.start(activity, "")
                } else if (host == JuanCashSchemeActivity.HOST_PAGE_CONFIG) {
                    // An empty or missing pageConfig returns before the finish call, so the
                    // launching activity stays open.
                    val pageConfig = uri?.getQueryParameter("pageConfig")
                    //如果值为空则不进行任何操作，直接返回
                    if (pageConfig.isNullOrEmpty()) {
                        return
                    }

                    // pageConfig carries a JSON ConfigPages object, which ConfigPageHelp turns
                    // into the actual page jumps.
                    val configPages =
                            FastJsonUtils.fromJson(pageConfig, object : TypeReference<ConfigPages>() {})
                    ConfigPageHelp.pageJumps(activity, configPages)

                } else {
                    // The remaining hosts need a stored token; without one, the user gets a toast
                    // and the login screen instead.
                    val token = SharedPreferencesUtils.getString("token")
                    if (!TextUtils.isEmpty(token)) {
                        if (host.equals("merchantinvite")) {
                            gotoHomeActByAppHasLaunch(activity, finishViewByAppHasLaunch)
                        } else if (TextUtils.equals(JuanCashSchemeActivity.HOST_OPEN_WEBPAGE, host)) {
                            // substringAfter keeps everything after the first h5PageUrl=,
                            // including any later parameters, and returns the whole query when the
                            // key is absent. For example, a=1&h5PageUrl=x gives x, while a=1 gives
                            // a=1, which must then pass isOwnPage.
                            val h5PageUrl = uri?.query?.substringAfter("h5PageUrl=")
                            // The link opens only the app's own pages, not any page an outside link names
                            if (h5PageUrl.isNullOrEmpty() || !ApiConfig.isOwnPage(h5PageUrl, null)) {
                                gotoHomeActByAppHasLaunch(activity, finishViewByAppHasLaunch)
                            } else {
                                PayWebActivity1.startWithUrl(activity, "", h5PageUrl)
                            }
                        } else if (TextUtils.equals(JuanCashSchemeActivity.HOST_AGENT, host)) {
                            val code = uri?.getQueryParameter("invitationCode")
                            // A link without invitationCode does nothing except the finish call
                            // below.
                            code?.let { agentInviteAction(activity, it) }
                        } else {
                            gotoHomeActByAppHasLaunch(activity, finishViewByAppHasLaunch)
                        }
                    } else {
                        activity.runOnUiThread(Runnable {
                            Toast.makeText(JuanCashApplication.getInstance2()!!, R.string.S_140, Toast.LENGTH_LONG).show()
                            activity.startActivity(
                                    Intent(
                                            activity,
                                            RegisterLoginActivity::class.java
                                    )
                            )
                        })
                    }
                }
                finishViewByAppHasLaunch(activity, finishViewByAppHasLaunch)
            }
        }
    }

    /**
     * Closes the given activity only when the flag is true; a null activity is ignored.
     */
    internal fun finishViewByAppHasLaunch(
        activity: AppCompatActivity?, finishViewByAppHasLaunch: Boolean
    ) {
        if (finishViewByAppHasLaunch) {
            activity?.finish()
        }
    }

    /**
     * Starts HomeActivity only when the flag is set, so with the flag false, the host links that
     * fall back here open nothing.
     */
    private fun gotoHomeActByAppHasLaunch(
        activity: AppCompatActivity, finishViewByAppHasLaunch: Boolean
    ) {
        if (finishViewByAppHasLaunch) {
            activity.runOnUiThread(Runnable {
                activity.startActivity(Intent(activity, HomeActivity::class.java))
            })
        }
    }

    /**
     * Shows a loading dialog, asks the server to resolve the QR link, and opens the transfer
     * screen that matches the returned type.
     */
    private fun transferV1Action(
        activity: AppCompatActivity?, qrcode: String, isAppHasLaunch: Boolean
    ) {
        LoadDialog.show(activity)
        TaskManagerImpl().enqueue(TradeRepository.getReceiptQRcode2(qrcode),
                object : LoginValidCallback<QRcodeData>(activity) {
                    // The launching activity is finished only here, once the request is done, not
                    // at the moment it is sent.
                    override fun onComplete() {
                        super.onComplete()
                        LoadDialog.dismiss(activity)
                        finishViewByAppHasLaunch(activity, isAppHasLaunch)
                    }

                    override fun onSuccess(data: QRcodeData?) {
                        super.onSuccess(data)
                        LoadDialog.dismiss(activity)
                        // Type 0 opens TransferActivity and type 2 opens TransferStoreActivity;
                        // any other type, or null data, opens nothing.
                        if (data?.type == 0) {
                            TransferActivity.startWithQrData(activity, data, "")
                        } else if (data?.type == 2) {
                            activity?.let { TransferStoreActivity.start(it, data) }
                        }
                    }
                })

    }

    /**
     * Needs a stored token, or else it opens a cleared login screen. A password that NumberHelp
     * reports as numeric opens the receive dialog in mode 1, and any other text opens it in mode
     * 2. These dialog branches return early, so the activity is not finished after a dialog is
     * shown.
     */
    private fun redPacketAction(
        activity: AppCompatActivity, password: String, finishViewByAppHasLaunch: Boolean
    ) {
        val token = SharedPreferencesUtils.getString("token")
        if (!TextUtils.isEmpty(token)) {
            if (HomeActivity.getInstance() != null) {
                if (NumberHelp.isNumeric(password)) {
                    RedPacketDialogs
                            .receiveRedPacket(activity, password, 1)
                    return
                }
                RedPacketDialogs
                        .receiveRedPacket(activity, password, 2)
                return
            } else {
                if (activity != null) {
                    if (NumberHelp.isNumeric(password)) {
                        RedPacketDialogs
                                .receiveRedPacket(activity, password, 1)
                        return
                    }
                    RedPacketDialogs
                            .receiveRedPacket(activity, password, 2)
                    return
                } else {
                    HomeActivity.startWithRedPacket(activity, password, 22)
                }
            }
        } else {
            activity?.let { RegisterLoginActivity.startLoginCleared(it) }
        }
        finishViewByAppHasLaunch(activity, finishViewByAppHasLaunch)
    }

    /**
     * Users at level 2 or above go to the invite-code page if they are already agents, or
     * otherwise to the agent contract with the code attached. Lower levels are sent home with a
     * toast built from verify_first_tips, with the agent label filled in.
     */
    private fun agentInviteAction(activity: AppCompatActivity, code: String) {
        if (UserInfo.getInstance().level >= 2) {
            activity.runOnUiThread(Runnable {
                if (UserInfo.getInstance().agent) {
                    activity.startActivity(Intent(activity, InviteCodeActivity::class.java))
                } else {
                    val intent = Intent(activity, AgentContractActivity::class.java)
                    intent.putExtra("INVITE_CODE", code)
                    activity.startActivity(intent)
                }
            })
        } else {
            activity.runOnUiThread(Runnable {
                activity.startActivity(Intent(activity, HomeActivity::class.java))
                val text = activity.getString(R.string.verify_first_tips)
                val content =
                        String.format(text, activity.getString(R.string.MINE_AGENT))
                Toast.makeText(JuanCashApplication.getInstance2()!!, content, Toast.LENGTH_LONG).show()
            })
        }
    }
}
