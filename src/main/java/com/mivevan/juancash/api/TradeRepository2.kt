package com.mivevan.juancash.api

import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.zeus.framwork.callback.Task
import com.mivevan.juancash.bean.Result
import com.mivevan.juancash.bean.common.pload.PageData
import com.mivevan.juancash.bean.emq.PayeeParams
import com.mivevan.juancash.bean.emq.create.EmqPayParams
import com.mivevan.juancash.bean.emq.create.TransferReqBean
import com.mivevan.juancash.bean.emq.payee.Payee
import com.mivevan.juancash.bean.emqb2b.CreateB2BOrderParams
import com.mivevan.juancash.bean.emqb2b.EmqPayeeListRequestBody
import com.mivevan.juancash.bean.emqb2b.ParameterFillInfo
import com.mivevan.juancash.net.rx.RequestSubscriber
import com.mivevan.juancash.ui.module.emq.RemittanceConfigUtils
import com.mivevan.juancash.util.ToastUtils
import com.mivevan.juancash.util.net.NetServiceFactory
import io.reactivex.functions.Function

object TradeRepository2 {
    val instance get() = this


    // region B2B相关操作
    //获取B2B配置
    fun getB2bConfig(key: String): Task {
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
        return RequestSubscriber.obtainWithResult(NetServiceFactory.getTradeApi()
            .addB2bRemitter(params))
    }
    fun addB2bPayee2(params: JSONObject?): Task{
        return RequestSubscriber.obtainWithResult(NetServiceFactory.getTradeApi()
            .addB2bPayee(params))
    }

    //更新收款人信息接口
    fun updatePayeeInfo2(payee: HashMap<String, Any>?): Task {
        return RequestSubscriber.obtainWithResult(
            NetServiceFactory.getTradeApi().updatePayeeInfo(payee ?: HashMap())
        )
    }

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
        val params = EmqPayParams()
        params.couponCode = couponCode
        // delayKyc is set only when isJump is true. False or null leaves the value EmqPayParams
        // starts with.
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
        // The branch merge runs only when showValue is true. Null or false passes the server list
        // through unchanged.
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
        // A null remitter is sent as an empty map.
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
    fun getEmqUserList2(): Task {
        return RequestSubscriber.obtainWithResult(
            NetServiceFactory.getTradeApi().getEmqUserList()
        )
    }

    // region 数据处理
    /**
     * 校验收款账户录入的必填参数
     * @param list List<ParameterFillInfo>
     * @return Boolean
     */
    fun validateRequiredParameters(context: Context, list: List<ParameterFillInfo>): Boolean {
        // Stays false unless the loop reaches the last item without breaking. An empty list
        // returns false, and only the first empty required field (flag 0) shows its tip before the
        // check stops.
        var canSubmit = false
        for (index in list.indices) {
            val item = list[index]
            if (item.flag == 0) {
                if (TextUtils.isEmpty(item.parameterValue)) {
                    showToast(context, item.parameterTips ?: "")
                    break
                } else {
                    // Only the last index can set the result, and it is reached only if no earlier
                    // required field was empty.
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
        // Same rules as validateRequiredParameters: false for an empty list, and true only when
        // every item with flag 0 has a non-empty parameterValue. Only the first missing field's
        // tip is shown.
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
        // Removes every "branch" entry from the list in place. If there are several, the last
        // one's value wins, and a null value keeps the branch found before it.
        val iterator = allParameter.iterator()
        var branch = ""
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item.parameter == "branch") {
                iterator.remove()
                // Remittance lists carry the branch in selectValue, while payee lists carry it in
                // parameterValue.
                branch = if (fromRemittance) {
                    item.selectValue ?: branch
                } else {
                    item.parameterValue ?: branch
                }
            }
        }
        // Runs after the removal, so a branch item never sets the country or gets extrasValue.
        // Every item with a non-blank selectValue overwrites the shared selectedCountry, so the
        // last such item wins.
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
        ToastUtils.makeText2(context, content)
    }

    /**
     * 解析收款账户列表
     */
    class PayeeParamMapper : Function<Result<PageData<Payee>>, Result<PageData<Payee>>> {
        override fun apply(dataResult: Result<PageData<Payee>>): Result<PageData<Payee>> {
            val pageData = dataResult.data
            if (pageData != null) {
                val payees = pageData.list
                if (payees != null && payees.size > 0) {
                    for (py in payees) {
                        val parameters = py.parameterShow
                        // Edits each payee's list in place, dropping branch entries and moving
                        // their value onto the bank item.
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
            // Copies into a new ArrayList because resolveBranchParameters removes items and needs
            // a mutable list. The result's data is then replaced rather than edited, and an empty
            // list is returned untouched.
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

}
