/*
 * Splits a VerifyData's verifityApplyList into the subsets each screen needs. Entries are picked
 * by their numeric type, their state and the corporation, partnership or sole-proprietorship
 * flags. Most helpers either copy every match into a new list or return the first match, which is
 * null when none exists. buildConfirmInfos narrows the list to one type with state 1 or 2, then
 * builds a VerifyConfirmInfo for each entry: its display mode comes from the image count, and its
 * name from the language, isDescribe or a brace-wrapped JSON description. The object keeps no
 * state, so its calls need no particular order.
 */
package com.mivevan.juancash.ui.module.certifacate.basic

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.verify.BigDealParams
import com.mivevan.juancash.bean.verify.ImageUrlBean
import com.mivevan.juancash.bean.verify.VerifityApplyVO
import com.mivevan.juancash.bean.verify.VerifyConfirmInfo
import com.mivevan.juancash.bean.verify.VerifyData
import com.mivevan.juancash.util.common.language.JuanCashLanguageUtils

/**
 * 把接口返回的 verifityApplyList 按状态/等级/公司类型拆成各页面需要的子集
 */
object VerifyApplyFilter {
    /**
     * Returns the object itself, so VerifyApplyFilter.instance.x and VerifyApplyFilter.x run the
     * same code.
     */
    val instance get() = this



    fun getType13Applies(data: VerifyData?): ArrayList<VerifityApplyVO> {
        // A null data or a null list gives an empty ArrayList rather than null.
        val typeList = data?.verifityApplyList?.filter { it.type == 13 } ?: emptyList()
        return ArrayList(typeList)
    }

    /** 获取类型 15 为法人的凭证（可多份） */
    fun getCorporationApplies(verifyData: VerifyData): ArrayList<VerifityApplyVO> {
        // Only type-15 entries with isCorporation set are kept; a type-15 entry flagged only as a
        // partnership or sole proprietorship is excluded.
        val typeList = verifyData.verifityApplyList?.filter { it.type == 15 && it.isCorporation } ?: emptyList()
        return ArrayList(typeList)
    }

    /** 类型 1 且 state 为 0~3；level: 1=独资 2=合伙 3=公司，其它值不再过滤 */
    fun getApplesByLevel(data: VerifyData, context: Context,level: Int): List<VerifityApplyVO> {
        // States 0 to 3 inclusive pass, so an entry with state 4 or -1 is dropped before the level
        // filter.
        var list = data.verifityApplyList
            .filter { it.type == 1 && (it.state == 0 || it.state == 1 || it.state == 2 || it.state == 3) }
        // Any level other than 1, 2 or 3, for example 0, leaves the list filtered only by type and
        // state.
        when (level) {
            1 -> list = list.filter { it.isSoleProprietorship }
            2 -> list = list.filter { it.isPartnership }
            3 -> list = list.filter { it.isCorporation }
        }
        data.level
        return list.toList()
    }

    fun getType6Applies(data: VerifyData): List<VerifityApplyVO> {
        return data.verifityApplyList.filter { it.type == 6 }
    }

    /**
     * Only the first entry that matches vo on both type and verifityId contributes images; the
     * result is a new list, left empty when nothing matches or that entry's imageUrls is null.
     */
    fun getImageUrlsOfApply(verifyData: VerifyData, vo: VerifityApplyVO?): ArrayList<ImageUrlBean> {
        return ArrayList<ImageUrlBean>().apply {
            verifyData.verifityApplyList
            .filter { it.type == vo?.type }
            .filter { it.verifityId == vo?.verifityId }
            .takeIf { it.isNotEmpty() }
                ?.get(0)
                ?.imageUrls
                ?.let { this.addAll(it) }
        }
    }

    fun getFirstType4Apply(data: VerifyData?): VerifityApplyVO? =
        data?.verifityApplyList?.firstOrNull { it.type == 4 }

    fun getFirstType14Apply(verifyData: VerifyData): VerifityApplyVO? {
        return verifyData.verifityApplyList
            .firstOrNull { it.type == 14 }
    }

