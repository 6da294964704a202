/*
 * Wraps remittance endpoints as Tasks: listing cards, fetching one application, paging
 * applications and submitting a new one with a receipt image. Each method passes a trade API
 * Observable to RequestSubscriber.fromObservable and adds the UserInfo token where the endpoint
 * takes one. Only commitApply2 goes through getTradeApi2().
 */
package com.mivevan.juancash.api

import com.zeus.framwork.callback.Task
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.trade.remittance.ApplyReq
import com.mivevan.juancash.net.rx.RequestSubscriber
import com.mivevan.juancash.util.net.NetServiceFactory
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * 汇款域仓库：卡列表、汇款申请列表、按Id拉取申请详情、新增申请及凭证
 *
 */
object RemittanceRepository {
    val instance get() = this


    /**
     * 卡列表获取
     */
    fun getCardList2(): Task {
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi().getCardList(UserInfo.getInstance().token)
        )
    }

    /**
     * 根据Id获取汇款申请
     */
    fun getRemittanceApplyById2(id: Long): Task {
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi().getRemittanceApplyById(id)
        )
    }

    /**
     * 拉取汇款申请
     */
    fun getApplyList2(page: Int, pageNum: Int): Task {
        // The application list is always filtered by the fixed states 1, 2 and 3 and uses pageNum,
        // with a page size of 20.
        val states = listOf(1, 2, 3)
        val apply = ApplyReq()
        apply.pageNum = pageNum
        apply.pageSize = 20
        apply.states = states
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi()
                .getApplyList(UserInfo.getInstance().token, apply)
        )
    }

    /**
     * 提交汇款申请
     */
    fun commitApply2(cardId: Long, file: File, amount: Double): Task {
        // The receipt image is sent as image/jpeg in the form field file, with cardId and amount
        // passed as separate arguments.
        val requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file)
        val body = MultipartBody.Part.createFormData("file", file.name, requestBody)
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi2().commitApply(
                UserInfo.getInstance().token,
                body,
                cardId,
                amount
            )
        )
    }
}
