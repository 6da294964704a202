/*
 * Builds the verification-level privilege data shown to the user from the per-level entries in
 * VerifyData. getCurPrivilege picks one level's privilege list, falling back to level 4.
 * getAllPrivilege turns the "Cash In" and "Cash Out" entries of levels 1 to 4 into a fixed
 * seven-row limits table, built from getLimitContent rows and filled through getVerifyPrivilege2
 * lookups. getShowList returns fixed, resource-based descriptions for a level. The object keeps no
 * state between calls, so the methods can be called in any order.
 */
package com.mivevan.juancash.util.help.cer

import android.content.Context
import com.mivevan.juancash.JuanCashApplication
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.verify.VerifyData
import com.mivevan.juancash.bean.verify.VerifyLimit
import com.mivevan.juancash.bean.verify.VerifyPrivilege
import com.mivevan.juancash.util.common.language.JuanCashLanguageUtils

/**
 * @ClassName PrivilegeHelp
 */
object PrivilegeHelp {

    /**
     * 获取当前用户权限列表
     */
    fun getCurPrivilege(
        data: VerifyData?,
        level: Int
    ): MutableList<VerifyPrivilege> {
        // Only authListMap is carried over from the input, so a null data gives the same result as
        // a VerifyData with no level entries.
        val curData = VerifyData()
        curData.authListMap = data?.authListMap
        var list: ArrayList<VerifyPrivilege> = ArrayList()
        var authListMap: MutableList<VerifyData.AuthListMapBean>? = curData.authListMap
        // Replacing a null map with an empty list lets both filtering loops below run without null
        // checks; the method then returns an empty list.
        if (authListMap == null) {
            authListMap = ArrayList()
        }
        var listMap: ArrayList<VerifyData.AuthListMapBean> = ArrayList()
        // Keeps every bean whose level equals the requested one, but only the first of them is
        // read below, so the order of authListMap decides which one wins when levels repeat.
        for (bean in authListMap) {
            if (bean.level == level) {
                listMap.add(bean)
            }
        }
        //如果当前级别为空 则取最大等级
        if (listMap.isEmpty()) {
            // Example: a request for level 2 when the map holds only levels 1 and 4 falls back to
            // the level-4 bean's list; if level 4 is also absent, the result is empty.
            listMap = ArrayList()
            for (authListMapBean in authListMap) {
                if (authListMapBean.level == 4) {
                    listMap.add(authListMapBean)
                }
            }
        }
        if (listMap.isNotEmpty()) {
            // The returned list is a new ArrayList holding the authList elements themselves, so
            // later changes to those elements show in both lists.
            list.addAll(listMap[0].authList)
        }
        return list
    }

    /**
     * Assembles one table row: a row label followed by the text for the bronze, silver, gold and
     * platinum columns, in that order.
     */
    fun getLimitContent(
        limitName: String, brozeContent: String, silverContent: String, goldContent: String, platinumContent: String
    ): VerifyLimit {
        val verifyLimit = VerifyLimit()
        verifyLimit.limitName = limitName
        verifyLimit.brozeContent = brozeContent
        verifyLimit.silverContent = silverContent
        verifyLimit.goldContent = goldContent
        verifyLimit.platinumContent = platinumContent
        return verifyLimit
    }

