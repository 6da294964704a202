/*
 * Wraps the market-demand endpoints: each method reads the session token from UserInfo when
 * called, builds one call on NetServiceFactory.getMarketApi(), and returns the Task produced by
 * RequestSubscriber.fromObservable, keeping no state of its own. Paged list queries fix the page
 * size at 20, so callers supply only the page index. Payment encodes the password together with a
 * fresh timestamp before sending, and image upload wraps a local file as a multipart part named
 * "file".
 */
package com.mivevan.juancash.api2

import com.zeus.framwork.callback.Task
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.market.release.init.InitCreateRes
import com.mivevan.juancash.net.rx.RequestSubscriber
import com.mivevan.juancash.util.encypt.EncryptUtil
import com.mivevan.juancash.util.net.NetServiceFactory
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

object MarketDemandRepository {
    fun acceptOrder2(id: Long): Task {
        return RequestSubscriber
            .fromObservable(
                NetServiceFactory.getMarketApi()
                    .acceptDemand(UserInfo.getInstance().token, id)
            )
    }

    fun closeDemand2(id: Long): Task {
        return RequestSubscriber
            .fromObservable(
                NetServiceFactory.getMarketApi()
                    .closeDemand(UserInfo.getInstance().token, id)
            )
    }

    /**
     * The map is forwarded unchanged as the demand's fields; no key is added or checked here.
     */
    fun createDemand2(
        map: Map<String, Any>
    ): Task {
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getMarketApi().createDemand(
                UserInfo.getInstance().token,
                map
            )
        )
    }

    fun createOrder2(id: Long, exchangeAmount: Double, remark: String): Task {
        return RequestSubscriber
            .fromObservable(
                NetServiceFactory.getMarketApi()
                    .createDemandOrder(
                        UserInfo.getInstance().token,
                        id,
                        exchangeAmount,
                        remark
                    )
            )
    }

    fun demandGetById2(id: Long): Task {
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getMarketApi().getDemand(
                UserInfo.getInstance().token,
                id
            )
        )
    }

    /**
     * Page size is fixed at 20, so pageIndex alone selects the slice; demandId may be null and is
     * passed through as is.
     */
    fun demandOrderFind2(pageIndex: Int, status: Int, demandId: Long?): Task {
        return RequestSubscriber
            .fromObservable(
                NetServiceFactory.getMarketApi()
                    .findDemandOrders(
                        UserInfo.getInstance().token,
                        pageIndex,
                        20,
                        status,
                        demandId
                    )
            )
    }

    /**
     * Only four fields of the InitCreateRes are sent: categoryCode, behaviorType, guaranteeType
     * and province.
     */
    fun initCreateData2(
        initRequest: InitCreateRes
    ): Task {
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getMarketApi().getInitCreateData(
                UserInfo.getInstance().token,
                initRequest.categoryCode,
                initRequest.behaviorType,
                initRequest.guaranteeType,
                initRequest.province
            )
        )
    }

    /**
     * All filters are non-null and are forwarded in this order after the token, the page index and
     * the fixed page size of 20.
     */
    fun demandFind2(
        pageIndex: Int,
        title: String, categoryCode: String, guaranteeType: Int,
        behaviorType: Int, province: String, city: String
    ): Task {
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getMarketApi().searchMarketDemands(
                UserInfo.getInstance().token,
                pageIndex,
                20,
                title,
                categoryCode, guaranteeType, behaviorType, province, city
            )
        )
    }

    fun managerDemandFind2(
        pageIndex: Int,
        status: Int
    ): Task {
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getMarketApi().findDemandsByStatus(
                UserInfo.getInstance().token,
                pageIndex, 20, status
            )
        )
    }

    fun readyCreateData2(
    ): Task {
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getMarketApi().getReadyCreateData(
                UserInfo.getInstance().token
            )
        )
    }

    fun demandPay2(orderId: String, pwd: String): Task {
        // One timestamp reading is used both to encode the password and as the request's timestamp
        // argument, so the two always match; reading the clock twice could give different values.
        val timestamp = System.currentTimeMillis()
        val secPWd = EncryptUtil.getPayPwd(pwd, timestamp)
        // Only the encoded form secPWd is sent; the plain pwd never leaves this method.
        return RequestSubscriber
            .fromObservable(
                NetServiceFactory.getMarketApi()
                    .payDemand(
                        UserInfo.getInstance().token,
                        orderId,
                        secPWd,
                        timestamp
                    )
            )
    }

    fun uploadImages2(file: File): Task {
        // Declared as image/jpeg regardless of the file's actual type; the file is read when the
        // body is written, not here.
        val requestFile = RequestBody.create(MediaType.parse("image/jpeg"), file)
        val fileMultipart = MultipartBody.Part.createFormData("file", file.name, requestFile)
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getMarketApi().uploadImage(
                UserInfo.getInstance().token,
                fileMultipart
            )
        )
    }
}
