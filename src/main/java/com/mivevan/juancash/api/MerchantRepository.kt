/*
 * Wraps merchant trade endpoints as Tasks: shop application, uploads, review submission,
 * collection and order listings, order detail and refunds. Each method builds its request, often
 * adding the token or uid from UserInfo.getInstance(), and passes the trade API Observable to
 * RequestSubscriber.fromObservable. toFileList and toPartList turn picked media into multipart
 * parts for uploadShop2 and for UploadRepository. Paged queries fix the page size at 20, and
 * refund rewrites the password inside the caller's RefundParams before sending.
 */
package com.mivevan.juancash.api

import com.luck.picture.lib.entity.LocalMedia
import com.zeus.framwork.callback.Task
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.pmerchant.apply.RefundParams
import com.mivevan.juancash.bean.pmerchant.record.MerchantProductReq
import com.mivevan.juancash.bean.pmerchant.record.MerchantQRReq
import com.mivevan.juancash.bean.request.merchant.CreateShopParams
import com.mivevan.juancash.net.rx.RequestSubscriber
import com.mivevan.juancash.ui.module.mine.bill.time.BillTimeType
import com.mivevan.juancash.util.encypt.EncryptUtil
import com.mivevan.juancash.util.net.NetServiceFactory
import com.mivevan.juancash.util.time.QmkjTimeUtils
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * 商户域仓库：商户申请/提交/查询、商户二维码/产品/订单/退款
 *
 */
object MerchantRepository {
    val instance get() = this


    // ================= 商户申请与提交 =================

