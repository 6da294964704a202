/*
 * Groups the trade API calls for withdrawals, card top-ups, EMQ and B2B remittance, coupons,
 * agents, QR payments and account groups, and each call returns a Task built by RequestSubscriber.
 * A few methods also shape data. getMinLimit caches the minimum withdrawal amount.
 * PayeeParamMapper and ParameterListMapper rewrite parameter lists through
 * resolveBranchParameters, which also sets the shared RemittanceConfigUtils.selectedCountry.
 * getRebateRecords builds its result locally without a request. Methods that take a pay password
 * derive it from the password plus the current time and send that same time with the request.
 */
package com.mivevan.juancash.api

import com.zeus.framwork.callback.Task
import com.mivevan.juancash.bean.Result
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.card.CreditCardReq
import com.mivevan.juancash.bean.card.MinLimitAmount
import com.mivevan.juancash.bean.card.WithdrawBankReq
import com.mivevan.juancash.bean.card.creditcard.CreditCard
import com.mivevan.juancash.bean.withdraw.WithdrawFee
import com.mivevan.juancash.net.rx.RequestSubscriber
import com.mivevan.juancash.util.RSASignUtils
import com.mivevan.juancash.util.encypt.EncryptUtil
import com.mivevan.juancash.util.help.cache.TradeCacheHelp
import com.mivevan.juancash.util.net.NetServiceFactory
import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.mivevan.juancash.bean.common.pload.PageData
import com.mivevan.juancash.bean.emq.PayeeParams
import com.mivevan.juancash.bean.emq.RequestPayRecordParams
import com.mivevan.juancash.bean.emq.create.EmqPayParams
import com.mivevan.juancash.bean.emq.create.TransferReqBean
import com.mivevan.juancash.bean.emq.payee.Payee
import com.mivevan.juancash.bean.emqb2b.CreateB2BOrderParams
import com.mivevan.juancash.bean.emqb2b.EmqPayeeListRequestBody
import com.mivevan.juancash.bean.emqb2b.ParameterFillInfo
import com.mivevan.juancash.ui.module.emq.RemittanceConfigUtils
import com.mivevan.juancash.util.ToastUtils
import io.reactivex.functions.Function
import com.blankj.utilcode.util.AppUtils
import com.mivevan.juancash.bean.CreateReceiptQRcodeBean
import com.mivevan.juancash.bean.ReceiveQRcodeBean
import com.mivevan.juancash.bean.RechargeBean
import com.mivevan.juancash.bean.RequestHistoryBean
import com.mivevan.juancash.bean.agent.AgentRecord
import com.mivevan.juancash.bean.agent.PageBody
import com.mivevan.juancash.bean.agent.UserRebate
import com.mivevan.juancash.bean.card.BankCard
import com.mivevan.juancash.bean.card.BankReq
import com.mivevan.juancash.bean.charge.recharge.ListUnuseCardReq
import com.mivevan.juancash.bean.dragon.DragonPayParams
import com.mivevan.juancash.bean.pages.dpay.DWithdrawFeeRequestV3
import com.mivevan.juancash.bean.pay.agent.AgentPay
import com.mivevan.juancash.bean.pay.wx.WxPayRequest
import com.mivevan.juancash.bean.payV3.CreateBillOrderReq
import com.mivevan.juancash.bean.payV3.CreateBillOrderReqNew
import com.mivevan.juancash.bean.request.SElevenChargeReq
import com.mivevan.juancash.bean.resp.qrcode.QrcodePayBean
import com.mivevan.juancash.bean.trade.transfer.LastTrasactionRequestBody
import com.mivevan.juancash.bean.withdraw.AtmWithdrawX
import com.mivevan.juancash.bean.withdraw.StoreQrReq
import com.mivevan.juancash.util.encypt.Md5Utils
import com.mivevan.juancash.util.json.FastJsonUtils
import com.mivevan.juancash.util.time.QmkjTimeUtils
import io.reactivex.Observable
import java.util.HashMap

