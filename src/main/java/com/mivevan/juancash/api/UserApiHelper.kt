/*
 * Wraps the user-account backend calls from NetServiceFactory in Task objects through
 * RequestSubscriber.obtainWithResult, filling in the session token from UserInfo.getInstance() for
 * most of them. Callers build inputs, these methods shape the request beans, and the returned Task
 * carries the server response. The pay-password methods first hash each password with PBKDF2,
 * serialize the bean with Gson and encrypt that JSON with the public key stored in UserInfo, so
 * the token and pubKey must be set before they run. fetchUserInfo also writes the returned user
 * data through UserUtil before passing the response on.
 */
package com.mivevan.juancash.api

import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.android.framework.prefs.PrefsHelper
import com.android.framework.base.BaseApp
import com.blankj.utilcode.util.AppUtils
import com.google.gson.Gson
import com.zeus.framwork.callback.Task
import com.mivevan.juancash.JuanCashApplication
import com.mivevan.juancash.bean.CheckPayPwd
import com.mivevan.juancash.bean.LoginOrRegisterData
import com.mivevan.juancash.bean.NewMobileCodeBean
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.envelope.activity.ReceiveRedPacketParams
import com.mivevan.juancash.bean.login.AccoutRequestApply
import com.mivevan.juancash.bean.login.LogoutBean
import com.mivevan.juancash.bean.login.UserBasicInfo
import com.mivevan.juancash.bean.pay.QuickPwd
import com.mivevan.juancash.bean.request.user.LoginOrRegister
import com.mivevan.juancash.bean.request.user.SendSms
import com.mivevan.juancash.net.rx.RequestSubscriber
import com.mivevan.juancash.util.DeviceUtil
import com.mivevan.juancash.util.InitPayPwdReq
import com.mivevan.juancash.util.RSASignUtils
import com.mivevan.juancash.util.UpdatePayPwd
import com.mivevan.juancash.util.UserUtil
import com.mivevan.juancash.util.encypt.PBKDF2
import com.mivevan.juancash.util.net.NetServiceFactory
import java.io.File
import java.util.Locale
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

object UserApiHelper {
    /**
     * Returns the object itself, so code written against an instance accessor reaches the same
     * singleton.
     */
    val instance get() = this


    private val appId = "YOUR_APP_ID"
    private val androidHomeType = "ANDROIDHEADHOME"
    private val partnerHomeType = "PARTNERHOME"
    private val vipCardType = "VIPCARD"

    private val agentEnType = "AGENT_EN"
    private val agentChType = "AGENT_CH"

    @JvmStatic
    fun changeMobileSms(newMobile: String): Task {
        // An empty stored value means no language was chosen, so the app default is used instead.
        var language = PrefsHelper.getString(BaseApp.getInstance(), "key_app_language", "")
        if (TextUtils.isEmpty(language)) {
            language = BaseApp.defaultLanguage
        }

        // Only a Chinese locale string gives "cn"; English and every other language fall through
        // to "en". For example, a stored "zh" sends "cn", while "fr" sends "en".
        var lang = "en"
        if (TextUtils.equals(language, Locale.CHINESE.toString())) {
            lang = "cn"
        } else if (TextUtils.equals(language, Locale.ENGLISH.toString())) {
            //默认英文

        }

        return RequestSubscriber.obtainWithResult(
            NetServiceFactory.getUserApi().changeMobileChangeSms(
                UserInfo.getInstance().token,
                newMobile, lang
            )
        )

    }

    @JvmStatic
    fun checkPayPwd(payPwd: String): Task {
        val checkPayPwdReq = CheckPayPwd()
        // The timestamp and uid travel inside the encrypted payload together with the hash.
        checkPayPwdReq.time = System.currentTimeMillis()
        checkPayPwdReq.uid = UserInfo.getInstance().uid
        // The plain password never leaves the device; only its PBKDF2 hash goes into the bean.
        checkPayPwdReq.pwd =
            PBKDF2.generateStorngPasswordHash(payPwd)

        val json = Gson().toJson(checkPayPwdReq)
        // The whole JSON, not just the hash, is encrypted, and the resulting string is the only
        // body passed to checkPwd.
        val encryptByPublicKey =
            RSASignUtils.encryptByPublicKey(UserInfo.getInstance().pubKey, json)

        return RequestSubscriber.obtainWithResult(
            NetServiceFactory.getUserApi()
                .checkPwd(UserInfo.getInstance().token, encryptByPublicKey)
        )

    }


