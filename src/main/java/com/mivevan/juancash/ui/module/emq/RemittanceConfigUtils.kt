package com.mivevan.juancash.ui.module.emq

import android.text.TextUtils
import com.mivevan.juancash.bean.emqb2b.ParameterFillInfo
import com.mivevan.juancash.bean.emqb2b.RemittanceConfigVO
import com.mivevan.juancash.bean.emqb2b.TypeConfigVo
import com.mivevan.juancash.ui.module.emq.field.RemittanceParameterAdapter
import com.mivevan.juancash.util.common.StrongParentSubclass
import com.mivevan.juancash.util.json.FastJsonUtils
import java.util.Locale

object RemittanceConfigUtils {

    var selectedCountry = ""

    /**
     * There is no early exit, so if ids repeat, the last match is returned. Returns null when the
     * list is empty or nothing matches.
     */
    fun findRemittanceConfigById(id: Long, list: List<RemittanceConfigVO>): RemittanceConfigVO? {
        var found: RemittanceConfigVO? = null
        if (list.isNotEmpty()) {
            for (remittance in list) {
                if (remittance.id == id) {
                    found = remittance
                }
            }
        }
        return found
    }

    /**
     * Keep only the first remittance config for each country (deduplication).
     */
    fun distinctByCountry(list: ArrayList<RemittanceConfigVO>?): ArrayList<RemittanceConfigVO> {
        // Input order is kept, and a null or empty list yields an empty result.
        val result = ArrayList<RemittanceConfigVO>()
        val countrySet = HashMap<String, String>()
        if (list != null && list.size > 0) {
            for (remittanceConfigVO in list) {
                if (!countrySet.containsKey(remittanceConfigVO.country)) {
                    countrySet[remittanceConfigVO.country] = remittanceConfigVO.country
                    result.add(remittanceConfigVO)
                }
            }
        }
        return result
    }

    /**
     * Calculate the fee for a transfer.
     *
     * @param sendAmount   Send amount
     * @param exchangePrice  Exchange rate
     * @param feeCalculate   0 = fixed, otherwise calculated
     * @param fees         Fixed fee
     * @param emdMaxMoney  Threshold for switching calculation standard
     * @param emdAboveRate Rate above threshold
     * @param emdBelowRate Rate at or below threshold
     */
    fun calculateFee(
        sendAmount: Double,
        exchangePrice: Double,
        feeCalculate: Int,
        fees: Double,
        emdMaxMoney: Double,
        emdAboveRate: Double,
        emdBelowRate: Double
    ): Double {
        // A fixed fee is returned even when the send amount is zero.
        return if (feeCalculate == 0) {
            fees
        } else if (sendAmount == 0.0) {
            0.0
        } else {
            // The threshold is tested on the converted amount, and only a strictly larger value
            // uses the above rate. Example: send 100 at price 2 against max 150 gives 200 > 150,
            // so the fee is 100 × emdAboveRate × 2, which is 2.0 when emdAboveRate is 0.01.
            if (sendAmount * exchangePrice > emdMaxMoney) {
                sendAmount * emdAboveRate * exchangePrice
            } else {
                sendAmount * emdBelowRate * exchangePrice
            }
        }
    }

    // Returns the display value for a select parameter
    fun resolveSelectValue(parameter: ParameterFillInfo): String {
        return try {
            val selectBean = FastJsonUtils.fromJson(parameter.parameterValue, SelectSouceTypeReference())
            if (parameter.parameterType.toString().uppercase(Locale.getDefault()) == RemittanceParameterAdapter.SELECT_COUNTRY) {
                selectBean.code
            } else {
                selectBean.name
            }
        } catch (e: Exception) {
            // A value that can't be parsed falls back to its raw text, and a null or empty value
            // becomes "".
            if (TextUtils.isEmpty(parameter.parameterValue)) "" else parameter.parameterValue.toString()
        }
    }

    fun buildTypeConfigsForCountry(
        all: ArrayList<RemittanceConfigVO>?, country: String
    ): ArrayList<TypeConfigVo> {
        // filter by country
        val filtered = all?.filter { it.country == country }
        val result = ArrayList<TypeConfigVo>()
        if (!filtered.isNullOrEmpty()) {
            for (item in filtered) {
                result.add(StrongParentSubclass.parentSubclass(item, TypeConfigVo()))
            }
        }
        return result
    }

    fun matchesRecipient(recipient: Map<String, Any?>, remittanceConfigVO: RemittanceConfigVO?): Boolean {
        return remittanceConfigVO?.country == recipient["recipientCountry"] &&
                remittanceConfigVO?.remittanceType == recipient["recipientType"]
    }
}