/**
 * 转账/交易/提现相关
 *
 * Stateless singleton. Each method builds one request and wraps its Observable into a Task through
 * RequestSubscriber. Where a token or uid is used, it is read from UserInfo at call time, not
 * cached here.
 */
object TradeRepository {
    /**
     * Returns the object itself, giving callers an instance-style handle to the same singleton.
     */
    val instance get() = this

    /// atm提现手续费
    fun getAtmFee(amount: Double?): Task {
        // The amount may be null and is copied as it is into the fee request.
        val withdrawFee = WithdrawFee()
        withdrawFee.withdrawAmount = amount
        return RequestSubscriber.obtainWithResult(
            NetServiceFactory.getTradeApi()
                .atmFee(UserInfo.getInstance().token, withdrawFee)
        )
    }

    /// 最小提现值
    private fun saveMinLimit(t: Result<*>): Result<*> {
        // Only successful results are cached; on success the data is cast to MinLimitAmount, so it
        // must be of that type.
        if (t.success) {
            TradeCacheHelp.saveMinLimit(t.data as MinLimitAmount)
        }
        return t
    }

    fun getMinLimit(): Task {
        // The map step runs on each emitted result before it reaches RequestSubscriber, so the
        // cache is updated before the caller's Task sees the response.
        return RequestSubscriber.obtainWithResult(
            NetServiceFactory.getTradeApi()
                .getMinWithdrawAmount(UserInfo.getInstance().token).map(object :
                    io.reactivex.functions.Function<Result<*>, Result<*>> {
                    override fun apply(finaResult: Result<*>): Result<*> {
                        return saveMinLimit(finaResult)
                    }
                })
        )
    }

    /// 银行卡提现
    fun transferToBankCard(withdraw: WithdrawBankReq): Task {
        // The withdrawal request is sent exactly as the caller built it, alongside the current
        // token.
        return RequestSubscriber.obtainWithResult(
            NetServiceFactory.getTradeApi()
                .transfer2BankCard(UserInfo.getInstance().token, withdraw)
        )
    }

    /// 银行卡提现手续费
    fun transferFee2(amount: Double, bankCardNo: String): Task {
        // Both the amount and the target card number go into the fee request.
        val withdrawFee = WithdrawFee()
        withdrawFee.withdrawAmount = amount
        withdrawFee.bankCardNo = bankCardNo
        return RequestSubscriber.obtainWithResult(
            NetServiceFactory.getTradeApi()
                .transferFee(UserInfo.getInstance().token, withdrawFee)
        )
    }

    /// 信用卡充值
    fun creditRecharge2(card: CreditCard?, amount: Double, pwd: String): Task {
        // The same now value is used for the pay-password derivation and the request time, keeping
        // the two identical.
        val now = System.currentTimeMillis()
        val creditCard = CreditCardReq()
        // Only the card number is encrypted, with the user's public key; the other card fields are
        // sent as plain values.
        val cardNo: String? =
            RSASignUtils.encryptByPublicKey(UserInfo.getInstance().pubKey, card?.realNum)
        val payPwd: String = EncryptUtil.getPayPwd(pwd, now)
        creditCard.accountNum = cardNo
        creditCard.city = card?.city
        creditCard.country = card?.country
        creditCard.email = card?.email
        // When card is null, expiry month and year default to 0 and first name to an empty string;
        // the remaining card fields stay null.
        creditCard.expirationMonth = card?.expirationMonth ?: 0
        creditCard.expirationYear = card?.expirationYear ?: 0
        creditCard.firstName = card?.firstName ?: ""
        creditCard.lastName = card?.lastName
        creditCard.postalCode = card?.postalCode
        creditCard.state = card?.state
        creditCard.street1 = card?.street1 ?: null
        creditCard.rechargeAmount = amount
        creditCard.time = now
        creditCard.payPwd = payPwd
        return RequestSubscriber.obtainWithResult(
            NetServiceFactory.getTradeApi().creditRecharge(UserInfo.getInstance().token, creditCard)
        )
    }



