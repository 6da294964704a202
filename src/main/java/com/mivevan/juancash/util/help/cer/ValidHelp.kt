/*
 * Selects and orders verification records from a VerifyData's verifityApplyList by their type and
 * state fields. getValidIdAllList picks one type-0 record by state priority, adds it after all
 * type-2 records, and passes the result to setSectionList. setSectionList turns that flat list
 * into a sectioned list in which each non-empty state group follows a header item. getValidIdType
 * and getValidIdApply apply similar state priorities to type-0 records: the first returns a state
 * number and the second returns a record. getApplyById looks a record up by verifityId, and no
 * state is kept between calls.
 */
package com.mivevan.juancash.util.help.cer

import android.content.Context
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.verify.VerifityApplyVO
import com.mivevan.juancash.bean.verify.VerifyData

object ValidHelp {

    /**
     * Groups come out in the fixed order state 0, 2, 1, 3. Each group follows a new
     * VerifityApplyVO with isGroupHead set and headName taken from a string resource. Records with
     * any other state are dropped, and an empty input gives an empty list. For example, states [1,
     * 0, 1] give [head, 0-item, head, 1-item, 1-item].
     */
    private fun setSectionList(context: Context,strings: List<VerifityApplyVO>): List<VerifityApplyVO> {
        val section = ArrayList<VerifityApplyVO>()
        val fails = strings.filter { it.state == 0 }
        if (fails.isNotEmpty()) {
            val headVO = VerifityApplyVO()
            headVO.headName = context.getString(R.string.rejected)
            headVO.isGroupHead = true
            section.add(headVO)
            section.addAll(fails)
        }

        val success = strings.filter { it.state == 2 }
        if (success.isNotEmpty()) {
            val headVO = VerifityApplyVO()
            headVO.headName = context.getString(R.string.pass)
            headVO.isGroupHead = true
            section.add(headVO)
            section.addAll(success)
        }

        val reviews = strings.filter { it.state == 1 }
        if (reviews.isNotEmpty()) {
            val headVO = VerifityApplyVO()
            headVO.headName = context.getString(R.string.under_review)
            headVO.isGroupHead = true
            section.add(headVO)
            section.addAll(reviews)
        }

        val record = strings.filter { it.state == 3 }
        if (record.isNotEmpty()) {
            val headVO = VerifityApplyVO()
            headVO.headName = context.getString(R.string.recent_records)
            headVO.isGroupHead = true
            section.add(headVO)
            section.addAll(record)
        }

        return section
    }

    /**
     * Checks type-0 records for states in the order 3, 2, 1 and returns the first state found. It
     * returns 0 when none of those states appear, including when there are no type-0 records at
     * all.
     */
    fun getValidIdType(verifyData: VerifyData):Int {
        val verifyList = verifyData.verifityApplyList.filter { it.type == 0 }
        val compare = verifyList.filter { it.state == 3 }
        if (compare.isNotEmpty()) {
            return 3
        }
        val compare1 = verifyList.filter { it.state == 2 }
        if (compare1.isNotEmpty()) {
            return 2
        }
        val compare2 = verifyList.filter { it.state == 1 }
        if (compare2.isNotEmpty()) {
            return 1
        }
        return 0
    }

    /**
     * 查看最近认证信息
     * 包含：拒绝、通过、审核、其他
     * 认证类型排序
     */
    fun getValidIdAllList(data:VerifyData,context:Context):List<VerifityApplyVO>{
        val verifyApplyList = data.verifityApplyList
        val arr = ArrayList<VerifityApplyVO>()

        val birthlist = verifyApplyList.filter { it.type == 2 }
        //验证信息
        val validList = verifyApplyList.filter { it.type == 0 }
        // 优先取状态 3，其次 2、1，否则取第一条
        val state3 = validList.filter { it.state == 3 }
        val verifyAppply = if (state3.isNotEmpty()) {
            state3[0]
        } else {
            val state2 = validList.filter { it.state == 2 }
            if (state2.isNotEmpty()) {
                state2[0]
            } else {
                val state1 = validList.filter { it.state == 1 }
                // Falls back to the first type-0 item, or null when there are no type-0 items.
                if (state1.isNotEmpty()) state1[0] else validList.firstOrNull()
            }
        }
        // Kotlin's filter keeps the same object references, so this changes the chosen record
        // inside data.verifityApplyList as well.
        verifyAppply?.secondName = "Valid ID"

        // Type-2 records go in first, so inside a shared state group setSectionList keeps them
        // ahead of the chosen type-0 record.
        arr.addAll(birthlist)
        if (verifyAppply != null) arr.add(verifyAppply)

        return setSectionList(context,arr).toList()

    }

    /**
     *  查看id证信息 优先级
     *  * 优先级:通过---审核中
     * 
     */
    fun getValidIdApply(data: VerifyData?): VerifityApplyVO? {
        // Unlike getValidIdType, state 3 is not considered here, and state 2 wins over state 1,
        // taking the first match in list order. A null data makes every safe call yield null, so
        // the method returns null.
        val verifyApplyList = data?.verifityApplyList?.filter { it.type == 0 }
        val applyvo = verifyApplyList?.filter { it.state == 2 }
        if (applyvo?.isNotEmpty() == true) {
            return applyvo[0]
        }
        val reviewvo = verifyApplyList?.filter { it.state == 1 }
        if (reviewvo?.isNotEmpty() == true) {
            return reviewvo[0]
        }
        return null
    }

    /**
     * 某一个认证
     */
    fun getApplyById(verifyData: VerifyData, verifityId: Int): VerifityApplyVO {
        // Throws IndexOutOfBoundsException when no record has the given verifityId. When several
        // records share the id, the first in list order is returned.
        val allValidId = verifyData.verifityApplyList.filter { it.verifityId == verifityId }
        return allValidId[0]
    }
}