    /**
     * 获取商户申请模板
     */
    fun getShopApplyTemplate(email: String): Task {
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi().shopApplyDataTemplate(email)
        )
    }

    /**
     * 提交商户申请
     */
    fun createShop2(createShop: CreateShopParams): Task {
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi().createShop(createShop)
        )
    }

    /**
     * 获取商户申请详细信息
     */
    fun getShopApply(shopId: Long): Task {
        // The token is read from UserInfo when the method is called, so the request carries
        // whatever token is current at that moment.
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi()
                .getShopApplyDetail(UserInfo.getInstance().token, shopId)
        )
    }

    /**
     * 上传商户资料和实体
     */
    fun uploadShop2(shopId: Long, dataId: Int, files: List<File>, version: String? = null): Task {
        // version defaults to null and is forwarded unchanged; each file becomes a part named
        // files via toPartList.
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi()
                .uploadShop(UserInfo.getInstance().token, shopId, dataId, version, toPartList(files))
        )
    }

    /**
     * 上传商户图片
     */
    fun uploadShopPhoto2(shopId: Long, file: File): Task {
        // A single photo is sent as image/jpeg under the form field file, unlike toPartList, which
        // uses image/png and the field files.
        val requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file)
        val body = MultipartBody.Part.createFormData("file", file.name, requestBody)
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi().uploadShopPhoto(
                UserInfo.getInstance().token,
                shopId,
                body
            )
        )
    }

    /**
     * 删除商户提交的资料
     */
    fun removeShopData(shopId: Long): Task {
        // Deletes the data submitted for shopId rather than reading it.
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi()
                .removeShopData(UserInfo.getInstance().token, shopId)
        )
    }

    /**
     * 提交商户审核(整个信息)
     */
    fun submitShopApply2(id: Long): Task {
        return RequestSubscriber.fromObservable(NetServiceFactory.getTradeApi().submitShopApply(id))
    }

    /**
     * 获取提交商户信息V2
     */
    fun getShopInfoV2(shopId: Long): Task {
        // Asks for the 2.0 form of the shop info by passing the version string explicitly.
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi().getUserShopInfo(
                UserInfo.getInstance().token,
                shopId,
                "2.0"
            )
        )
    }

    /**
     * 获取商户申请列表
     */
    fun getMerchantShops2(): Task {
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi().getMerchantShops(UserInfo.getInstance().token)
        )
    }

    /**
     * Keeps the input order, with one part per file; an empty list gives an empty part list. Every
     * file is labelled image/png whatever its actual format.
     */
    fun toPartList(files: List<File>): MutableList<MultipartBody.Part> {
        val multiPartList = mutableListOf<MultipartBody.Part>()
        files.forEach {
            val requestBody = RequestBody.create(MediaType.parse("image/png"), it)
            @Suppress("NAME_SHADOWING") val part = MultipartBody.Part.createFormData("files", it.name, requestBody)
            multiPartList.add(part)
        }
        return multiPartList
    }

    /**
     * Builds a File from each item's compressPath, keeping the order of photosList.
     */
    fun toFileList(photosList: List<LocalMedia>): List<File> {
        val files = mutableListOf<File>()
        photosList.forEach {
            val path = it.compressPath
            val file = File(path)
            files.add(file)
        }
        return files
    }

    // ================= 商户二维码收款 =================

    /**
     * 商户二维码收款记录
     */
    fun getMerchantQRRecords(
        page: Int,
        timeType: Int,
        shopId: Long?,
        settlementStatus: Long?,
        beginTime: Long?,
        endTime: Long?
    ): Task {
        val params = MerchantQRReq()

        // A null filter leaves that request field at MerchantQRReq's default.
        shopId?.let { params.shopId = it }
        settlementStatus?.let { params.settlementStatus = it }

        // In month mode each non-zero bound goes through accessMonthFirs or accessMonthLast and is
        // read back as timeInMillis. Other modes use getFirstTimeOfDay and getLastTimeOfDay. In
        // both modes a bound of null or 0 leaves that field unset.
        if (timeType == BillTimeType.month()) {
            beginTime?.let {
                if (it != 0L) params.beginTime =
                    QmkjTimeUtils.accessMonthFirs(it).timeInMillis
            }
            endTime?.let {
                if (it != 0L) params.endTime =
                    QmkjTimeUtils.accessMonthLast(it).timeInMillis
            }
        } else {
            beginTime?.let {
                if (it != 0L) params.beginTime = QmkjTimeUtils.getFirstTimeOfDay(it)
            }
            endTime?.let {
                if (it != 0L) params.endTime = QmkjTimeUtils.getLastTimeOfDay(it)
            }
        }
        params.pageNumber = page
        params.uid = UserInfo.getInstance().uid
        // Page size is fixed at 20 here and in getMerchantProducts, so callers' page numbers count
        // in steps of 20 records.
        params.pageSize = 20
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi().listMerchantCollectionOrders(params)
        )
    }

    // ================= 商户订单 =================

    /**
     * 获取商户产品列表
     */
    fun getMerchantProducts(
        page: Int,
        shopId: Long?,
        orderType: String?,
        paySource: String?,
        settlementOrderId: Long?
    ): Task {
        val merchantProductReq = MerchantProductReq()
        // shopId, settlementOrderId and orderType are assigned even when null, while paySource is
        // set only when non-null and otherwise keeps its default.
        merchantProductReq.shopId = shopId
        merchantProductReq.pageNumber = page
        merchantProductReq.settlementOrdeId = settlementOrderId
        merchantProductReq.orderType = orderType
        paySource?.let { merchantProductReq.paySource = it }
        merchantProductReq.uid = UserInfo.getInstance().uid
        merchantProductReq.pageSize = 20
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi().listShopOrders(merchantProductReq)
        )
    }

    // ================= 商户退款 =================

    /**
     * 按类型获取记录
     */
    fun getRecordsByType(type: String, id: Long): Task {
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi().listPaySources(type, id)
        )
    }

    /**
     * 获取订单详情
     */
    fun getOrderDetail(orderId: Long): Task {
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi().orderDetail(orderId)
        )
    }

    /**
     * 商家退款申请
     */
    fun refund(bean: RefundParams): RequestSubscriber {
        // One timestamp feeds both the password derivation and bean.time, so the two values sent
        // agree. getPayPwd must read the plain bean.payPwd before it is overwritten two lines
        // below.
        val time = System.currentTimeMillis()
        val payPwd = EncryptUtil.getPayPwd(bean.payPwd, time)
        bean.time = time
        // The caller's bean is changed in place, so reusing it for another refund would pass the
        // already derived value to getPayPwd.
        bean.payPwd = payPwd
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi().refundCollection(bean)
        )
    }
}