    @JvmStatic
    fun confirmNewMobile(
        newCode: String,
        oldCode: String,
        phone: String,
        mobilePrefix: String
    ): Task {
        val confirmMobileBean = NewMobileCodeBean()
        // The old number's code is sent as code, the new number's as newCode.
        confirmMobileBean.code = oldCode
        confirmMobileBean.newCode = newCode
        confirmMobileBean.mobilePrefix = mobilePrefix
        // The prefix goes out twice, on its own and joined to the number. For example, prefix "63"
        // with phone "912" sends mobile "63912".
        confirmMobileBean.mobile = mobilePrefix + phone

        return RequestSubscriber.obtainWithResult(
            NetServiceFactory.getUserApi().confirmSmsNew(
                UserInfo.getInstance().token,
                confirmMobileBean
            )
        )
    }

    @JvmStatic
    fun confirmOldMobile(code: String): Task {
        // Sends only the old number's code; confirmNewMobile takes that code again alongside the
        // new one.
        return RequestSubscriber.obtainWithResult(
            NetServiceFactory.getUserApi().confirmsmsOld(
                UserInfo.getInstance().token,
                code
            )
        )
    }

    fun getHomeAds2(pageIndex: Int, key: String, pageSize: Int? = null): Task {
        return RequestSubscriber.obtainWithResult(
            NetServiceFactory.getUserApi().getHomeAds(
                UserInfo.getInstance().token,
                pageIndex,
                pageSize ?: 20,
                key
            )
        )
    }

    @JvmStatic
    fun getCardBags2(pageIndex: Int, group: String): Task {
        // The page size is fixed at 20, and no token is sent with this request.
        return RequestSubscriber.obtainWithResult(NetServiceFactory.getUserApi().getCardBags(pageIndex, 20, group))
    }


    fun getAgentChType(): String {
        return agentChType
    }

    fun getAgentEnType(): String {
        return agentEnType
    }

    //支持传递token
    @JvmStatic
    fun fetchUserInfo(
        paramToken: String?,
        saveUser: Boolean
    ): Task {
        // A null token means the one stored in UserInfo. Every response's data goes through
        // UserUtil.setUserInfo before the subscriber sees it, and the response itself is passed on
        // unchanged.
        return RequestSubscriber.obtainWithResult(
            NetServiceFactory.getUserApi()
                .getUserInfo(paramToken ?: UserInfo.getInstance().token, AppUtils.getAppVersionCode().toString())
                .map { t -> UserUtil.setUserInfo(
                    t.data as LoginOrRegisterData?,
                    JuanCashApplication.getInstance2()
                ); t }
        )
    }

    @JvmStatic
    fun getUserByCellphone(cellphone: String): Task {
        // Looks up a user by cellphone alone, without a session token.
        return RequestSubscriber.obtainWithResult(
            NetServiceFactory.getUserApi()
                .getUserInfoByCellphone(cellphone)
        )
    }

    /**
     * 获取app接口
     */
    @JvmStatic
    fun getAppVersion(): Task {
        // Sends the installed version code, the token and BaseApp.requestVersionType.
        return RequestSubscriber.obtainWithResult(
            NetServiceFactory.getUserApi().getVersion(
                AppUtils.getAppVersionCode(),
                UserInfo.getInstance().token,
                BaseApp.requestVersionType
            )
        )
    }


    /**
     * 初始化支付密码
     */
    @JvmStatic
    fun initPayPwd2(payPwd: String, token: String): Task {
        // The token comes from the caller rather than UserInfo, but the encryption key still comes
        // from UserInfo, so pubKey must already be present.
        val initPayPwdReq = InitPayPwdReq()
        initPayPwdReq.time = System.currentTimeMillis()
        // The code field is always this fixed literal, not a value supplied by the caller.
        initPayPwdReq.code = "111111"
        initPayPwdReq.pwd =
            PBKDF2.generateStorngPasswordHash(payPwd)

        val json = Gson().toJson(initPayPwdReq)
        val encryptByPublicKey =
            RSASignUtils.encryptByPublicKey(UserInfo.getInstance().pubKey, json)


        return RequestSubscriber.obtainWithResult(NetServiceFactory.getUserApi().initPayPwd(token, encryptByPublicKey))

    }

    /**
     * 退出登录接口
     */
    @JvmStatic
    fun logOut2(context: Context): Task {
        // The device is identified by its Android ID and Build.DEVICE; this method only sends the
        // request and clears nothing locally.
        val logoutBean = LogoutBean()
        logoutBean.deviceId = DeviceUtil.getAndroidID(context)
        logoutBean.deviceName = Build.DEVICE

        return RequestSubscriber.obtainWithResult(NetServiceFactory.getUserApi().logOut(UserInfo.getInstance().token, logoutBean))

    }