    // region B2B相关操作
    //获取B2B配置
    fun getB2bConfig(key: String): Task {
        // The key is sent as the only argument, and the configuration returned is the server's
        // reply for that key.
        return RequestSubscriber
            .obtainWithResult(NetServiceFactory.getTradeApi().getB2BConfit(key))
    }

    //获取B2B收款账户列表
    fun getB2bPayList(payeeListRequestBody: EmqPayeeListRequestBody): Task {
        return RequestSubscriber
            .obtainWithResult(NetServiceFactory.getTradeApi().getB2BPayList(payeeListRequestBody))
    }

    //获取B2B汇款人信息
    fun getB2bRemitter(recipientCountry: String, recipientType: String): Task {
        return RequestSubscriber
            .obtainWithResult(NetServiceFactory.getTradeApi().getB2BRemitter(recipientCountry, recipientType))
    }

    //创建B2B订单接口
    fun createB2bOrder2(params: CreateB2BOrderParams): Task {
        return RequestSubscriber
            .obtainWithResult(NetServiceFactory.getTradeApi().createB2bOrder(params))
    }
    // endregion

    // region EMQ通用接口
    //添加B2B汇款人接口
    fun addB2bRemitter2(params: JSONObject): Task {
        // The JSON object goes to the API unchanged, so it must already hold every field the
        // server expects.
        return RequestSubscriber.obtainWithResult(NetServiceFactory.getTradeApi()
            .addB2bRemitter(params))
    }
    fun addB2bPayee2(params: JSONObject?): Task{
        return RequestSubscriber.obtainWithResult(NetServiceFactory.getTradeApi()
            .addB2bPayee(params))
    }

    //更新收款人信息接口
    fun updatePayeeInfo2(payee: HashMap<String, Any>?): Task {
        // A null payee map is replaced with an empty HashMap, so a map is always passed to the
        // API.
        return RequestSubscriber.obtainWithResult(
            NetServiceFactory.getTradeApi().updatePayeeInfo(payee ?: HashMap())
        )
    }

    /**
     * All four filters are nullable and passed through as given.
     */
    fun getSampleParameters(
        country: String?,
        segment: String?,
        type: String?,
        sourceOrDestination: String?
    ): Task {
        return RequestSubscriber.obtainWithResult(
            NetServiceFactory.getTradeApi().getSample(country, segment, type, sourceOrDestination)
        )
    }
    // endregion

    // region EMQ订单相关接口
    //创建emq订单
    fun createEmqOrder2(
        couponCode: String,
        transferReqBean: TransferReqBean,
        isJump: Boolean?
    ): Task {
        // couponCode is sent as given. delayKyc is set only when isJump is true; for null or false
        // the field keeps EmqPayParams' default.
        val params = EmqPayParams()
        params.couponCode = couponCode
        if (isJump != null && isJump) {
            params.delayKyc = isJump
        }
        params.transferReq = transferReqBean
        return RequestSubscriber.obtainWithResult(
            NetServiceFactory.getTradeApi().createEmqOrder(params)
        )
    }

    //查询对应的汇款类型
    fun getRemittanceType(segment: String): Task {
        return RequestSubscriber.obtainWithResult(
            NetServiceFactory.getTradeApi().getRemitanceType(segment)
        )
    }

    //获取汇款人信息
    fun getRemitterInfo(recipientCountry: String, recipientType: String): Task {
        return RequestSubscriber.obtainWithResult(
            NetServiceFactory.getTradeApi().getRemitterInfo(recipientCountry, recipientType)
        )
    }

    /**
     * 是否是首次通过emq的转账
     * @param segment String
     */
    fun isEmqFirst(segment: String): Task {
        return RequestSubscriber.obtainWithResult(
            NetServiceFactory.getTradeApi().emqIsFirst(segment)
        )
    }
    // endregion

    // region EMQ收款信息相关
    //获取收款账户列表
    fun getPayees(payeeParams: PayeeParams): Task {
        // Each page of payees passes through PayeeParamMapper before the Task sees it, so branch
        // entries are already merged into the bank entry.
        return RequestSubscriber.obtainWithResult(
            NetServiceFactory.getTradeApi().getPayees(payeeParams)
                .map(PayeeParamMapper())
        )
    }