    /**
     * 取出所有包含等级的权限 统一处理
     */
    fun getAllPrivilege(context: Context, authListMap: List<VerifyData.AuthListMapBean>): ArrayList<VerifyLimit> {
        // The result always has seven rows in the same order: a header row, three cash-in rows
        // (day, month, year) and three cash-out rows (day, month, year).
        val list = ArrayList<VerifyLimit>()

        // Each lookup matches the level exactly and the privilege name by exact string equality,
        // so these names must match the names sent in authList.
        val broze = getVerifyPrivilege2(authListMap, 1, "Cash In")
        val silver = getVerifyPrivilege2(authListMap, 2, "Cash In")
        val gold = getVerifyPrivilege2(authListMap, 3, "Cash In")
        val platinum = getVerifyPrivilege2(authListMap, 4, "Cash In")

        getVerifyPrivilege2(authListMap2 = authListMap, level = 1, name = "Cash Out")
        // The cash-out rows below leave the bronze column as an empty string, so only the level 2
        // to 4 results feed them.
        val silver2 = getVerifyPrivilege2(authListMap2 = authListMap, level = 2, name = "Cash Out")
        val gold2 = getVerifyPrivilege2(authListMap2 = authListMap, level = 3, name = "Cash Out")
        val platinum2 = getVerifyPrivilege2(authListMap2 = authListMap, level = 4, name = "Cash Out")

        //第一行
        val listPrivilege1 = getLimitContent(
            "",
            JuanCashApplication.getInstance().getString(R.string.level_broze),
            JuanCashApplication.getInstance().getString(R.string.level_silver),
            JuanCashApplication.getInstance().getString(R.string.level_Gold),
            JuanCashApplication.getInstance().getString(R.string.level_Platinum)
        )

        // Both branches build the same rows from the same values; the non-Chinese branch puts a
        // line break between the cash type and the period label, while the Chinese branch joins
        // them directly.
        if (!JuanCashLanguageUtils.isZh(context)) {
            //第二行
            val listPrivilege2 = getLimitContent(
                context.getString(R.string.txt_privilege_cash_in) + "\n" + context.getString(R.string.txt_privilege_day_limit),
                broze?.dayLimit.toString(),
                silver?.dayLimit.toString(),
                gold?.dayLimit.toString(),
                platinum?.dayLimit.toString()
            )

            //第三行
            val listPrivilege3 = getLimitContent(
                context.getString(R.string.txt_privilege_cash_in) + "\n" + context.getString(R.string.txt_privilege_month_limit),
                broze?.monthLimit.toString(),
                silver?.monthLimit.toString(),
                gold?.monthLimit.toString(),
                platinum?.monthLimit.toString()
            )

            //第四行
            val listPrivilege4 = getLimitContent(
                context.getString(R.string.txt_privilege_cash_in) + "\n" + context.getString(R.string.txt_privilege_year_limit),
                broze?.yearLimit.toString(),
                silver?.yearLimit.toString(),
                gold?.yearLimit.toString(),
                platinum?.yearLimit.toString()
            )

            //第五行
            val listPrivilege5 = getLimitContent(
                context.getString(R.string.txt_privilege_cash_out) + "\n" + context.getString(R.string.txt_privilege_day_limit),
                "",
                silver2?.dayLimit.toString(),
                gold2?.dayLimit.toString(),
                platinum2?.dayLimit.toString()
            )

            //第六行
            val listPrivilege6 = getLimitContent(
                context.getString(R.string.txt_privilege_cash_out) + "\n" + context.getString(R.string.txt_privilege_month_limit),
                "",
                silver2?.monthLimit.toString(),
                gold2?.monthLimit.toString(),
                platinum2?.monthLimit.toString()
            )

            //第七行
            val listPrivilege7 = getLimitContent(
                context.getString(R.string.txt_privilege_cash_out) + "\n" + context.getString(R.string.txt_privilege_year_limit),
                "",
                silver2?.yearLimit.toString(),
                gold2?.yearLimit.toString(),
                platinum2?.yearLimit.toString()
            )

            // The order of these adds is the row order of the displayed table.
            list.add(listPrivilege1)
            list.add(listPrivilege2)
            list.add(listPrivilege3)
            list.add(listPrivilege4)
            list.add(listPrivilege5)
            list.add(listPrivilege6)
            list.add(listPrivilege7)
        } else {
            //第二行
            val listPrivilege2 = getLimitContent(
                context.getString(R.string.txt_privilege_cash_in) + context.getString(R.string.txt_privilege_day_limit),
                broze?.dayLimit.toString(),
                silver?.dayLimit.toString(),
                gold?.dayLimit.toString(),
                platinum?.dayLimit.toString()
            )

            //第三行
            val listPrivilege3 = getLimitContent(
                context.getString(R.string.txt_privilege_cash_in) + context.getString(R.string.txt_privilege_month_limit),
                broze?.monthLimit.toString(),
                silver?.monthLimit.toString(),
                gold?.monthLimit.toString(),
                platinum?.monthLimit.toString()
            )

            //第四行
            val listPrivilege4 = getLimitContent(
                context.getString(R.string.txt_privilege_cash_in) + context.getString(R.string.txt_privilege_year_limit),
                broze?.yearLimit.toString(),
                silver?.yearLimit.toString(),
                gold?.yearLimit.toString(),
                platinum?.yearLimit.toString()
            )

            //第五行
            val listPrivilege5 = getLimitContent(
                context.getString(R.string.txt_privilege_cash_out) + context.getString(R.string.txt_privilege_day_limit),
                "",
                silver2?.dayLimit.toString(),
                gold2?.dayLimit.toString(),
                platinum2?.dayLimit.toString()
            )

            //第六行
            val listPrivilege6 = getLimitContent(
                context.getString(R.string.txt_privilege_cash_out) + context.getString(R.string.txt_privilege_month_limit),
                "",
                silver2?.monthLimit.toString(),
                gold2?.monthLimit.toString(),
                platinum2?.monthLimit.toString()
            )

            //第七行
            val listPrivilege7 = getLimitContent(
                context.getString(R.string.txt_privilege_cash_out) + context.getString(R.string.txt_privilege_year_limit),
                "",
                silver2?.yearLimit.toString(),
                gold2?.yearLimit.toString(),
                platinum2?.yearLimit.toString()
            )

            // Same row order as the other branch, so callers can index rows the same way whatever
            // the language.
            list.add(listPrivilege1)
            list.add(listPrivilege2)
            list.add(listPrivilege3)
            list.add(listPrivilege4)
            list.add(listPrivilege5)
            list.add(listPrivilege6)
            list.add(listPrivilege7)
        }

        return list
    }


