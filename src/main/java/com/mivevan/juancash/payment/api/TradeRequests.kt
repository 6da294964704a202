/*
 * Groups the trade, open-platform and card network calls in one singleton. Each method gets a
 * service from NetServiceFactory, makes the request, and wraps the resulting observable in a Task
 * through RequestSubscriber.fromObservable. Two methods change their argument before sending:
 * submitPay adds a timestamp and an encrypted password to the order JSON, and getInstaPayQrCode2
 * sets codeStatus from the amount.
 */
package com.mivevan.juancash.payment.api

import com.alibaba.fastjson.JSONObject
import com.zeus.framwork.callback.Task
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.juancard.CreateCardOrderParams
import com.mivevan.juancash.bean.pay.transfer.TransferParams
import com.mivevan.juancash.bean.request.qrcode.InstaPayQrParams
import com.mivevan.juancash.net.rx.RequestSubscriber
import com.mivevan.juancash.util.encypt.EncryptUtil
import com.mivevan.juancash.util.net.NetServiceFactory

object TradeRequests {
  private val timeoutMillis = 2000

  fun getQrCodeInfo2(business: String, token: String): Task {
    return RequestSubscriber.fromObservable(NetServiceFactory.getTradeApi().getQrCodeInfo(business, token))
  }

  /**
   * 支付
   */
  fun submitPay(orderData: JSONObject, password: String?): Task {
    // The same millisecond value is written as the timestamp and passed to getPayPwd, so both
    // fields come from one instant.
    val currentMillis = System.currentTimeMillis()
    // This writes into the caller's JSONObject. A reused object keeps the new timestamp, and when
    // the next call's password is null, it also keeps the previous password field.
    orderData.put("timestamp", currentMillis)
    // A null password adds no password field.
    if (password != null) orderData.put("password", EncryptUtil.getPayPwd(password, currentMillis))

    return RequestSubscriber.fromObservable(NetServiceFactory.getOpenApi().paySubmit(orderData))
  }

  /**
   * 创建订单生成二维码
   */
  fun getQrcodeCreate2(
      code: String,
      business: String,
      couponCode: String,
      amount: String,
      description: String?,
      extras: String?
  ): Task {
    return RequestSubscriber.fromObservable(
        NetServiceFactory.getTradeApi().getQrcodeCreate(
            code, business, couponCode, amount, description, extras
        )
    )
  }

  fun getPaymentPlatforms2(qrInfo: JSONObject): Task {
    return RequestSubscriber.fromObservable(NetServiceFactory.getTradeApi().getPaymentPlatforms(qrInfo))
  }

  fun getBankResult2(businessId: String, businessType: String): Task {
    return RequestSubscriber.fromObservable(NetServiceFactory.getTradeApi().getBankResult(businessType, businessId))
  }

  fun getResult4View2(businessType: String, businessId: String): Task {
    return RequestSubscriber.fromObservable(NetServiceFactory.getTradeApi().getResult4View(businessType, businessId))
  }

  /**
   * 产生二维码：未填金额为静态码，否则为动态码
   */
  @JvmStatic
  fun getInstaPayQrCode2(params: InstaPayQrParams): Task {
    // A null or empty amount gives STATIC; an amount such as 100 gives DYNAMIC. The caller's
    // params object is changed in place.
    params.codeStatus = if (params.amount.isNullOrEmpty()) "STATIC" else "DYNAMIC"
    return RequestSubscriber.fromObservable(NetServiceFactory.getTradeApi().getInstaPayQrCode(params))
  }

  fun createCardOrder2(amount: Double): Task {
    // The member ID is taken from the current UserInfo singleton at call time, and couponCode is
    // always set to empty.
    val params = CreateCardOrderParams().apply {
      this.amount = amount
      memberId = UserInfo.getInstance().uid
      couponCode = ""
    }
    return RequestSubscriber.fromObservable(NetServiceFactory.getJuanCardApi().createCardOrder(params))

  }
  /**
   * Sends the caller's transfer parameters unchanged to the trade API.
   */
  fun createPersonalTransfer2(transferParams: TransferParams): Task {
    return RequestSubscriber.fromObservable(NetServiceFactory.getTradeApi().createPersonalTransfer(transferParams))
  }
}
