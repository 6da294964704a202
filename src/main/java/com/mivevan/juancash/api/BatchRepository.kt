/*
 * Wraps the trade API's batch payout calls as Tasks: creating a task, listing tasks, reading one
 * task's details and phone numbers, loading the upload template, and paying. Only
 * getAssignmentList reads the session token. payAssignment derives the pay password from the raw
 * password and the current time before sending.
 */
package com.mivevan.juancash.api

import com.zeus.framwork.callback.Task
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.batch.req.AssignmentRequest
import com.mivevan.juancash.bean.batch.req.BatchPayRequest
import com.mivevan.juancash.net.rx.RequestSubscriber
import com.mivevan.juancash.util.encypt.EncryptUtil
import com.mivevan.juancash.util.net.NetServiceFactory

/**
 * 批量代付相关
 */
object BatchRepository {
    /// 批量任务申请
    fun addAssignment(assignment: AssignmentRequest): Task {
        return RequestSubscriber.obtainWithResult(
            NetServiceFactory.getTradeApi()
                .addAssigment(assignment)
        )
    }

    /// 批量任务列表
    fun getAssignmentList(state: Int, pageNumber: Int, pageSize: Int): Task {
        // The token is read from UserInfo on each call, so the list belongs to whoever is logged
        // in at that moment.
        return RequestSubscriber.obtainWithResult(
            NetServiceFactory.getTradeApi()
                .getAssignmentListByCondiction(UserInfo.getInstance().token, state, pageNumber, pageSize)
        )
    }

    /// 批量代付详情列表
    fun getAssignmentInfo(id: Long): Task {
        return RequestSubscriber.obtainWithResult(
            NetServiceFactory.getTradeApi()
                .getBatchDetail(id)
        )
    }

    /// 批量代付详情号码列表
    fun getPhoneList(id: Long, state: String, phoneNumber: String, pageNumber: Int): Task {
        // Fixes the page size at 20; callers that need another size use getPhoneListPaged.
        return getPhoneListPaged(id, state, phoneNumber, pageNumber, 20);
    }

    /// 批量代付详情号码列表
    fun getPhoneListPaged(id: Long, state: String, phoneNumber: String, pageNumber: Int, pageSize: Int): Task {
        return RequestSubscriber.obtainWithResult(
            NetServiceFactory.getTradeApi()
                .getPhoneList(id, state, phoneNumber, pageNumber, pageSize)
        )
    }

    /// 代付上传模板详情
    fun getProjectItems(): Task {
        return RequestSubscriber.obtainWithResult(
            NetServiceFactory.getTradeApi()
                .getProjectItem()
        )
    }

    /// 批量代付提交
    fun payAssignment(payPwd: String, id: Long): Task {
        val request = BatchPayRequest()
        // A single timestamp feeds both the request time and the pay-password derivation, so the
        // two values sent always match.
        val now: Long = System.currentTimeMillis()
        request.id = id
        request.time = now
        request.payPwd = EncryptUtil.getPayPwd(payPwd, now)
        return RequestSubscriber.obtainWithResult(
            NetServiceFactory.getTradeApi().payAssignmentNew(request)
        )
    }
}
