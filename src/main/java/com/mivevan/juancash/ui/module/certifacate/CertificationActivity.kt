/*
 * Shows the user's current and next-level verification privileges and sends them to the right
 * verification screen. `onResume`, pull-to-refresh and `RefreshVerifyEvent` all call
 * `loadVerifyData`. On success it stores the data through `applyVerifyData`, which also sets the
 * user level and the button text. It then rebuilds `sections` and the RecyclerView adapter in
 * `buildPrivilegeLists`, and may show an ID-expiry dialog. The submit button checks age and
 * country, then picks the next screen from the user level and `applyState`. List scrolling drives
 * the background view's offset, and pull-to-refresh is enabled only when the list is at its top.
 */
package com.mivevan.juancash.ui.module.certifacate

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Scroller
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.framework.logger.AppLogger
import com.android.framework.widget.dialog.listener.InputDialogCallback
import com.zeus.framwork.callback.TaskManagerImpl
import com.zeus.framwork.response.ApiResponse
import com.mivevan.juancash.R
import com.mivevan.juancash.api.VerifyRepository
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.verify.VerifyData
import com.mivevan.juancash.bean.verify.VerifyPrivilege
import com.mivevan.juancash.bean.verify.VerifyPrivilegeV19
import com.mivevan.juancash.config.BaseConfig
import com.mivevan.juancash.event.RefreshVerifyEvent
import com.mivevan.juancash.event.VerifyDataHolder
import com.mivevan.juancash.ui.base.activity.BaseActivity
import com.mivevan.juancash.ui.module.web.PayWebActivity1
import com.mivevan.juancash.ui.view.dialog.VerifyDialog
import com.mivevan.juancash.util.AndroidWorkaround
import com.mivevan.juancash.util.DoubleUtils
import com.mivevan.juancash.util.ToastUtils
import com.mivevan.juancash.util.UserUtil
import com.mivevan.juancash.util.help.cer.CertificateHelp
import com.mivevan.juancash.util.help.cer.PrivilegeHelp
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.time.QmkjTimeUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import kotlinx.android.synthetic.main.activity_certification.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.mivevan.juancash.ui.module.certifacate.basic.UpgradeGoldAccountTypeListActivity

/**
 * 实名验证
 */
class CertificationActivity : BaseActivity() {

    /**
     * `start` sets `FLAG_ACTIVITY_NEW_TASK` so the screen can be opened from any `Context`,
     * including a non-Activity one.
     */
    companion object Launcher {
        fun start(activity: Context) {
            activity.startActivity(Intent(activity, CertificationActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            })
        }
    }

    /**
     * Last data received, either from the network or from a `VerifyDataHolder` event; both the
     * button routing and `buildPrivilegeLists` read it.
     */
    private var verifyData: VerifyData? = null
    /**
     * These hold the privileges for level + 1 and for the current level, after entries with no
     * positive limit have been moved out into bottom lists.
     */
    val nextPrivileges = mutableListOf<VerifyPrivilege>()
    val currentPrivileges = mutableListOf<VerifyPrivilege>()
    /**
     * The section models given to the adapter; `buildPrivilegeLists` only appends, so this must be
     * emptied before each rebuild.
     */
    val sections = mutableListOf<VerifyPrivilegeV19>()
    var adapter: PrivilegeAdapter? = null
    private var dialog: VerifyDialog? = null
    private var scroller: Scroller? = null
    /**
     * True while the list can still scroll upward; it is updated only when the scroll state
     * changes.
     */
    var notAtTop = true
    /**
     * Replaced by the failure message, or by an empty string when the server gives none.
     */
    private var errorMessage = "get verify data failed"


