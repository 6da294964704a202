/*
 * Shows the user's Cash In and Cash Out limits for their current verification level. onInit sets
 * the layout, reads the cached verification data and calls init. init splits the privileges of the
 * current and next level into those with a positive day, month or year limit and those without. It
 * then flags next-level limitless privileges that are not already limitless now, and looks for the
 * Cash In and Cash Out entries among the current limited ones. Those two entries fill the two
 * limit panels, and they show a tip with a tappable help link when either is at least 90% used.
 */
package com.mivevan.juancash.ui.module.receivables.merchant

import android.os.Bundle
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.luck.picture.lib.R.color
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.verify.VerifyData
import com.mivevan.juancash.bean.verify.VerifyPrivilege
import com.mivevan.juancash.bean.verify.VerifyPrivilegeV19
import com.mivevan.juancash.config.BaseConfig
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.certifacate.views.CertifyCurrentLevelShowView
import com.mivevan.juancash.ui.module.web.PayWebActivity1
import com.mivevan.juancash.util.help.cache.CachesHelp
import com.mivevan.juancash.util.help.cer.PrivilegeHelp
import com.mivevan.juancash.util.txt.SpannableHelp

class CashLimitActivity : RequestActivity() {
    /**
     * Cached verification data; when it is null, init returns at once and every view keeps the
     * state the layout file gives it.
     */
    private var verifyData: VerifyData? = null

    /**
     * Current-level privileges; init moves out each entry with no positive limit, so afterwards
     * this list holds only limited ones.
     */
    val curPrivileges: MutableList<VerifyPrivilege> = ArrayList()
    /**
     * Next-level (level + 1) privileges, filtered the same way; init appends to both lists without
     * clearing them, and init runs once per onInit.
     */
    val nextPrivileges: MutableList<VerifyPrivilege> = ArrayList()

