/*
 * Builds the rows a user sees when confirming a verification, from a VerifyData. Both
 * getConfirmList overloads keep only apply entries whose state is 1 or 2. Each kept entry becomes
 * a row of kind 2, or kind 4 when its type is 8, with a language-dependent name and an image. At
 * level 4, one kind-3 row holding all other images is appended. The first overload puts kind-1
 * text rows from baseInfo first at level 1, while the second filters entries by the enterprise
 * category passed in currentIndex.
 */
package com.mivevan.juancash.util.help.cer

import android.content.Context

import com.mivevan.juancash.R
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.verify.VerifityApplyVO
import com.mivevan.juancash.bean.verify.VerifyConfirmInfo
import com.mivevan.juancash.bean.verify.VerifyData
import com.mivevan.juancash.ui.module.certifacate.enterprise.EnterpriseListActivity
import com.mivevan.juancash.util.SharedPreferencesUtils
import com.mivevan.juancash.util.common.language.JuanCashLanguageUtils

object CertificationHelp {

    /**
     * isApply is nullable, and only true shows type 6 entries, so null behaves like false. Rows
     * come in a fixed order: level-1 base rows, then apply entries in list order, then the merged
     * other-images row.
     */
    fun getConfirmList(data: VerifyData?, context: Context, isApply: Boolean? = false): List<VerifyConfirmInfo> {
        // Declared var because it may be narrowed again by the country check further down.
        var allList = data?.verifityApplyList?.filter { it.state == 1 || it.state == 2 }
        val confirmList = mutableListOf<VerifyConfirmInfo>()
        // 等级 1：基本信息字段
        if (data?.level == 1) {
            confirmList.add(VerifyConfirmInfo(1).apply {
                name = context.getString(R.string.ptarsa_tr_place_of_birth)
                content = data.baseInfo.placeOfBirth
            })
            confirmList.add(VerifyConfirmInfo(1).apply {
                name = context.getString(R.string.ptarsa_tr_mailing_address)
                // Falls back from presentAddress to permanentAddress, then to an empty string when
                // both are null.
                content = data?.baseInfo?.presentAddress ?: data?.baseInfo?.permanentAddress ?: ""
            })
            confirmList.add(VerifyConfirmInfo(1).apply {
                name = context.getString(R.string.ptarsa_tr_contact_number)
                content = data.baseInfo.contactNumber
            })
            // The barangay, province and city rows are added only when baseInfo.country equals one
            // of the two literals compared here.
            if (data?.baseInfo?.country == "Philippines" || data?.baseInfo?.country == "\u83f2\u5f8b\u5bbe") {
                confirmList.add(VerifyConfirmInfo(1).apply {
                    name = "Barangay"
                    content = data.baseInfo.barangay
                })
                confirmList.add(VerifyConfirmInfo(1).apply {
                    name = context.getString(R.string.ptarsha_province)
                    // A provinceName stored in preferences wins over baseInfo.province, and the
                    // row shows an empty string if both are null.
                    content = SharedPreferencesUtils.getString("provinceName") ?: (data.baseInfo.province ?: "")
                })
                confirmList.add(VerifyConfirmInfo(1).apply {
                    name = context.getString(R.string.ptarsha_city)
                    content = SharedPreferencesUtils.getString("cityName") ?: data.baseInfo.city
                })
            }
            // This check reads the UserInfo singleton's country rather than baseInfo. When it
            // matches neither literal, type 0 entries are removed before the loop below.
            if (UserInfo.getInstance().country != "Philippines" && UserInfo.getInstance().country != "\u83f2\u5f8b\u5bbe") {
                allList = allList?.filter { it.type != 0 }
            }
            confirmList.add(VerifyConfirmInfo(1).apply {
                name = context.getString(R.string.ptarsb_id_number)
                content = data.baseInfo.idNumber
                // isEnd marks the ID number row, and the expiry date row is still appended after
                // it.
                isEnd = true
            })
            confirmList.add(VerifyConfirmInfo(1).apply {
                name = context.getString(R.string.ptarsb_id_expiry_date)
                content = data.baseInfo.idExpiryDate
            })
        }
        // A null list gives an empty loop, so only level-1 rows and the other-images row can
        // appear.
        for (applyVO in allList ?: ArrayList()) {
            // Type 8 maps to row kind 4 and every other type to kind 2; for example, types 3 and 8
            // give kinds 2 and 4.
            val info = VerifyConfirmInfo(if (applyVO.type == 8) 4 else 2)
            // 类型 6 仅在 isApply 为 true 时展示
            if (applyVO.type == 6 && isApply != true) continue
            confirmList.add(info.apply {
                // Uses zh_name when JuanCashLanguageUtils reports Chinese for this context, and
                // en_name otherwise.
                name = if (JuanCashLanguageUtils.isZh(context)) applyVO.zh_name else applyVO.en_name
                image = applyVO.imageUrl
            })
        }
        // 其他证件图片合并为一项
        if (data?.level == 4){
            // Other documents collapse into a single kind-3 row. For example, three entries with
            // states 1, 0 and 2 give one row with two image URLs, in list order. No row is added
            // when none pass the state filter.
            data.otherVerifityApplyVOList?.let { otherList ->
                if (otherList.isNotEmpty()){
                    val imgList = otherList.filter { it.state == 1 || it.state == 2 }
                    if (imgList.isNotEmpty()){
                        val otherImagesInfo: VerifyConfirmInfo = VerifyConfirmInfo(3).apply {
                            val imgs  = arrayOfNulls<String>(imgList.size)
                            for (i in 0..imgList.size-1){
                                imgs[i] = imgList[i].imageUrl
                            }
                            images = imgs
                        }
                        confirmList.add(otherImagesInfo)
                    }
                }
            }
        }
        // toList hands back a read-only copy, so callers cannot change the list built here.
        return confirmList.toList()
    }