    /**
     * Takes the first bean with the given level, then the first privilege in its authList whose
     * name equals the given name; returns null if either is missing. When the name is absent from
     * that first bean, later beans of the same level are not searched.
     */
    private fun getVerifyPrivilege(authListMap2: List<VerifyData.AuthListMapBean>, level: Int, name: String?): VerifyPrivilege? {
        val listMap2 = ArrayList<VerifyData.AuthListMapBean>()
        for (bean in authListMap2) {
            if (bean.level == level) {
                listMap2.add(bean)
            }
        }
        if (listMap2.isNotEmpty()) {
            val verifyPrivilege = listMap2[0].authList
            val lists = ArrayList<VerifyPrivilege>()
            for (openTypeDic in verifyPrivilege) {
                if (openTypeDic.name == name) {
                    lists.add(openTypeDic)
                }
            }
            if (lists.isNotEmpty()) {
                return lists[0]
            }
        }
        return null
    }

    /**
     * Same lookup as getVerifyPrivilege, and the one getAllPrivilege uses. Example: for level 3
     * and "Cash Out", the first level-3 bean is found, and then its first entry named "Cash Out"
     * is returned.
     */
    private fun getVerifyPrivilege2(authListMap2: List<VerifyData.AuthListMapBean>, level: Int, name: String?): VerifyPrivilege? {
        val listMap2 = ArrayList<VerifyData.AuthListMapBean>()
        for (bean in authListMap2) {
            if (bean.level == level) {
                listMap2.add(bean)
            }
        }
        if (listMap2.isNotEmpty()) {
            val verifyPrivilege = listMap2[0].authList
            val lists = ArrayList<VerifyPrivilege>()
            for (openTypeDic in verifyPrivilege) {
                if (openTypeDic.name == name) {
                    lists.add(openTypeDic)
                }
            }
            if (lists.isNotEmpty()) {
                return lists[0]
            }
        }
        return null
    }

    /**
     * 获取即将展示的列表
     */
    fun getShowList(context: Context?, level: Int, list: MutableList<VerifyPrivilege>? = null): MutableList<VerifyPrivilege> {
        // Builds the entries only from string resources chosen by level. Levels 1 to 4 add one,
        // five, two and two entries; any other level returns an empty list.
        val listArr = ArrayList<VerifyPrivilege>()
        val lists = ArrayList<VerifyPrivilege>()

        when (level) {
            1 -> {
                // Every entry gets type 5. With a null context the names are left null, but the
                // entries are still added.
                lists.add(VerifyPrivilege().apply {
                    name = context?.getString(R.string.txt_privilege_broze)
                    type = 5
                })
            }
            2 -> {
                lists.add(VerifyPrivilege().apply {
                    name = context?.getString(R.string.txt_privilege_silver1)
                    type = 5
                })
                lists.add(VerifyPrivilege().apply {
                    name = context?.getString(R.string.txt_privilege_silver2)
                    type = 5
                })
                lists.add(VerifyPrivilege().apply {
                    name = context?.getString(R.string.txt_privilege_silver3)
                    type = 5
                })
                lists.add(VerifyPrivilege().apply {
                    name = context?.getString(R.string.txt_privilege_silver4)
                    type = 5
                })
                lists.add(VerifyPrivilege().apply {
                    name = context?.getString(R.string.txt_privilege_silver5)
                    type = 5
                })
            }
            3 -> {
                lists.add(VerifyPrivilege().apply {
                    name = context?.getString(R.string.txt_privilege_broze1)
                    type = 5
                })
                lists.add(VerifyPrivilege().apply {
                    name = context?.getString(R.string.txt_privilege_extra)
                    type = 5
                })
            }
            4-> {
                lists.add(VerifyPrivilege().apply {
                    name = context?.getString(R.string.txt_privilege_agent2)
                    type = 5
                })
                lists.add(VerifyPrivilege().apply {
                    name = context?.getString(R.string.txt_privilege_extra)
                    type = 5
                })
            }
        }

        // The entries are copied into a second list, and that list is what the method returns.
        listArr.addAll(lists)
        return listArr
    }



}