    private fun init() {
        if (verifyData == null) {
            return
        }

        curPrivileges.addAll(PrivilegeHelp.getCurPrivilege(verifyData!!, verifyData!!.level))
        nextPrivileges.addAll(PrivilegeHelp.getCurPrivilege(verifyData!!, verifyData!!.level + 1))
        //没有日/月/年限额的特权作为底部说明
        val bottomList = ArrayList<VerifyPrivilege>()
        run {
            val privilege = VerifyPrivilege()
            privilege.type = 6
            // j counts removals, so i - j stays on the right element after removeAt shifts the
            // rest left: for [A limited, B, C], B is removed at index 1, then C is also found at
            // index 1.
            var j = 0
            // The range is fixed at the starting size, so it does not shrink as elements are
            // removed.
            for (i in 0 until curPrivileges.size) {
                val p = curPrivileges[i - j]
                if (p.dayLimit > 0 || p.monthLimit > 0 || p.yearLimit > 0) {
                    //do nothing
                } else {
                    bottomList.add(curPrivileges.removeAt(i - j))
                    j += 1
                }
            }

            privilege.bottomList = bottomList
        }

        val bottomNextList = ArrayList<VerifyPrivilege>()
        run {
            val privilege = VerifyPrivilege()
            privilege.type = 6
            var j = 0
            // Same removal loop as above, applied to the next level's list.
            for (i in 0 until nextPrivileges.size) {
                val p = nextPrivileges[i - j]
                if (p.dayLimit > 0 || p.monthLimit > 0 || p.yearLimit > 0) {
                    //do nothing
                } else {
                    bottomNextList.add(nextPrivileges.removeAt(i - j))
                    j += 1
                }
            }

            privilege.bottomList = bottomNextList
        }
       //显示依然能用的特权
        val topList = ArrayList<VerifyPrivilege>()
        // If no limited privilege remains, a bare type 1 entry keeps the available list from being
        // empty.
        if (curPrivileges.size > 0) {
            topList.addAll(curPrivileges)
        } else {
            val privilege = VerifyPrivilege()
            privilege.type = 1

            topList.add(privilege)
        }
        val privilegeV19 = VerifyPrivilegeV19().apply {
            type = 1
            headName = getString(R.string.certifi_available)
            setmData(topList)
            //添加底部说明
            this.bottomList = bottomList
        }
        //添加不可用的特权，即差集
        for (p in bottomNextList){
            // Every limitless next-level privilege starts flagged; the loop below clears the flag
            // on those whose name is also limitless now, leaving flagged only the ones that are
            // new at the next level.
            p.isNoFuc = true
        }

        if (bottomList.size > 0){
            for (p1 in bottomList){
                val name = p1.name
                for (p2 in bottomNextList){
                    if (p2.name != name || !p2.isNoFuc){
                        continue
                    }
                    p2.isNoFuc = false
                }
            }
        }
        val filterNextList = ArrayList<VerifyPrivilege>()
        //列表较长时去掉 Cash In / Cash Out
        if (bottomNextList.size > 4){
            // With more than four limitless next-level entries, Cash In and Cash Out (names
            // matched ignoring case) are collected first and removed afterwards, so the list is
            // not changed while it is being indexed.
            val list1 = mutableListOf<VerifyPrivilege>()
            for (i in 0..(bottomNextList.size - 1)){
                val next = bottomNextList[i]
                if (next.name.equals("Cash In", true) || next.name.equals("Cash Out", true)){
                    list1.add(next)
                }
            }

            for (remove in list1){
                bottomNextList.remove(remove)
            }
        }
        filterNextList.addAll(bottomNextList)
        var cashInPriv: VerifyPrivilege? = null
        var cashOutPriv: VerifyPrivilege? = null
         // Scans the available list. Here contains is case-sensitive, a later match replaces an
         // earlier one, and the safe calls skip null entries or names.
         for (p in privilegeV19.getmData() ?: ArrayList<VerifyPrivilege>()) {
             if (p?.name?.contains("Cash In") == true) {
                 cashInPriv = p
             } else if (p?.name?.contains("Cash Out") == true) {
                 cashOutPriv =p
             }
         }
        //CASH IN 或 CASH OUT 使用超过90%时显示提示
        var tipsVisble = false
        if (cashInPriv != null) {
            // A period counts only if its limit is positive, which also avoids dividing by zero. A
            // period whose ratio is below 0.9 falls through to the next one, so any single period
            // at 0.9 or more shows the tip.
            if (cashInPriv!!.dayLimit > 0 && cashInPriv!!.dayHasUse / cashInPriv!!.dayLimit >= 0.9){
                tipsVisble = true
            } else if (cashInPriv!!.monthLimit > 0 && cashInPriv!!.monthHasUse / cashInPriv!!.monthLimit >= 0.9){
                tipsVisble = true
            } else if (cashInPriv!!.yearLimit > 0 && cashInPriv!!.yearHasUse / cashInPriv!!.yearLimit >= 0.9){
                tipsVisble = true
            }
        }
        if (cashOutPriv != null){
            if (cashOutPriv!!.dayLimit > 0 && cashOutPriv!!.dayHasUse / cashOutPriv!!.dayLimit >= 0.9){
                tipsVisble = true
            } else if (cashOutPriv!!.monthLimit > 0 && cashOutPriv!!.monthHasUse / cashOutPriv!!.monthLimit >= 0.9){
                tipsVisble = true
            } else if (cashOutPriv!!.yearLimit > 0 && cashOutPriv!!.yearHasUse / cashOutPriv!!.yearLimit >= 0.9){
                tipsVisble = true
            }
        }
        // When no period reaches the threshold, the tip layout is left as the layout file sets it.
        if (tipsVisble){
            findViewById<LinearLayout>(R.id.tips_layout).visibility = View.VISIBLE

            val s1 = getString(R.string.account_limit_tips1)
            val s2 = getString(R.string.account_limit_tips2)
            val s3 = getString(R.string.account_limit_tips3)
            val s = s1 + s2 + s3
            // The middle string s2 runs from s1.length to s1.length + s2.length; it is coloured
            // here and made clickable over the same range below.
            val style = SpannableHelp.getSpannable(this, s, color.blue_common,
                    s1.length, s1.length + s2.length)

            // Tapping the link opens the help web page at the app's base URL with the contact
            // route.
            style.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    //跳转界面
                    PayWebActivity1.startWithAutoTitle(this@CashLimitActivity,
                            getString(R.string.juancash_help), BaseConfig.baseAppValue + "#/helpfile/contactUs", true)
                }

            }, s1.length, s1.length + s2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            findViewById<TextView>(R.id.tv_tips).apply {
                // Without LinkMovementMethod the TextView would not pass taps to the
                // ClickableSpan.
                movementMethod = LinkMovementMethod.getInstance()
            }
            findViewById<TextView>(R.id.tv_tips).text = style
        }
        // Each panel is shown and bound only when its privilege was found in the available list;
        // otherwise it is hidden.
        if (cashInPriv != null) {
            findViewById<RelativeLayout>(R.id.layout_cash_int).visibility = View.VISIBLE
            findViewById<CertifyCurrentLevelShowView>(R.id.currentLevelShowViewCashIn).bindPrivilege(cashInPriv);
        } else {
            findViewById<RelativeLayout>(R.id.layout_cash_int).visibility = View.GONE
        }
        if (cashOutPriv != null) {
            findViewById<LinearLayout>(R.id.layout_cash_out).visibility = View.VISIBLE
            findViewById<CertifyCurrentLevelShowView>(R.id.currentLevelShowViewCashOut).bindPrivilege(cashOutPriv);
        } else {
            findViewById<LinearLayout>(R.id.layout_cash_out).visibility = View.GONE
        }
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)

        // The layout must be set before init, because init looks up these views with findViewById.
        setContentView(R.layout.activity_cash_limit)

        verifyData = CachesHelp.getVerifyData()

        init()
    }
}
