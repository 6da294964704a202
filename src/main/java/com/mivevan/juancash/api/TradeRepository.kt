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

/**
 * 转账/交易/提现相关
 */
object TradeRepository {
    /// atm提现手续费
    fun getAtmFee(amount: Double?): Task {
        val withdrawFee = WithdrawFee()
        withdrawFee.withdrawAmount = amount
        return RequestSubscriber.obtainWithResult(
            NetServiceFactory.getTradeApi()
                .atmFee(UserInfo.getInstance().token, withdrawFee)
        )
    }

    /// 最小提现值
    private fun saveMinLimit(t: Result<*>): Result<*> {
        // Only successful results are cached, and their data is cast to MinLimitAmount, so a
        // success must carry that type.
        if (t.success) {
            TradeCacheHelp.saveMinLimit(t.data as MinLimitAmount)
        }
        return t
    }

    fun getMinLimit(): Task {
        return RequestSubscriber.obtainWithResult(
            NetServiceFactory.getTradeApi()
                .getMinWithdrawAmount(UserInfo.getInstance().token).map(object :
                    io.reactivex.functions.Function<Result<*>, Result<*>> {
                    // Caching runs inside map, so the cache is updated before the subscriber sees
                    // the result.
                    override fun apply(finaResult: Result<*>): Result<*> {
                        return saveMinLimit(finaResult)
                    }
                })
        )
    }

    /// 银行卡提现
    fun transferToBankCard(withdraw: WithdrawBankReq): Task {
        return RequestSubscriber.obtainWithResult(
            NetServiceFactory.getTradeApi()
                .transfer2BankCard(UserInfo.getInstance().token, withdraw)
        )
    }

    /// 银行卡提现手续费
    fun transferFee2(amount: Double, bankCardNo: String): Task {
        // Unlike getAtmFee, this fee depends on the target card number as well as the amount.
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
        // The same timestamp is sent as the request time and used to derive payPwd. Both must come
        // from this one value.
        val now = System.currentTimeMillis()
        val creditCard = CreditCardReq()
        // The raw card number is RSA-encrypted with the current user's public key. Only the
        // encrypted form is placed in the request.
        val cardNo: String? =
            RSASignUtils.encryptByPublicKey(UserInfo.getInstance().pubKey, card?.realNum)
        val payPwd: String = EncryptUtil.getPayPwd(pwd, now)
        creditCard.accountNum = cardNo
        creditCard.city = card?.city
        creditCard.country = card?.country
        creditCard.email = card?.email
        // With no card, the expiry month and year default to 0 and firstName to an empty string.
        // The other fields stay null.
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

}
