/*
 * Looks up cached suppliers and their channels, prepares a supplier's channels for display, and
 * builds the rows of a payout confirmation list. Suppliers come from ChargeSupplierHelp.allInOut,
 * and in every merged list a supplier's small channels come before its large ones.
 * buildChannelList writes localType and localChecked into the existing channel objects, so those
 * flags stay on the supplier's own lists and are what ChannelAdapter reads. buildCheckParams
 * reuses DragonCheckParams fields as key, label, value and extra text for each row.
 */
package com.mivevan.juancash.ui.module.cashout.dragonp

import android.content.Context
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.withdraw.supply.ChannelData
import com.mivevan.juancash.bean.withdraw.supply.ChannelSupplierData
import com.mivevan.juancash.bean.withdraw.supply.ChannelSupplierParams
import com.mivevan.juancash.ui.module.cashout.dragonp.check.DragonCheckParams
import com.mivevan.juancash.util.common.language.JuanCashLanguageUtils
import com.mivevan.juancash.util.help.cache.ChargeSupplierHelp

object ChannelDataHelper {

    fun findSupplierById(supplierId: Long): ChannelSupplierData? {
        // Returns null when the cache is null or has no supplier with this id; with duplicate ids,
        // the first in cache order wins.
        val matched = ChargeSupplierHelp.allInOut?.filter { it.productInfoVO.id == supplierId } ?: return null
        return if (matched.isEmpty()) null else matched.first()
    }

    fun findChannelByCode(channelSupplier: ChannelSupplierData?, channelCode: String?): ChannelData? {
        val small = channelSupplier?.small ?: arrayListOf()
        val large = channelSupplier?.large ?: arrayListOf()
        val all = arrayListOf<ChannelData>()
        all.addAll(small)
        all.addAll(large)
        if (all.isEmpty()) return null
        // A missing code picks the first small channel, or the first large one when there are no
        // small channels; a code that matches nothing gives null rather than a fallback.
        if (channelCode.isNullOrEmpty()) return all.first()
        val matched = all.filter { it.channelConfVO?.channelCode == channelCode }
        return if (matched.isEmpty()) null else matched.first()
    }

    /**
     * The returned list holds the supplier's own ChannelData objects. For example, small [A, B]
     * and large [C] give A=0, B=1, C=2, returned in the order A, B, C.
     */
    fun buildChannelList(channelSupplier: ChannelSupplierData?, channelCode: String?): List<ChannelData> {
        val allList = arrayListOf<ChannelData>()
        // localType: 0 first small, 1 other small, 2 first large, 3 other large
        val small = channelSupplier?.small ?: arrayListOf()
        if (small.isNotEmpty()) {
            for (idx in small.indices) {
                val conf = small[idx].channelConfVO
                if (idx == 0) {
                    conf.localType = 0
                } else {
                    conf.localType = 1
                }
                allList.add(small[idx])
            }
        }
        val large = channelSupplier?.large ?: arrayListOf()
        if (large.isNotEmpty()) {
            for (idx in large.indices) {
                val conf = large[idx].channelConfVO
                if (idx == 0) {
                    conf.localType = 2
                } else {
                    conf.localType = 3
                }
                allList.add(large[idx])
            }
        }
        if (allList.isNotEmpty()) {
            // With no code, only the first channel is marked. The others are set to
            // unchecked. With a code that matches nothing, every channel ends
            // up unchecked.
            if (channelCode.isNullOrEmpty()) {
                allList.forEach { it.channelConfVO.localChecked = 0 }
                allList.first().channelConfVO.localChecked = 1
            } else {
                // With a code, every channel whose code matches is checked, so duplicate codes
                // mark more than one row.
                allList.forEach {
                    if (it.channelConfVO.channelCode == channelCode) {
                        it.channelConfVO.localChecked = 1
                    } else {
                        it.channelConfVO.localChecked = 0
                    }
                }
            }
        }
        return allList
    }

    private fun fillDisplayName(context: Context, param: DragonCheckParams, paramInfo: ChannelSupplierParams) {
        val isZh = JuanCashLanguageUtils.isZh(context)
        // The display label goes into the code field: the Chinese name when the app language is
        // Chinese, else the English one.
        param.code = if (isZh) paramInfo.showNameCn else paramInfo.showNameEn
    }

    /**
     * Rows come out in a fixed order: one per supplier parameter, then channel, amount, fee and,
     * when given, the remark. In each row, cardNo holds the key, code the label, phone the value,
     * and token a second line of text.
     */
    fun buildCheckParams(
        context: Context,
        list: List<ChannelSupplierParams>,
        amount: String,
        fee: String,
        channelImg: String,
        channelName: String,
        remark: String? = null
    ): ArrayList<DragonCheckParams> {
        val paramsCheck = arrayListOf<DragonCheckParams>()
        for (info in list) {
            val checkParam = DragonCheckParams()
            // The parameter's name is the key, and its current value is the shown value.
            checkParam.cardNo = info.paramName
            checkParam.phone = info.value
            fillDisplayName(context, checkParam, info)
            paramsCheck.add(checkParam)
        }
        val checkParamChannel = DragonCheckParams()
        // The channel and fee rows have an empty key; only the amount row is marked with
        // KEY_AMOUNT.
        checkParamChannel.cardNo = ""
        checkParamChannel.code = context.getString(R.string.str_channel)
        checkParamChannel.phone = channelName
        // imageUrl carries the channel image for display.
        checkParamChannel.imageUrl = channelImg
        paramsCheck.add(checkParamChannel)
        val checkParamAmount = DragonCheckParams()
        checkParamAmount.cardNo = "KEY_AMOUNT"
        checkParamAmount.code = context.getString(R.string.txt_amount)
        checkParamAmount.phone = amount
        // The extra text is the real-pay label followed by the raw amount string, so amount "100"
        // gives that label plus "100".
        checkParamAmount.token = context.getString(R.string.txt_real_pay) + amount
        paramsCheck.add(checkParamAmount)
        val checkParamFee = DragonCheckParams()
        checkParamFee.cardNo = ""
        checkParamFee.code = context.getString(R.string.txt_withdraw_fee)
        checkParamFee.phone = fee
        checkParamFee.token = context.getString(R.string.txt_real_pay) + fee
        paramsCheck.add(checkParamFee)
        // A remark the payer typed is sent with the parameters under the key "remark".
        if (!remark.isNullOrEmpty()) {
            val checkParamRemark = DragonCheckParams()
            checkParamRemark.cardNo = "remark"
            checkParamRemark.code = context.getString(R.string.remarks_)
            checkParamRemark.phone = remark
            paramsCheck.add(checkParamRemark)
        }
        return paramsCheck
    }

    /** The refusal of an amount outside the channel's limits: under the minimum, else over the maximum. */
    fun getAmountTip(context: Context, amount: Double, minAmount: Int?, maxAmount: Int?): String {
        // With min 100 and amount 50, the message gets "₱100". When min is null or the amount
        // reaches it, the maximum message is used; for example, max 5000 gives "5000" with no peso
        // sign.
        return if (minAmount != null && amount < minAmount) {
            String.format(context.getString(R.string.exceed_min_acount), "₱$minAmount")
        } else {
            String.format(context.getString(R.string.dragon_cash_out_amout_limits2), "$maxAmount")
        }
    }
}
