/*
 * Builds network Tasks for bill-related trade endpoints. Each method takes an Observable from
 * NetServiceFactory.getTradeApi() and hands it to RequestSubscriber.fromObservable. Only the
 * classification call reshapes the response. mapClassifyResult flattens the server's nested
 * categories into one flat section list, and ClassifyErrorFallback replaces any stream error with
 * a fixed result. The object holds no state, so its calls can be made in any order.
 */
package com.mivevan.juancash.api

import android.content.Context
import com.zeus.framwork.callback.Task
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.Result
import com.mivevan.juancash.bean.bill.BillClassification
import com.mivevan.juancash.bean.bill.SubListItem
import com.mivevan.juancash.net.rx.RequestSubscriber
import com.mivevan.juancash.ui.module.mine.bill.classfy.BillClassifySection
import com.mivevan.juancash.util.net.NetServiceFactory

/**
 * 账单域仓库：渠道/分类/快筛/末次ATM/银行卡/龙卡出账记录。
 */
object BillRepository {
    /**
     * Returns the singleton itself, so callers can write BillRepository.instance as they do with
     * the other repositories.
     */
    val instance get() = this


    /**
     * getAllChannelSuppliers
     */
    fun getAllChannelSuppliers(): Task {
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi()
                .getAllChannelSupplier()
        )
    }

    /**
     * getChannelSupplierById2
     */
    fun getChannelSupplierById2(id: Long): Task {
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi()
                .getChannelSupplierById(id)
        )
    }

    /**
     * getBillClassifications
     */
    fun getBillClassifications(context: Context): Task {
        // The map runs before onErrorReturn, so an exception thrown while mapping also reaches
        // ClassifyErrorFallback, not only network errors.
        val obs = NetServiceFactory.getTradeApi()
            .listBillClassifications()
            .map<Result<List<BillClassifySection>>> { t ->
                mapClassifyResult(context, t)
            }
            .onErrorReturn(ClassifyErrorFallback())
        return RequestSubscriber.fromObservable(obs)
    }

    /**
     * getTradeFilter
     */
    fun getTradeFilter(): Task {
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi().tradeFilter()
        )
    }

    /**
     * getLastAtmOutRecord
     */
    fun getLastAtmOutRecord(): Task {
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi().lastAtmOutRecord()
        )
    }

    /**
     * getLastBankCardOutRecord
     */
    fun getLastBankCardOutRecord(): Task {
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi().lastBankCardOutRecordO()
        )
    }

    /**
     * getLastDragonOutRecord
     */
    fun getLastDragonOutRecord(procId: String): Task {
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi().lastDragonOutRecord(procId)
        )
    }

    /**
     * 分类结果映射：分组标题 + “全部”项 + 各分类及其子项
     */
    private fun mapClassifyResult(
        context: Context,
        t: Result<List<BillClassification>>
    ): Result<List<BillClassifySection>> {
        // Code and desc are copied from the response; success and data are set separately in each
        // branch below.
        var result = Result<List<BillClassifySection>>(t.code, t.desc)
        val list: MutableList<BillClassifySection> = mutableListOf()
        // Needs both the success flag and a zero code. Any other combination goes to the else
        // branch, which returns an empty list with success false and desc replaced by the response
        // message.
        if (t.success && t.code == 0) {
            result.success = true
            // When t.data is null, result.data is left as the constructor set it rather than set
            // to an empty list.
            if (t.data != null) {
                val data: List<BillClassification>? = t.data
                // An empty server list gives an empty section list with success true, with no
                // header and no All item.
                if (data.isNullOrEmpty()) {
                    result.data = list
                } else {
                    // Example: two classifications holding 3 and 0 sub-items give 2 + (1 + 3) + (1
                    // + 0) = 7 sections. These are the classification header, the All item, then
                    // each classification's header followed by its children.
                    val all = BillClassifySection(true, context.getString(R.string.classification))
                    list.add(all)
                    val allItem =
                        SubListItem(
                            null,
                            null,
                            null,
                            null,
                            context.getString(R.string.all),
                        )
                    list.add(BillClassifySection(allItem))
                    for (i in data.indices) {
                        val cf = data[i]
                        val head = BillClassifySection(true, cf.nameShow)
                        list.add(head)
                        for (j in cf.subList.indices) {
                            val subItem: SubListItem = cf.subList[j]
                            val child = BillClassifySection(subItem)
                            list.add(child)
                        }
                    }
                    result.data = list
                }
            }
        } else {
            result.data = list
            result.success = false
            result.desc = t.message
        }
        return result
    }
}