    /** 获取类型 15 为合伙的凭证（可多份） */
    fun getPartnershipApplies(verifyData: VerifyData): ArrayList<VerifityApplyVO> {
        val typeList = verifyData.verifityApplyList
            ?.filter { it.type == 15 && it.isPartnership }
            ?: emptyList()
        return ArrayList(typeList)
    }

    fun getFirstType5Apply(verifyData: VerifyData): VerifityApplyVO? {
        return verifyData
            .verifityApplyList
            .firstOrNull { it.type == 5 }
    }

    fun getFirstType3Apply(verifyData: VerifyData): VerifityApplyVO? {
        return verifyData
            .verifityApplyList
            .firstOrNull { it.type == 3 }
    }

    /** 获取类型 15 为独资的凭证（可多份） */
    fun getSoleProprietorshipApplies(verifyData: VerifyData): ArrayList<VerifityApplyVO> {
        val typeList = verifyData.verifityApplyList
            ?.filter { it.type == 15 && it.isSoleProprietorship }
            ?: emptyList()
        return ArrayList(typeList)
    }

    fun getFirstType2Apply(verifyData: VerifyData): VerifityApplyVO? {
        return verifyData
            .verifityApplyList
            .firstOrNull { it.type == 2 }
    }

    /**
     * Returns 0 when there is no type-2 entry, so a missing entry and an entry whose id is 0 look
     * the same to callers.
     */
    fun getFirstType2VerifityId(verifyData: VerifyData): Int {
        return verifyData
            .verifityApplyList
            .firstOrNull { it.type == 2 }
            ?.verifityId ?: 0
    }

    /**
     * Levels 1 to 4 map to the bronze, silver, gold and platinum strings; any other value, such as
     * 0 or 5, falls back to bronze.
     */
    fun getLevelName(context: Context, level: Int): String = when (level) {
        1 -> context.getString(R.string.level_broze)
        2 -> context.getString(R.string.level_silver)
        3 -> context.getString(R.string.level_Gold)
        4 -> context.getString(R.string.level_Platinum)
        else -> context.getString(R.string.level_broze)
    }

    /**
     * Each of these four helpers wraps the filtered matches in a new ArrayList, so callers can
     * modify the result without touching verifyData's list.
     */
    fun getType10Applies(verifyData: VerifyData): ArrayList<VerifityApplyVO> {
        return ArrayList(verifyData.verifityApplyList.filter { it.type == 10 })
    }
    fun getType12Applies(verifyData: VerifyData): ArrayList<VerifityApplyVO> {
        return ArrayList(verifyData.verifityApplyList.filter { it.type == 12 })
    }
    fun getType9Applies(verifyData: VerifyData): ArrayList<VerifityApplyVO> {
        return ArrayList(verifyData.verifityApplyList.filter { it.type == 9 })
    }
    fun getType11Applies(verifyData: VerifyData): ArrayList<VerifityApplyVO> {
        return ArrayList(verifyData.verifityApplyList.filter { it.type == 11 })
    }

    /**
     * Unlike the other helpers, this one returns null rather than an empty list when data or its
     * list is null.
     */
    fun getType0Applies(data: VerifyData?, context: Context): List<VerifityApplyVO>? =
        data?.verifityApplyList?.filter { it.type == 0 }