    /**
     * Level 1 users request with "PERSONALL" and other levels pass null. A failure shows the retry
     * view only while the content has never been shown, so a failed refresh keeps the old content
     * on screen.
     */
    private fun loadVerifyData() {

        var level: String? = null
        if (UserInfo.getInstance().level == 1) {
            level = "PERSONALL"
        }

        val call = VerifyRepository.getVerifyData(level)
        val manager = TaskManagerImpl()
        manager.enqueue(call, LoginValidCallback.wrap(this@CertificationActivity, object : LoginValidCallback<VerifyData>(this@CertificationActivity) {
            override fun onSuccess(data: VerifyData?) {
                super.onSuccess(data)

                if (data != null) {
                    // Clears the three sections from the previous load; without this, every reload
                    // would stack another three sections in the list.
                    sections.removeAll(sections)
                    applyVerifyData(data)

                    buildPrivilegeLists()

                    content_layout.visibility = View.VISIBLE
                    net_work_layout.visibility = View.GONE
                    btn.visibility = View.VISIBLE

                    title_bar.setBgBack(R.mipmap.bg_title_bar_certify)
                    // The new adapter starts at the top, and the scroll listener moves `backbg` by
                    // the list's deltas, so its offset is reset to match.
                    backbg.scrollTo(0, 0)

                    showIdExpiryDialog(data)
                }
            }

            override fun onFailure(code: Int, message: String?, response: ApiResponse<VerifyData>?) {
                errorMessage = message ?: ""
                if (content_layout.visibility == View.GONE) {
                    net_work_layout.visibility = View.VISIBLE
                    // Retry hides the error view and shows the refresh spinner; `onComplete` turns
                    // the spinner off again.
                    net_work_layout.showNetError {
                        loadVerifyData()
                        net_work_layout.visibility = View.GONE
                        refresh_layout.isRefreshing = true
                    }
                }

            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                if (content_layout.visibility == View.GONE) {
                    net_work_layout.visibility = View.VISIBLE
                    net_work_layout.showNetError {
                        loadVerifyData()
                        net_work_layout.visibility = View.GONE
                        refresh_layout.isRefreshing = true
                    }
                }
            }

            override fun onComplete() {
                super.onComplete()
                refresh_layout.isRefreshing = false
            }

        }))

    }

