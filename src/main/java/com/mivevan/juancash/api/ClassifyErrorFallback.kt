/*
 * Turns any error from the classification request into a result with code -11 and null data,
 * unlike mapClassifyResult's failure branch, which returns an empty list with success false.
 */
package com.mivevan.juancash.api

import com.mivevan.juancash.bean.Result
import com.mivevan.juancash.ui.module.mine.bill.classfy.BillClassifySection
import io.reactivex.functions.Function

/** 分类接口失败时返回成功标记、数据为空的结果 */
class ClassifyErrorFallback : Function<Throwable, Result<List<BillClassifySection>>> {
    override fun apply(t: Throwable): Result<List<BillClassifySection>> {
        var result = Result<List<BillClassifySection>>(-11, "get class data failed")
        result.success = true
        result.data = null
        return result
    }

}