    /**
     * 登录
     */
    @JvmStatic
    fun loginOrRegister2(
        code: String,
        phone: String,
        mobilePrefix: String?,
        context: Context,
        userType: Int?
    ): Task {
        // The version is the app's version code converted to text.
        val loginOrRegister = LoginOrRegister()
        loginOrRegister.code = code
        loginOrRegister.deviceId = DeviceUtil.getAndroidID(context)
        loginOrRegister.deviceName = Build.DEVICE
        loginOrRegister.mobile = phone
        loginOrRegister.mobilePrefix = mobilePrefix
        loginOrRegister.version = AppUtils.getAppVersionCode().toString()
        // When userType is null, the field keeps whatever default LoginOrRegister gives it.
        if (userType != null) {
            loginOrRegister.userType = userType
        }

        return RequestSubscriber.obtainWithResult(NetServiceFactory.getUserApi().loginOrRegister(loginOrRegister))

    }


    /**
     * 用户信息修改
     */
    @JvmStatic
    fun putUserInfo2(basicInfo: UserBasicInfo, token: String? = null): Task {
        // An empty token is treated like null, so putUserInfo2(info, "") falls back to the stored
        // token.
        return RequestSubscriber.obtainWithResult(
            NetServiceFactory.getUserApi().putUserInfo(
                if (token.isNullOrEmpty()) UserInfo.getInstance().token else token,
                basicInfo
            )
        )
    }




    //领取红包
    @JvmStatic
    fun receiveRedPacket2(receiveId: Long): Task {
        // The token travels inside the params bean rather than as a separate argument, unlike most
        // calls here.
        val packetParams = ReceiveRedPacketParams()
        packetParams.setReceiveId(receiveId)
        packetParams.setToken(UserInfo.getInstance().token)

        return RequestSubscriber.obtainWithResult(NetServiceFactory.getUserApi().receiveRedPacket(packetParams))
    }

    //发送短信验证码
    @JvmStatic
    fun sendSms2(sendSms: SendSms): Task {
        // The SendSms bean is sent exactly as the caller built it, with no token added.
        return RequestSubscriber.obtainWithResult(NetServiceFactory.getUserApi().sendSms(sendSms))
    }

    /**
     * 发送验证码到新手机
     */
    @JvmStatic
    fun sendSmsToNewMobile(newMobile: String): Task {
        // Asks the server to send a code to the new number; confirmNewMobile later submits that
        // code as newCode.
        return RequestSubscriber.obtainWithResult(
            NetServiceFactory.getUserApi().sendsmsToNew(
                UserInfo.getInstance().token,
                newMobile
            )
        )
    }

    /**
     * 发送验证码到旧手机
     */
    @JvmStatic
    fun sendSmsToOldMobile(): Task {
        // Only the token is needed, since the server picks the old number for the current session.
        return RequestSubscriber.obtainWithResult(
            NetServiceFactory.getUserApi().sendsmsToOld(UserInfo.getInstance().token)
        )
    }


    /**     * 极速支付开关     */
    @JvmStatic
    fun setQuickPwd2(quickPwd: QuickPwd): Task {
        // The QuickPwd bean goes out as given, neither hashed nor encrypted like the pay-password
        // requests.
        return RequestSubscriber.obtainWithResult(
            NetServiceFactory.getUserApi().setQuickPwd(
                UserInfo.getInstance().token,
                quickPwd
            )
        )

    }


    /**
     * 发送账号申请
     */
    @JvmStatic
    fun submitRetrieveAccountApply(retrieveAccountBean: AccoutRequestApply): Task {
        // Sent without a session token, taking the application bean as built by the caller.
        return RequestSubscriber.obtainWithResult(
            NetServiceFactory.getUserApi()
                .submitRettieveAccountApply(retrieveAccountBean)
        )
    }


    /**
     * 修改支付密码
     */
    @JvmStatic
    fun updatePayPwd2(newPwd: String, oldPwd: String): Task {
        // Old and new passwords are hashed separately, then both hashes are encrypted together
        // with the timestamp in one payload.
        val updatePayPwd = UpdatePayPwd()
        updatePayPwd.pwd = PBKDF2.generateStorngPasswordHash(newPwd)
        updatePayPwd.oldPwd = PBKDF2.generateStorngPasswordHash(oldPwd)
        updatePayPwd.time = System.currentTimeMillis()

        val json = Gson().toJson(updatePayPwd)
        val encryptByPublicKey =
            RSASignUtils.encryptByPublicKey(UserInfo.getInstance().pubKey, json)

        return RequestSubscriber.obtainWithResult(NetServiceFactory.getUserApi().updatePayPwd(UserInfo.getInstance().token, encryptByPublicKey))
    }


    /**
     * 上传头像
     */
    fun uploadHead2(file: File): Task {
        // The part is always labelled image/jpeg and sent under form field "file" with the file's
        // own name, through getUserApi2 rather than getUserApi.
        val requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file)
        val part = MultipartBody.Part.createFormData("file", file.getName(), requestBody)

        return RequestSubscriber.obtainWithResult(
            NetServiceFactory.getUserApi2().uploadHead(
                UserInfo.getInstance().token,
                part
            )
        )
    }

}