    //获取emq收款人所需的输入参数列表
    fun getEmqParameter(
        remitterId: Long,
        sourceOrDestination: String,
        showValue: Boolean? = null
    ): Task {
        val emqParameter = NetServiceFactory.getTradeApi()
            .getEmqParameter(remitterId, sourceOrDestination)
        // Only showValue true runs ParameterListMapper, which takes the branch from selectValue;
        // null or false returns the server list untouched.
        val observer = if (showValue != null && showValue) {
            emqParameter.map(ParameterListMapper())
        } else {
            emqParameter
        }
        return RequestSubscriber.obtainWithResult(observer)
    }
    // endregion

    //添加EMQ发款人
    fun addRemitter2(remitter: HashMap<String, Any>?): Task {
        // As with updatePayeeInfo2, a null map is swapped for an empty one.
        return RequestSubscriber.obtainWithResult(
            NetServiceFactory.getTradeApi().addRemitter(
                remitter
                    ?: HashMap<String, Any>()
            )
        )
    }

    /**
     * 获取emq已有的收款人列表
     */
    fun getEmqUserList2(params: RequestPayRecordParams): Task {
        return RequestSubscriber.obtainWithResult(
            NetServiceFactory.getTradeApi().getEmqUserList(params)
        )
    }

    // region 数据处理
    /**
     * 校验收款账户录入的必填参数
     * @param list List<ParameterFillInfo>
     * @return Boolean
     */
    fun validateRequiredParameters(context: Context, list: List<ParameterFillInfo>): Boolean {
        // Item flag 0 marks a required field. The method returns true only when the loop reaches
        // the last item without meeting an empty required value. The first empty one shows its tip
        // and stops the loop, and an empty list returns false. Example: flags [0,1,0] with values
        // ["a","",""] toasts the third item's tip and returns false.
        var canSubmit = false
        for (index in list.indices) {
            val item = list[index]
            if (item.flag == 0) {
                if (TextUtils.isEmpty(item.parameterValue)) {
                    showToast(context, item.parameterTips ?: "")
                    break
                } else {
                    if (index == list.size - 1) {
                        canSubmit = true
                    }
                }
            } else if (index == list.size - 1) {
                canSubmit = true
            }
        }
        return canSubmit
    }

    //校验必填字段的提交
    fun validateParameterList(context: Context, list: List<ParameterFillInfo>): Boolean {
        // Uses the same rule as validateRequiredParameters. Example: flags [1,0] with values
        // ["","x"] returns true, because the last item is reached with its required value filled.
        var valid = false
        for (index in list.indices) {
            val item = list[index]
            if (item.flag == 0) {
                if (TextUtils.isEmpty(item.parameterValue)) {
                    showToast(context, item.parameterTips ?: "")
                    break
                } else {
                    if (index == list.size - 1) valid = true
                }
            } else if (index == list.size - 1) valid = true
        }
        return valid
    }