    /**
     *  按所选企业类型筛选证件，生成确认列表
     */
    fun getConfirmList(data: VerifyData?, context: Context, currentIndex: Int?): List<VerifyConfirmInfo> {
        // Any currentIndex other than typeSoleEnterpriseList or typeJointEnterpriseList, including
        // null, gets the corporation rules. Type 15 is dropped only when the matching owner flag is 0.
        var allList = data?.verifityApplyList?.filter {
            when (currentIndex) { // 根据选择的营业执照类型，进行筛选
                // Example: with isSoleProprietorshipOwner 0, a state-2 sole-proprietorship entry
                // of type 3 is kept, but one of type 15 is dropped.
                EnterpriseListActivity.typeSoleEnterpriseList -> if (data?.baseInfo?.isSoleProprietorshipOwner == 0){
                    (it.state == 1 || it.state == 2) && it.isSoleProprietorship && it.type != 15
                }else{
                    (it.state == 1 || it.state == 2) && it.isSoleProprietorship
                }
                EnterpriseListActivity.typeJointEnterpriseList -> if (data?.baseInfo?.isJoinVentureOwner == 0){
                    (it.state == 1 || it.state == 2) && it.isPartnership  && it.type != 15
                }else{
                    (it.state == 1 || it.state == 2) && it.isPartnership
                }
                else -> if (data?.baseInfo?.isCorporateEnterpriseOwner == 0){
                    (it.state == 1 || it.state == 2) && it.isCorporation  && it.type != 15
                }else{
                    (it.state == 1 || it.state == 2) && it.isCorporation
                }
            }
        }
        val confirmList = mutableListOf<VerifyConfirmInfo>()
        // Unlike the first overload, type 6 entries are kept and no base-info rows are added; the
        // row kind and name rules are the same.
        allList?.forEach {
            confirmList.add(VerifyConfirmInfo(if (it.type == 8) 4 else 2).apply {
                name = if (JuanCashLanguageUtils.isZh(context)) it.zh_name else it.en_name
                image = it.imageUrl
            })
        }
        // 其他证件图片合并为一项
        if (data?.level == 4){
            // Same merge as in the first overload: one kind-3 row with the image URLs of other
            // entries in state 1 or 2.
            data.otherVerifityApplyVOList?.let { otherList ->
                if (otherList.isNotEmpty()){
                    val imgList = otherList.filter { it.state == 1 || it.state == 2 }
                    if (imgList.isNotEmpty()){
                        val otherImagesInfo: VerifyConfirmInfo = VerifyConfirmInfo(3).apply {
                            val imgs  = arrayOfNulls<String>(imgList.size)
                            for (i in 0..imgList.size-1){
                                imgs[i] = imgList[i].imageUrl
                            }
                            images = imgs
                        }
                        confirmList.add(otherImagesInfo)
                    }
                }
            }
        }
        return confirmList.toList()
    }

    /**
     *  返回状态为 1 或 2 的证件
     */
    fun getValidIdAllList(data: VerifyData, context: Context): List<VerifityApplyVO>{
        // context is not used, and the state filter is the same one the getConfirmList overloads
        // apply.
        val verifyApplyList =  data.verifityApplyList
        val idAllList = ArrayList<VerifityApplyVO>()
        val validAllList = verifyApplyList.filter { it.state == 1 || it.state == 2 }
        idAllList.addAll(validAllList)
        // The result is a separate list, so data.verifityApplyList itself is not changed by
        // callers editing it.
        return idAllList.toList()
    }

}