    /**
     * 弹框显示证件有效期问题
     * applyState : 2 认证失败  0 或3去升级
     * 证件有效期是否过期 baseInfo 里idExpiryDate 证件到期时间 过期的弹框显示
     */
    private fun showIdExpiryDialog(v: VerifyData?) {
        // With `applyState` 1 no dialog is shown; null data is not handled here and leaves at the
        // `?: return` in the parse below.
        if (v != null && v.applyState == 1) {
            return
        }
        // The date parses to local midnight, so an ID expiring today already counts as expired. A
        // missing or unparseable date shows no dialog.
        var formatter = SimpleDateFormat("yyyy-MM-dd")
        try {
            if (formatter.parse(v?.baseInfo?.idExpiryDate ?: return).time < System.currentTimeMillis()) {
                if (UserInfo.getInstance().level >= 2) { //判断用户等级 等于1 的普通用户不需要进行弹窗
                    // Dismisses any earlier dialog so that repeated loads, one per `onResume`, do
                    // not stack dialogs.
                    dialog?.dismiss()
                    dialog = VerifyDialog(this@CertificationActivity)
                    dialog?.setListener(object : InputDialogCallback {
                        override fun onBtnCancel(view: View) {

                        }

                        override fun onBtnConfirm(view: View) {
                            var title: String = ""
                            var url: String = BaseConfig.baseAppValue + "uploadDocuments/#/"
                            // Opens the document upload web page with request code 5555; the
                            // dialog itself is not dismissed by this button.
                            PayWebActivity1.startForResult(this@CertificationActivity, title, url, 5555)


                        }
                    })
                    dialog?.show()
                    dialog?.setIsVisibileCloseButton(false)
                    dialog?.setImageRes(R.mipmap.cer_ic_warn)
                    dialog?.setTitleTextColor(ContextCompat.getColor(this, R.color.blue_common))
                    dialog?.setTitle(getString(R.string.tips))
                    getString(R.string.to_upload)?.let { dialog?.setRightBt(it) }
                    dialog?.setContent(getString(R.string.upload_exp))
                    // Touches outside the dialog do not cancel it, and any cancel, such as
                    // pressing back, finishes the whole activity.
                    dialog?.setCanceledOnTouchOutside(false)
                    dialog?.setOnCancelListener { finish() }
                }
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }
    }

    private fun addScrollListener() {
        rv_current.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override
            fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // `canScrollVertically(-1)` is false only at the top, so the swipe refresh works
                // only from there and does not fight normal list scrolling.
                notAtTop = recyclerView.canScrollVertically(-1)
                refresh_layout.isEnabled = !notAtTop
            }

            override
            fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                AppLogger.instance.debugWithTag("hzd", "dx=" + dx + " dy==" + dy)
                // Moves the background by the same deltas as the list so it scrolls in step;
                // `onSuccess` resets it to 0,0.
                backbg.scrollBy(dx, dy)
            }
        })
    }

    private fun updateConfirmButtonText(level: Int) {

        val upConDesc = CertificateHelp.setUpgradeText(this, level)
        btn.text = upConDesc
    }

    private fun applyVerifyData(data: VerifyData?) {
        verifyData = data
        // Null data stores level 0 and leaves the button text unchanged.
        UserUtil.setLevel(data?.level ?: 0)
        if (data != null) updateConfirmButtonText(data.level)

    }


    private fun initView() {

        title_bar.setBackListener {
            finish()
        }
        title_bar.setRootViewBackColor(ContextCompat.getColor(this, R.color.bckWhite2))

        //点击提交按钮
        btn.setOnClickListener btnClick@{

            // Rapid repeated taps are ignored.
            if (DoubleUtils.isFastDoubleClick()) {
                return@btnClick
            }

            // A missing birthday stops the flow with a prompt; the age is derived from it by
            // `QmkjTimeUtils`.
            var birthDayDate = UserInfo.getInstance().birthDay
            if (birthDayDate == null) {
                ToastUtils.makeText(getString(R.string.please_select_your_date_of_birth))
                return@btnClick
            }
            var birthDay: Long = birthDayDate
            val currentAge = QmkjTimeUtils.getCurrentAge(birthDay)

            var belowMinimumAge = false

            val country: String = UserInfo.getInstance().country
            val areaC = country.toUpperCase()
            val areaEng = "Philippines".toUpperCase()
            // The country is compared case-insensitively with "Philippines", and then with the
            // Chinese name. For example, a 16-year-old in Japan gets the `lowest_age` toast and
            // stops, while a 16-year-old in the Philippines goes on.
            val isPH = areaC == areaEng
            //非菲律宾要求验证的最小年龄是18岁
            if (!isPH) {
                var userCountry: String = UserInfo.getInstance().country
                var upCase: String = userCountry.toUpperCase()
                var PHUpCase: String = "菲律宾".toUpperCase()

                if (upCase != PHUpCase && currentAge < 18) {
                    belowMinimumAge = true
                    ToastUtils.makeText(getString(R.string.lowest_age))
                    return@btnClick
                }
            }
            // Any remaining user under 14 is rejected, so only users of 18 and over and Philippine
            // users aged 14–17 pass this point.
            val tooYoung = if (belowMinimumAge) belowMinimumAge else {
                currentAge < 14
            }
            if (tooYoung) {
                ToastUtils.makeText(getString(R.string.your_age_is_too_small))
                return@btnClick
            }
            var level = UserInfo.getInstance().level
            val data = verifyData
            // Level 1: `applyState` 0 or 3 goes to the real-name checks, 1 goes to
            // `UnderCertificateActivity`, and any other value, including null data, goes to
            // `CertificateFailedActivity`.
            if (level == 1) {      //1普通用户
                when {

                    data?.applyState == 0 -> {
                        goToRealNameVerification()
                        return@btnClick
                    }
                    data?.applyState == 3 -> {
                        goToRealNameVerification()
                        return@btnClick
                    }
                    data?.applyState == 1 -> {
                        UnderCertificateActivity.start(this@CertificationActivity, data)
                        return@btnClick
                    }
                    else -> {
                        CertificateFailedActivity.start(this@CertificationActivity, data)
                        return@btnClick
                    }

                }
            } else {//level为其他登录状态
                // Other levels: 0 or 3 opens the account type list only for levels 2, 3 and 4, and
                // `applyState` values other than 0 to 3 do nothing.
                when {
                    data?.applyState == 0 || data?.applyState == 3 -> {
                        when (level) {
                            2, 3, 4 -> {
                                UpgradeGoldAccountTypeListActivity.start(this@CertificationActivity, data)
                                return@btnClick
                            }
                            else -> return@btnClick
                        }
                    }
                    data?.applyState == 1 -> {
                        UnderCertificateActivity.start(this@CertificationActivity, data)
                        return@btnClick
                    }
                    data?.applyState == 2 -> {
                        CertificateFailedActivity.start(this@CertificationActivity, data)
                        return@btnClick
                    }
                    else ->
                        return@btnClick
                }
            }
        }
        refresh_layout.setOnRefreshListener {
            loadVerifyData()
        }
        addScrollListener()
    }

    /**
     * Builds three sections from `verifyData`: next level, current level, and a type-4 section
     * with no data. Entries with no positive day, month or year limit are split into bottom lists.
     * Does nothing when no data has arrived.
     */
    private fun buildPrivilegeLists() {
        val data = verifyData
        if (data != null) {
            currentPrivileges.clear()
            nextPrivileges.clear()
            currentPrivileges.addAll(PrivilegeHelp.getCurPrivilege(data, data.level))
            nextPrivileges.addAll(PrivilegeHelp.getCurPrivilege(data, data.level + 1))

            val newBottomList = ArrayList<VerifyPrivilege>()
            val currentBottomHolder = VerifyPrivilege()
            currentBottomHolder.setType(6)
            // `i` walks the original indices, while `i - removed` indexes the shrinking list. For
            // example, for [A, B, C, D] where only B and C have no limits: i=1 removes B
            // (removed=1), i=2 reads index 1, which is C, and removes it, and i=3 reads index 1,
            // which is D, and keeps it. The result is current [A, D] and bottom [B, C].
            var i = 0
            var removed = 0
            val size = currentPrivileges.size - 1
            while (i <= size) {
                if (currentPrivileges[i - removed].dayLimit <= 0 && currentPrivileges[i - removed].monthLimit <= 0 && currentPrivileges[i - removed].yearLimit <= 0) {
                    newBottomList.add(currentPrivileges.removeAt(i - removed))
                    removed += 1
                }
                i += 1
            }
            currentBottomHolder.setBottomList(newBottomList)


            val newBottomList2 = ArrayList<VerifyPrivilege>()
            val nextBottomHolder = VerifyPrivilege()
            nextBottomHolder.setType(6)
            var i2 = 0
            var removed2 = 0
            val size2 = nextPrivileges.size - 1
            while (i2 <= size2) {
                if (nextPrivileges[i2 - removed2].dayLimit <= 0 && nextPrivileges[i2 - removed2].monthLimit <= 0 && nextPrivileges[i2 - removed2].yearLimit <= 0) {
                    newBottomList2.add(nextPrivileges.removeAt(i2 - removed2))
                    removed2 += 1
                }
                i2 += 1
            }
            nextBottomHolder.setBottomList(newBottomList2)


            val currentSectionData = ArrayList<VerifyPrivilege>()
            // An empty current list gets one type-1 placeholder so that the section still has a
            // row.
            if (currentPrivileges.size > 0) {
                currentSectionData.addAll(currentPrivileges)
            } else {
                val placeholder = VerifyPrivilege()
                placeholder.setType(1)
                currentSectionData.add(placeholder)
            }

            val privilege1 = VerifyPrivilegeV19()
            privilege1.setType(1)
            privilege1.setHeadName(getString(R.string.current_privileges))
            privilege1.setmData(currentSectionData)
            privilege1.setBottomList(newBottomList)

            val privilege2 = VerifyPrivilegeV19()
            privilege2.setType(2)
            // Every limitless next-level entry starts marked as having no function; the loop below
            // clears the mark for names that also appear in the current bottom list.
            for (privInfo1 in newBottomList2) {
                privInfo1.setNoFuc(true)
            }
            // privileges the user already has are not marked as unavailable
            if (newBottomList.size > 0) {
                for (privInfo1 in newBottomList) {
                    val string = privInfo1.getName()
                    for (privilege in newBottomList2) {
                        if (privilege.getName() == string && privilege.isNoFuc) {
                            privilege.setNoFuc(false)
                        }
                    }
                }
            }

            // Only when there are more than four entries, those named "Cash In" or "Cash Out"
            // (ignoring case) are dropped, using the same index shifting as above.
            if (newBottomList2.size > 4) {
                var i = 0
                var removed3 = 0
                val size = newBottomList2.size - 1
                while (i <= size) {
                    if (newBottomList2[i - removed3].name.equals("Cash In", true) || newBottomList2[i - removed3].name.equals("Cash Out", true)) {
                        newBottomList2.remove(newBottomList2[i - removed3])
                        removed3 += 1
                    }
                    i += 1
                }
            }
            // The next-level section gets its own copy of the filtered list.
            val nextBottomCopy = ArrayList<VerifyPrivilege>()
            nextBottomCopy.addAll(newBottomList2)
            privilege2.setBottomList(nextBottomCopy)
            val privilege5 = VerifyPrivilegeV19()
            privilege5.setType(4)


            // Display order is next-level section (type 2), then current section (type 1), then
            // the type-4 section.
            sections.add(privilege2)
            sections.add(privilege1)
            sections.add(privilege5)

            // A new adapter is created on every successful load, reading the shared `sections`
            // list and the current data.
            adapter = PrivilegeAdapter(this, sections, data)

            // Items with no layout params get full width and wrap-content height.
            val layoutManager = object : LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
                override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                    return RecyclerView.LayoutParams(
                            RecyclerView.LayoutParams.MATCH_PARENT,
                            RecyclerView.LayoutParams.WRAP_CONTENT)
                }
            }

            scroller = Scroller(this)

            rv_current.layoutManager = (layoutManager)
            rv_current.adapter = adapter
        }


    }

    /**
     * Users of 18 and over continue. Users aged 14–17 continue only if the trimmed country exactly
     * equals "Philippines" or the Chinese name; this check is case-sensitive, unlike the one in
     * the button handler. Users under 14 get a toast.
     */
    private fun goToRealNameVerification() {
        val birthDay = UserInfo.getInstance().birthDay
        if (birthDay == null) {
            ToastUtils.makeText(getString(R.string.please_select_your_date_of_birth))
            return
        }
        val currentAge = QmkjTimeUtils.getCurrentAge(birthDay)
        if (currentAge >= 14) {
            // between 14 and 18 only users in the Philippines may continue
            if (currentAge >= 18) {
                ConfirmRealNameActivity.start(this, verifyData)
                return
            }
            val country: String = UserInfo.getInstance().country
            if (country.trim() == "Philippines") {
                ConfirmRealNameActivity.start(this, verifyData)
                return
            }
            val userCountry: String = UserInfo.getInstance().country
            if (userCountry.trim() == "菲律宾") {
                ConfirmRealNameActivity.start(this, verifyData)
                return
            }
            ToastUtils.makeText(getString(R.string.age_requirement_18))
        } else {
            ToastUtils.makeText(getString(R.string.your_age_is_too_small))
        }
    }


    /**
     * Updates the stored data, the user level and the button text, but does not rebuild the
     * privilege list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: VerifyDataHolder) {
        applyVerifyData(message.verifyData)
    }

    /**
     * Reloads from the network, which also rebuilds the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: RefreshVerifyEvent) {
        loadVerifyData()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The navigation-bar adjustment runs before the layout is set, against the root content
        // view.
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content), null)
        }

        setContentView(R.layout.activity_certification)


        initView()
    }


    override fun setEvent(): Boolean {
        return true
    }

    override fun clearEvent(): Boolean {
        return false
    }

    /**
     * Reloads on every resume, so returning from the web upload or verification screens shows
     * fresh data.
     */
    override fun onResume() {
        super.onResume()
        loadVerifyData()

    }
}