    //解析接口返回的参数列表
    private fun resolveBranchParameters(allParameter: MutableList<ParameterFillInfo>, fromRemittance: Boolean) {
        // The first pass removes every item whose parameter is "branch" and keeps the value of the
        // last one found. Removal goes through the iterator so that the list can change during the
        // walk.
        val iterator = allParameter.iterator()
        var branch = ""
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item.parameter == "branch") {
                iterator.remove()
                // On the remittance path the branch is taken from selectValue, otherwise from
                // parameterValue; a null value keeps the branch found earlier.
                branch = if (fromRemittance) {
                    item.selectValue ?: branch
                } else {
                    item.parameterValue ?: branch
                }
            }
        }
        // In the second pass, every item with a non-blank selectValue overwrites
        // RemittanceConfigUtils.selectedCountry, so the last such item wins. The bank item then
        // receives the branch in extrasValue. Example: [bank, branch with value X] becomes [bank
        // with extrasValue X].
        allParameter.forEachIndexed { index, info ->
            //设置汇款国家
            if (!info.selectValue.isNullOrBlank()) {//选择汇款国家
                RemittanceConfigUtils.selectedCountry = info.selectValue
            }
            //将支行的值设置到银行中
            if (info.parameter == "bank" && branch.isNotBlank()) {
                info.extrasValue = branch
            }
        }
    }

    //显示必填字段提示
    private fun showToast(context: Context, content: String) {
        // All validation tips go through this one method, so both validators show them the same
        // way.
        ToastUtils.makeText2(context, content)
    }

    /**
     * 解析收款账户列表
     */
    class PayeeParamMapper : Function<Result<PageData<Payee>>, Result<PageData<Payee>>> {
        /**
         * Edits each payee's parameterShow list in place, so the result returned is the same
         * object with its parameters already merged.
         */
        override fun apply(dataResult: Result<PageData<Payee>>): Result<PageData<Payee>> {
            val pageData = dataResult.data
            if (pageData != null) {
                val payees = pageData.list
                // Null or empty pages and payees without parameters are passed through unchanged.
                if (payees != null && payees.size > 0) {
                    for (py in payees) {
                        val parameters = py.parameterShow
                        if (parameters != null && parameters.size > 0) {
                            resolveBranchParameters(parameters, false)
                        }
                        py.parameterShow = parameters
                    }
                }
            }
            return dataResult
        }
    }

    /**
     * 参数列表Mapper
     */
    class ParameterListMapper : Function<Result<List<ParameterFillInfo>>, Result<List<ParameterFillInfo>>> {
        override fun apply(result: Result<List<ParameterFillInfo>>): Result<List<ParameterFillInfo>> {
            val data = result.data
            // Copies the data into a new ArrayList before resolving, because
            // resolveBranchParameters removes items; the copy then replaces result.data. An empty
            // list is returned as it is.
            if (data.isNotEmpty()) {
                val params = ArrayList<ParameterFillInfo>()
                params.addAll(data)
                resolveBranchParameters(params, true)
                result.data = params
            }
            return result
        }
    }
    //endregion

    fun getGroupAndBillAccountList2(): Task {
        // From here on, requests are wrapped with fromObservable rather than obtainWithResult.
        return RequestSubscriber.fromObservable(NetServiceFactory.getTradeApi().getGroupAndBillAccountList())
    }

    fun getLastTransaction2(lastTrasactionRequestBody: LastTrasactionRequestBody): Task {
        return RequestSubscriber.fromObservable(NetServiceFactory.getTradeApi().getLastTransaction(lastTrasactionRequestBody))
    }

    fun getMyBanks2(): Task {
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi().getMyBanks(UserInfo.getInstance().token)
        )
    }

    fun getAgentNewUsers(
        pageNum: Int,
    ): Task {
        // Always requests 20 per page; only pageNum comes from the caller.
        val body = PageBody()
        body.pageNum = pageNum
        body.pageSize = 20
        return RequestSubscriber.fromObservable(NetServiceFactory.getTradeApi().getAgentNewUser(body))
    }

    fun getPayRecords2(): Task {
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi().getPayRecords(UserInfo.getInstance().token)
        )
    }


    fun getProjectTypes2(platform: Int): Task {
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi()
                .getProjectTypes(UserInfo.getInstance().token, platform)
        )
    }


    fun getReceiptQRcode2(url: String): Task {
        // The scanned url is wrapped in a ReceiveQRcodeBean and sent with the current token.
        val receiveQRcodeBean = ReceiveQRcodeBean()
        receiveQRcodeBean.url = url
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi()
                .getReceiptQRcode(UserInfo.getInstance().token, receiveQRcodeBean)
        )
    }

    fun getAllRates2(): Task {
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi()
                .getAllRates(UserInfo.getInstance().token)
        )
    }


    fun getSelectCouponList2(
        shopId: Long,
        businessType: String,
        amount: Double,
    ): Task {
        // The shop, business type and amount are sent as given to get the coupons that can be
        // selected.
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi().getSelectCouponList(shopId, businessType, amount)
        )
    }

    fun getShopList2(
        latitude: Double,
        longitude: Double,
        tamount: Double?,
    ): Task {

        // A null tamount is sent as 0.0.
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi()
                .getShopList(UserInfo.getInstance().token, latitude, longitude, tamount ?: 0.0)
        )
    }

    fun getQrCode2(codeId: Long): Task {
        // The code id is set through the bean's setter and sent with the current token.
        val storeQrReq = StoreQrReq()
        storeQrReq.setCodeId(codeId)
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi()
                .getQrCode(UserInfo.getInstance().token, storeQrReq)
        )
    }


    fun getSubAgents(pageNum: Int): Task {
        // Like getAgentNewUsers, this fixes the page size at 20.
        val body = PageBody()
        body.pageNum = pageNum
        body.pageSize = 20
        return RequestSubscriber.fromObservable(NetServiceFactory.getTradeApi().getSubAgent(body))
    }

    fun getUnusedCards2(pageNum: Int): Task {
        val listUnuseCardReq = ListUnuseCardReq()
        listUnuseCardReq.uid = UserInfo.getInstance().uid
        // Each call fetches one page of at most
        // 20 unused cards for the current uid.
        listUnuseCardReq.pageNum = pageNum
        listUnuseCardReq.pageSize = 20
       return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi().getUnusedRecharges(listUnuseCardReq))
    }

    fun tradeVoucher2(orderId: Long): Task {
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi().tradeVoucher(orderId)
        )
    }

    fun payVerify2(str: String): Task {
        // str must be JSON text for an object; it is parsed here and sent as a JSONObject.
        val itemJSONObj: JSONObject = FastJsonUtils.fromJson(str, JSONObject::class.java)
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi().payVerify(itemJSONObj)
        )
    }

    fun sElevenCharge(amount: Double): Task {
        val seleven = SElevenChargeReq()
        seleven.amount = (amount)
        // The request carries only the amount and the current time, with the token passed
        // separately.
        seleven.time = System.currentTimeMillis()

        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi()
                .SElevenCharge(UserInfo.getInstance().token, seleven)
        )
    }

    fun getOrderDetailed(goodsOrderId: Long): Task {
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi().getOrderDetailedNew(goodsOrderId)
        )
    }

    fun getTradeList(historyBean: RequestHistoryBean): Task {
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi()
                .tradeList(UserInfo.getInstance().token, historyBean)
        )
    }

    fun transferByQrcode(
        money: String,
        remark: String,
        result: String,
        passContent: String,
        scenes: String?,
    ): Task {
        val qrcodePayBean = QrcodePayBean()
        qrcodePayBean.money = (money.toDouble())
        val map: MutableMap<String, Any> = HashMap()
        // This time value feeds both payPwd and qrcodePayBean.time, as in the other password
        // flows.
        val time = System.currentTimeMillis()
        val payPwd: String = EncryptUtil.getPayPwd(passContent, time)
        map["remark"] = remark

        // The supplement map always holds remark, and the Scenes key is added only when scenes is
        // non-null.
        if (scenes != null) {
            map["Scenes"] = scenes
        }
        qrcodePayBean.supplement = map
        qrcodePayBean.time = time
        qrcodePayBean.payPwd = payPwd
        qrcodePayBean.url = result
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi()
                .transferByQRcode(UserInfo.getInstance().token, qrcodePayBean)
        )
    }

    fun updateAccountGroup2(accountGroupName: String?, accountGroupId: Long?): Task {
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi()
                .updateAccountGroup(accountGroupName, accountGroupId)
        )
    }

    fun addAccountGroup2(accountGroupName: String?): Task {
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi().addAccountGroup(accountGroupName)
        )
    }

    fun atmWithdraw2(atmWithdraw: AtmWithdrawX?): Task {
        // A null argument is replaced by a new empty AtmWithdrawX.
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi()
                .atmWithdraw(UserInfo.getInstance().token, atmWithdraw?: AtmWithdrawX())
        )
    }

    fun addBankCard2(addBank: BankCard): Task {
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi()
                .addBankCard(UserInfo.getInstance().token, addBank)
        )
    }

    fun addCreditCard2(creditCard: CreditCard): Task {
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi()
                .addCreditCard(UserInfo.getInstance().token, creditCard)
        )
    }

    fun beAgent(inviteCode: String): Task {
        val pay = AgentPay()
        // A blank invite code is replaced with a single space, so the field sent is never empty.
        pay.invideCode = (if (inviteCode.isBlank()) " " else inviteCode)

        return RequestSubscriber.fromObservable(NetServiceFactory.getTradeApi().beAgant(pay))
    }

    fun billOrderCreateNew2(createBillOrderReq: CreateBillOrderReqNew): Task {
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi().billOrderCreateNew(
                createBillOrderReq
            )
        )
    }

    fun bindCoupon2(code: String): Task {
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi().bindCoupon(code)
        )
    }

    fun cancelPay2(businessType: String, outTradeNo: String): Task  {
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi().cancelPay(businessType, outTradeNo)
        )
    }

    fun cardRecharge2(
        cardId: String,
        password: String
    ): Task {
        val bean = RechargeBean()
        // time and uid are each read once, so the hash and the plain fields sent next to it agree.
        val time = System.currentTimeMillis()
        val uid = UserInfo.getInstance().uid
        bean.cardId = (cardId)
        // signature: md5(uid + cardId + time + md5(password))
        bean.pwd = (Md5Utils.md5("$uid$cardId$time${Md5Utils.md5(password)}"))
        bean.time = (time)
        bean.uid  = (uid)
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi()
                .cardRecharge(UserInfo.getInstance().token, bean)
        )
    }


    fun checkPassword2(password: String): Task  {
        val time = System.currentTimeMillis()
        // Both the derived payPwd and the time used to derive it are sent.
        val payPwd: String = EncryptUtil.getPayPwd(password, time)
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi().checkPassword(payPwd, time)
        )
    }

    fun createBillOrder2(createBillOrderReq: CreateBillOrderReq): Task {
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi().createBillOrder(createBillOrderReq)
        )
    }

    fun createDragonOrder2(dragonPayParams: DragonPayParams): Task {
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi().createDragonOrder(dragonPayParams)
        )
    }


    fun deleteBankCard(cardId: Long, password: String): Task {
        val time = System.currentTimeMillis()
        // As in checkPassword2, the password is derived with the current time, and that time is
        // sent with it.
        val payPwd: String = EncryptUtil.getPayPwd(password, time)
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi()
                .deleteBankCardNew(cardId, payPwd, time)
        )
    }

    fun deleteCreditCard(cardId: Long, password: String): Task  {
        val time = System.currentTimeMillis()
        // Same derivation as deleteBankCard, using the credit-card endpoint.
        val payPwd: String = EncryptUtil.getPayPwd(password, time)
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi()
                .deleteCreditCardNew(cardId, payPwd, time)
        )
    }

    fun deleteUserAccountGroup2(accountGroupId: Int): Task  {
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi().deleteUserAccountGroup(accountGroupId)
        )
    }

    fun deleteUserBillAccount2(billAccountId: Int): Task {
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi()
                .deleteUserBillAccount(billAccountId)
        )
    }

    fun forwardVerify2(str: String): Task  {
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi()
                .forwardVerify(str)
        )
    }

    fun createReceiptQrcode(amount: String, receiptCodeType: Int, reason: String): Task  {
        val bean = CreateReceiptQRcodeBean()
        // amount must parse as a Double. The app's version code is added to the bean as a string.
        bean.money = (amount.toDouble())
        bean.remarks = (reason)
        bean.type = (receiptCodeType)
        bean.uid = (UserInfo.getInstance().uid)
        bean.version = (AppUtils.getAppVersionCode().toString())
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi()
                .createReceiptQRcode(UserInfo.getInstance().token, bean)
        )
    }


    fun getAccountGroupList2(): Task  {
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi()
                .getAccountGroupList()
        )
    }

    // Builds a single-entry rebate page locally from the given record
    fun getRebateRecords(record: AgentRecord?, typeName: String): Task  {
        // No request is made. The record becomes one UserRebate wrapped in a successful Result
        // with code 0 and emitted through Observable.just, so callers handle it like a server
        // reply. A null record passes 0 to the time formatter and gives amount 0.0.
        val list = arrayListOf<UserRebate>()
        val rebate = UserRebate()
        rebate.createTime=(QmkjTimeUtils.getFullTime(record?.createTime?:0L))
        rebate.amount=((record?.giveInvider ?: 0).toDouble())
        rebate.businessTypeName=(typeName)
        list.add(rebate)
        val result = Result<PageData<UserRebate>?>()
        result.code= 0;
        result.success= true;
        val data = PageData<UserRebate>()
        data.setList(list)
        result.data =(data)
        return RequestSubscriber.fromObservable(Observable.just(result))
    }

    fun getBanks2(withdrawAmount: Double?): Task  {
        // withdrawAmount is set only when non-null, otherwise BankReq keeps its default.
        val bankReq  = BankReq().apply {
            if (withdrawAmount!=null){
                this.withdrawAmount = withdrawAmount
            }
        }
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi().getBanks(bankReq)
        )
    }

    fun getBillAccountPage2(pageNum: Int?, pageSize: Int?): Task  {
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi()
                .getBillAccountPage(pageNum, pageSize)
        )
    }

    fun getCommissionRecords(invideId: Long, pageNum: Int): Task  {
        // The page size is fixed at 20 for commission records.
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi()
                .getCommissionRecord(invideId, pageNum, 20)
        )
    }

    fun getCouponList2(status: Int, pageNum: Int): Task  {
        // Coupons are filtered by status, 20 per page.
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi().getCouponList(status, pageNum, 20)
        )
    }

    fun getCreditCards2(): Task  {
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi()
                .getCreditCards(UserInfo.getInstance().token)
        )
    }

    fun getDragonFee2(productId: Long, withdrawAmount: Double, channelCode: String): Task  {
        val dWithdrawFeeRequestV3 = DWithdrawFeeRequestV3()
        // The amount is set through the setter, and productId and channelCode through properties;
        // all three go into one fee request.
        dWithdrawFeeRequestV3.setWithdrawAmount(withdrawAmount)
        dWithdrawFeeRequestV3.productId = (productId)
        dWithdrawFeeRequestV3.channelCode = (channelCode);
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi()
                .getDragonFee(dWithdrawFeeRequestV3)
        )
    }

    fun getEffectCouponCount2(businessType: String): Task {
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi()
                .getEffectCouponCount(businessType)
        )
    }

    @JvmStatic
    fun getPhoneCode2(): Task  {
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi().getPhoneCode(UserInfo.getInstance().token)
        )
    }

    @JvmStatic
    fun getPhoneProductList(
        phoneNumber: String,
        platform: Int,
        vendor: String,
    ): Task {
        // The phone number, platform and vendor are passed straight through to the product lookup.
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi()
                .getPhoneProductListV19(phoneNumber, platform, vendor)
        )
    }

    @JvmStatic
    fun getPhoneApplies2(proItem: String): Task {
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi()
                .getPhoneApplies(UserInfo.getInstance().token, proItem)
        )
    }

    @JvmStatic
    fun getProjectItemAndParamById(id: Long): Task {
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi()
                .getPorjectItemAndParamById(UserInfo.getInstance().token, id)
        )
    }

    @JvmStatic
    fun getAppliesNew2(key: String): Task {
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi()
                .getAppliesNew(UserInfo.getInstance().token, key)
        )
    }

    @JvmStatic
    fun qrTransfer(url: String, amount: Double): Task {
        val wxPayRequest = WxPayRequest()
        wxPayRequest.url = url
        // payType is always "app"; only url and money come from the caller.
        wxPayRequest.payType = "app"
        wxPayRequest.money = (amount)

        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi()
                .qrTransferOrder(UserInfo.getInstance().token, wxPayRequest))
    }
}