    // 把 data / type 列表 转成确认页的列表数据
    fun buildConfirmInfos(
        activity: Activity,        // 需要语言判断
        data: VerifyData?,
        type: Int?
    ): ArrayList<VerifyConfirmInfo> {
        // A null type matches nothing, which gives an empty result; otherwise only entries of that
        // type whose state is 1 or 2 go on to be mapped.
        val rawList: List<VerifityApplyVO> = data?.verifityApplyList
            ?.filter { vo -> type != null && vo.type == type }
            ?.filter { it.state == 1 || it.state == 2 }
            ?.takeIf { it.isNotEmpty() }
            ?: emptyList()
        // mapNotNull drops the entries for which the when block below yields null.
        return rawList.mapNotNull { vo ->
            val imgSize = vo.imageUrls?.size ?: 0
            // The branches are checked in order. Two or more images give mode 3 with every URL.
            // Otherwise a missing or empty first URL drops the entry; for example, zero images
            // makes getOrNull(0) null, which counts as empty. Any other entry gets mode 4 when its
            // type is 8 and mode 2 otherwise.
            when {

                imgSize > 1 -> VerifyConfirmInfo(3).apply {
                    // An isDescribe of 0 picks the Chinese or English name by language; any other
                    // value shows the description instead.
                    name = if (vo.isDescribe == 0) {
                        if (JuanCashLanguageUtils.isZh(activity) == true) vo.zh_name else vo.en_name
                    } else vo.description
                    // The !! holds here because this branch is reached only when imageUrls has
                    // more than one element.
                    images = Array(vo.imageUrls?.size ?: 0) { vo.imageUrls!![it].imageUrl }
                }

                TextUtils.isEmpty(vo.imageUrls?.getOrNull(0)?.imageUrl) -> null

                else -> {
                    VerifyConfirmInfo(if (vo.type == 8) 4 else 2).apply {
                        val description = vo.description
                        val gson = Gson()
                        // A description that starts with a brace and ends with one is parsed as
                        // BigDealParams. Only verifityId 75, 76 and 77 then set name, adding the
                        // transaction type in the matching language; for any other id, name is
                        // left as it was. If isZh returns null, 75 and 76 take the Chinese text
                        // and 77 takes the English.
                        if (description.startsWith("{") && description.endsWith("}")) {
                            val details = gson.fromJson(vo.description,BigDealParams::class.java)
                            when(vo.verifityId) {
                                75 -> name = if (JuanCashLanguageUtils.isZh(activity) == false) {
                                    activity.getString(R.string.filtering_qualitygoodstransactionname) + "-" + details.transactionTypeEn
                                } else {
                                    activity.getString(R.string.filtering_qualitygoodstransactionname) + "-" + details.transactionType
                                }
                                76 -> name = if (JuanCashLanguageUtils.isZh(activity) == false) {
                                    activity.getString(R.string.amount_filteringriskassesment) + "-" + details.transactionTypeEn
                                } else {
                                    activity.getString(R.string.amount_filteringriskassesment) + "-" + details.transactionType
                                }
                                77 -> name = if (JuanCashLanguageUtils.isZh(activity) == true) {
                                    activity.getString(R.string.yuangongrenziriqi) + "-" + details?.transactionType
                                } else {
                                    activity.getString(R.string.yuangongrenziriqi) + "-" + details?.transactionTypeEn
                                }
                            }
                        }  else {
                            // Type 12 shows its description, and falls back to the localized name
                            // when the description is empty.
                            if (vo.type == 12) {
                                name = vo.description ?: ""
                                if (TextUtils.isEmpty(name)) {
                                    name = if (JuanCashLanguageUtils.isZh(activity) == true) {
                                        vo.zh_name
                                    } else {
                                        vo.en_name
                                    }
                                }
                            } else {
                                // For other types, a nonzero isDescribe shows the description;
                                // otherwise the name follows the language.
                                name = when {
                                    vo.isDescribe != 0 ->  vo.description
                                    (JuanCashLanguageUtils.isZh(activity) == true) -> vo.zh_name
                                    else -> vo.en_name
                                }
                            }
                        }
                        // This branch is reached only when the first URL is non-empty, so the
                        // empty-string fallback covers only a null in the chain.
                        image = vo.imageUrls?.get(0)?.imageUrl ?: ""
                    }
                }
            }
        }.toCollection(ArrayList())
    }

    /**
     * Returns the first type-8 entry, or null when the list has none.
     */
    fun getType8Apply(verifyData: VerifyData): VerifityApplyVO? {
        return verifyData.verifityApplyList.firstOrNull { it.type == 8 }
    }

}
