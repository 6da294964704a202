/*
 * Shows the membership levels as a four-page banner and, for the level being viewed, a vertical
 * list of privilege sections, a four-column grid of privileges from the next level, and an upgrade
 * button. onCreate registers with EventBus, then initView reads the VerifyData extra and binds
 * PrivilegeAdapter2 to levelItems, and then initBanner sets up the banner. Banner page p always
 * stands for level p + 1. Selecting or clicking a page calls showLevel, which rebuilds the shared
 * lists in place and refreshes the adapter, the grid and the button. The upgrade button checks age
 * and country, then picks the next screen from applyState and userLevel. A BankEvent with non-null
 * data replaces verifyData on the main thread.
 */
package com.mivevan.juancash.ui.module.certifacate

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.framework.logger.AppLogger
import com.geek.banner.Banner
import com.geek.banner.loader.BannerLoader
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.verify.VerifyData
import com.mivevan.juancash.bean.verify.VerifyPrivilege
import com.mivevan.juancash.bean.verify.VerifyPrivilegeV19
import com.mivevan.juancash.event.BankEvent
import com.mivevan.juancash.ui.base.activity.BaseActivity
import com.mivevan.juancash.ui.module.certifacate.basic.UpgradeGoldAccountTypeListActivity
import com.mivevan.juancash.ui.module.certifacate.basic.adapter.PrivilegeAdapter as PrivilegeGridAdapter
import com.mivevan.juancash.ui.module.certifacate.views.BannerItem as LevelBannerItem
import com.mivevan.juancash.ui.module.certifacate.views.TitleBarCertify
import com.mivevan.juancash.util.AndroidWorkaround
import com.mivevan.juancash.util.DoubleUtils
import com.mivevan.juancash.util.ToastUtils
import com.mivevan.juancash.util.help.cer.CertificateHelp
import com.mivevan.juancash.util.help.cer.PrivilegeHelp
import com.mivevan.juancash.util.time.QmkjTimeUtils
import java.io.Serializable
import java.util.ArrayList
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CertificationLevelActivity2: BaseActivity() {

    /**
     * Set from the intent extra in initView and replaced by any BankEvent carrying non-null data;
     * showLevel, buildPrivilegeList and the upgrade flow read it.
     */
    private var verifyData: VerifyData? = null

    /**
     * Copied from UserInfo each time showLevel or updateButton runs; stays 0 until then, so
     * onUpgradeClick routes on 0 if the button is pressed before any level is shown.
     */
    var userLevel: Int = 0
        private set

    /**
     * Fills bannerItems before setBannerData, so the banner always gets four pages; the click and
     * page listeners both turn the position into level position + 1.
     */
    private fun initBanner() {
        initBannerItems()
        val activity: CertificationLevelActivity2 = this
        findViewById<Banner>(R.id.banner_2).setBannerLoader(object : BannerLoader<Any, View>() {
            public override fun createView(context: Context, position: Int): View {
                return LayoutInflater.from(context).inflate(R.layout.item_certify_level_banner, null)
            }

            // position + 1 makes page 0 bind as level 1 (Bronze) and page 3 as level 4 (Platinum).
            public override fun loadView(context: Context?, data: com.geek.banner.loader.BannerEntry<*>?, position: Int, view: View?) {
                val textLevel = view?.findViewById<TextView>(R.id.item_level_text_check)
                val bg = view?.findViewById<RelativeLayout?>(R.id.item_level_bg)
                val textLevelName = view?.findViewById<TextView?>(R.id.item_text_hollow)
                val iconLevel = view?.findViewById<ImageView?>(R.id.icon)

                bindLevelItem(
                    activity,
                    textLevel,
                    position + 1,
                    bg,
                    textLevelName,
                    iconLevel
                )
            }
        })
        findViewById<Banner>(R.id.banner_2)
            .setOnBannerClickListener { position: Int -> onBannerClick(activity, position) }
        findViewById<Banner>(R.id.banner_2).setBannerPagerChangedListener(object : Banner.OnBannerSimplePageChangeListener() {
            public override fun onPageSelected(position: Int) {
                // Waits 100 ms before rebuilding the page content, using a Handler on the looper
                // of the current thread.
                Handler().postDelayed({ onPageChanged(activity, position) }, 100)
                AppLogger.instance.debug("hsl777", "onPageSelected: ==>$position")
            }
        })
        findViewById<Banner>(R.id.banner_2).setBannerData(bannerItems)
        // Jumps to the user's level 300 ms later, after the data and listeners are set; see
        // scrollToCurrentLevel.
        Handler().postDelayed({ scrollToCurrentLevel(activity) }, 300)
    }
    /**
     * The level last passed to showLevel; still 0 when initAdapter hands it to PrivilegeAdapter2.
     */
    private var selectedLevel: Int = 0

    private val bannerItems = ArrayList<LevelBannerItem>()
    private var adapter: PrivilegeAdapter2? = null
    /**
     * The same list object the adapter holds; after showLevel it has exactly two sections, item1
     * then item2.
     */
    private var levelItems = arrayListOf<VerifyPrivilegeV19>()
    private var privilegeList = arrayListOf<VerifyPrivilege>()
    private var bottomPrivileges = arrayListOf<VerifyPrivilege>()

    /**
     * Adds four pages. scrollToCurrentLevel treats bannerItems.size as the highest level, so the
     * count here sets the level range.
     */
    private fun initBannerItems() {
        bannerItems.add(LevelBannerItem(
            R.mipmap.bg_level_banner1,
            ""
        ))
        bannerItems.add(LevelBannerItem(
            R.mipmap.bg_level_banner2,
            ""
        ))
        bannerItems.add(LevelBannerItem(
            R.mipmap.bg_level_banner3,
            ""
        ))
        bannerItems.add(LevelBannerItem(
            R.mipmap.bg_level_banner4,
            ""
        ))
    }

    private fun initAdapter() {
        adapter = PrivilegeAdapter2(this, levelItems, verifyData, selectedLevel)
        findViewById<RecyclerView>(R.id.rv_level).setAdapter(adapter)
    }

    /**
     * Builds item1 (type 1) from the privileges of the viewed level, keeping those with a day,
     * month or year limit in privilegeList, and moving those with none into item1.bottomList.
     * item2 (type 4) takes PrivilegeHelp.getShowList. privilegeList is handed to setmData before
     * the filtering below removes items from it.
     */
    private fun showLevel(level: Int) {
        selectedLevel = level
        // Clears the lists in place rather than reassigning them. levelItems is the same object
        // passed to PrivilegeAdapter2 in initAdapter, and it is refilled here before
        // notifyDataSetChanged.
        privilegeList.removeAll(privilegeList)
        bottomPrivileges.removeAll(bottomPrivileges)
        levelItems.removeAll(levelItems)
        userLevel = UserInfo.getInstance().level
        findViewById<RecyclerView>(R.id.rv_level).setLayoutManager(LinearLayoutManager(this))
        privilegeList.addAll(PrivilegeHelp.getCurPrivilege(verifyData, selectedLevel))
        val item1 = VerifyPrivilegeV19()
        item1.type = 1
        item1.headName = getString(R.string.basic_has_enjoy)
        item1.setmData(privilegeList)
        val cashInCashOutPrivilegeList = arrayListOf<VerifyPrivilege>()
        val cashInOutPriv = VerifyPrivilege()
        cashInOutPriv.setType(6)

        //移出没有任何限额的权限
        var i = 0
        var j = 0
        // Each removal shifts later items left, so i - j is the current index. Example with [A
        // limited, B none, C none, D limited]: i=0 keeps A; i=1 removes B at index 1 (j=1); i=2
        // removes C at index 1 (j=2); i=3 keeps D at index 1. The result is privilegeList [A, D]
        // and bottomList [B, C].
        val len: Int = privilegeList.size - 1
        while (i <= len) {
            val privilege = privilegeList.get(i - j)
            if (privilege.dayLimit > 0 || privilege.monthLimit > 0 || privilege.yearLimit > 0) {
                i++
                continue
            }
            cashInCashOutPrivilegeList.add(privilegeList.removeAt(i - j))
            i++
            j++
        }

        item1.bottomList = cashInCashOutPrivilegeList
        item1.type = 1
        item1.headName = getString(R.string.basic_has_enjoy)

        val item2 = VerifyPrivilegeV19()
        item2.type = 4
        // The !! throws a NullPointerException if getShowList returns null.
        bottomPrivileges.addAll(PrivilegeHelp.getShowList(this, selectedLevel, null)!!)
        item2.bottomList = bottomPrivileges
        levelItems.add(item1)
        levelItems.add(item2)

        // The level is set before notifyDataSetChanged so that rebound rows use the new level.
        adapter?.setLevel(selectedLevel)
        adapter?.notifyDataSetChanged()
        showPrivileges(selectedLevel)
        updateButton(selectedLevel)
    }

    /**
     * The text always names the level after the user's own level, not the viewed one. The button
     * shows when viewing above the user's level, or when both are 4. Example: a user at level 2
     * viewing level 3 sees "upgrade to" Gold (getUpgradeText(3)); the same user viewing level 2
     * sees no button.
     */
    private fun updateButton(level: Int) {
        var textButton = ""
        userLevel = UserInfo.getInstance().level
        if (userLevel < 4) {
            textButton = getUpgradeText(UserInfo.getInstance().level + 1)
        } else {
            textButton = getString(R.string.perfect_information_to_upgrade_accounts)
        }
        if (level == 4 && userLevel == 4) {
            showButton(textButton)
        } else if (level > userLevel) {
            showButton(textButton)
        } else {
            findViewById<Button>(R.id.btn).setVisibility(View.GONE)
        }
    }



    private fun showButton(s: String) {
        findViewById<Button>(R.id.btn).setText(s)
        findViewById<Button>(R.id.btn).setVisibility(View.VISIBLE)
    }



    /**
     * Levels 1 to 4 fill the upgrade_to_ format with the matching level name; any other value
     * falls back to the perfect-information text.
     */
    private fun getUpgradeText(level: Int): String {
        return if (level == 1) {
            String.format(getString(R.string.upgrade_to_), getString(R.string.level_broze))
        } else if (level == 2) {
            String.format(getString(R.string.upgrade_to_), getString(R.string.level_silver))
        } else if (level == 3) {
            String.format(getString(R.string.upgrade_to_), getString(R.string.level_Gold))
        } else if (level == 4) {
            String.format(getString(R.string.upgrade_to_), getString(R.string.level_Platinum))
        } else {
            getString(R.string.perfect_information_to_upgrade_accounts)
        }
    }

    /**
     * Rejects a missing birthday and ages under 14. Ages 14 to 17 pass only if the trimmed country
     * exactly equals "Philippines" or the second literal. With non-null verifyData it opens
     * ConfirmRealNameActivity. onUpgradeClick reaches this only when userLevel is 1.
     */
    private fun startRealNameVerify() {
        //校验年龄与国家
        //身份证年龄
        val birthDay = UserInfo.getInstance().birthDay
        if (birthDay == null) {
            ToastUtils.makeText(getString(R.string.birthday_null_tips))
            return
        }
        val currentAge = QmkjTimeUtils.getCurrentAge(birthDay.toLong())
        if (currentAge < 14) {
            ToastUtils.makeText(getString(R.string.less_than_14))
            return
        }
        if (currentAge < 18) {
            if ((UserInfo.getInstance().country
                    .trim() != "Philippines" && UserInfo.getInstance()
                    .country.trim() != "\u83f2\u5f8b\u5bbe")
            ) {
                //18岁以下且非菲律宾国籍(and判断)
                ToastUtils.makeText(getString(R.string.less_than_18))
                return
            }
        }
        verifyData?.let { ConfirmRealNameActivity.start(this, it) }
    }

    /**
     * Makes a new grid adapter on every call, with four cells per row.
     */
    private fun showPrivileges(level: Int) {
        //划小格子，每行4个
        findViewById<RecyclerView>(R.id.container).setLayoutManager(GridLayoutManager(this, 4))
        findViewById<RecyclerView>(R.id.container)
            .setAdapter(PrivilegeGridAdapter(this, buildPrivilegeList(level)))
    }

    /**
     * Returns only the privileges of level + 1 that have no day, month or year limit. Each is
     * marked noFuc unless the current level also has an unlimited privilege with the same name.
     * Privileges with limits from both levels are dropped.
     */
    private fun buildPrivilegeList(level: Int): ArrayList<VerifyPrivilege> {
        val list1 = arrayListOf<VerifyPrivilege>()
        val list2 = arrayListOf<VerifyPrivilege>()
        list1.addAll(PrivilegeHelp.getCurPrivilege(verifyData, level))
        list2.addAll(PrivilegeHelp.getCurPrivilege(verifyData, level + 1))
        val privList = arrayListOf<VerifyPrivilege>()
        val privilege = VerifyPrivilege()
        privilege.type = 6
        var i = 0
        var j = 0
        val len: Int = list1.size - 1
        while (i <= len) {
            val j1 = i - j
            val verifyPrivilege: VerifyPrivilege = list1[j1]
            if ((verifyPrivilege.dayLimit > 0) || (verifyPrivilege.monthLimit > 0) || (verifyPrivilege.yearLimit > 0)) {
                //什么都不用做
            } else {
                privList.add(list1.removeAt(j1))
                j++
            }
            i++
        }
        // Same shifting-index removal as for list1: j2 counts removals, so i2 - j2 is the index of
        // the item still to check.
        val futureList = arrayListOf<VerifyPrivilege>()
        var i2 = 0
        var j2 = 0
        val len2: Int = list2.size - 1
        while (i2 <= len2) {
            val j3 = i2 - j2
            val verifyPrivilege: VerifyPrivilege = list2[j3]
            if ((verifyPrivilege.dayLimit > 0) || (verifyPrivilege.monthLimit > 0) || (verifyPrivilege.yearLimit > 0)) {
                //什么都不用做
            } else {
                futureList.add(list2.removeAt(j3))
                j2++
            }
            i2++
        }
        for (verifyPrivilege in futureList) {
            verifyPrivilege.setNoFuc(true) //均标记为非功能项
        }
        //本级已有的同名项，取消标记
        if (privList.size > 0) {
            for (verifyPrivilege in privList) {
                val privName = verifyPrivilege.name
                for (privilege2 in futureList) {
                    if (privilege2.name == privName && privilege2.isNoFuc) {
                        privilege2.setNoFuc(false)
                    }
                }
            }
        }

        // Only when more than four items remain, that is more than one grid row, are "Cash In" and
        // "Cash Out" dropped; the name match ignores case. Example: six items that include both
        // end as four.
        if (futureList.size > 4) {
            var len1 = futureList.size - 1
            var y = 0
            // k - y keeps the index on the same item after each removal, like the loops above.
            for (k in 0..len1) {
                //去掉cash in - cash out
                val verifyPrivilege = futureList[k - y]
                if (verifyPrivilege.name.equals("Cash In", ignoreCase = true) || verifyPrivilege.name.equals("Cash Out", ignoreCase = true)) {
                    futureList.remove(verifyPrivilege)
                    y++
                }
            }
        }

        return futureList
    }

    /**
     * The cast throws if the extra is missing or null, so the screen must be opened through start
     * or startClearTop. initAdapter runs here, before initBanner, so the adapter exists when the
     * first page change calls showLevel.
     */
    private fun initView() {
        val intent = intent
        verifyData = intent.getSerializableExtra(dataKey) as VerifyData
        val activity: CertificationLevelActivity2 = this
        findViewById<TitleBarCertify>(R.id.title_bar).setBackListener { view ->
            onBackClick(activity, view)
        }
        findViewById<TitleBarCertify>(R.id.title_bar)
            .setTitle(getString(R.string.certificate_vip_level_title))
        initAdapter()

        findViewById<Button>(R.id.btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onUpgradeClick(activity, v)
            }
        })
    }




    override fun setEvent(): Boolean {
        return true
    }

    override fun clearEvent(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_certification_level2)

        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)){
            AndroidWorkaround.assistActivity(findViewById<View>(android.R.id.content), null)
        }

        // Paired with unregister in onDestroy; the subscriber below needs this registration.
        EventBus.getDefault().register(this)
        initView()
        initBanner()
        findViewById<TitleBarCertify>(R.id.title_bar).setRootViewBackColor(
            ContextCompat.getColor(this,
                R.color.bckWhite2
            )
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Only replaces verifyData; the lists keep their contents until the next showLevel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BankEvent) {
        if (event.data != null) {
            verifyData = event.data
        }
    }

    /**
     * position is a level number. Levels 0 and 1 keep the level-0 background and icon, 2 to 4 have
     * their own, and any other value gets the "other" background with the level-0 icon. The hollow
     * label shows only on the page whose level equals the user's level.
     */
    fun bindLevelItem(context: Context, textLevel: TextView?, position: Int, bg: RelativeLayout?, textLevelName: TextView?, iconLevel:ImageView?){
        AppLogger.instance.debug("hzd", "level ==$position")
        var levelName = "Unconfirmed"
        var bg_res = R.drawable.bg_certify_level0
        var level_icon_res = R.mipmap.ic_certify_level0

        when(position){
            0 -> {
                levelName = context.getString(R.string.level_basic)
            }
            1 -> {
                //Level one
                levelName = context.getString(R.string.level_broze)
            }
            2 -> {
                //Level two
                bg_res = R.drawable.bg_certify_level2
                level_icon_res = R.mipmap.ic_certify_level2
                levelName = context.getString(R.string.level_silver)
            }
            3 -> {
                //Level three
                bg_res = R.drawable.bg_certify_level3
                level_icon_res = R.mipmap.ic_certify_level3
                levelName = context.getString(R.string.level_Gold)
            }
            4 -> {
                //Level Four
                bg_res = R.drawable.bg_certify_level4
                level_icon_res = R.mipmap.ic_certify_level4
                levelName = context.getString(R.string.level_Platinum)
            }
            else -> {
                bg_res = R.mipmap.bg_certify_level_other
            }
        }


        textLevel?.text = String.format(context.getString(R.string.user_members_level), levelName)
        bg?.setBackgroundResource(bg_res)
        iconLevel?.setImageResource(level_icon_res)
        textLevelName?.visibility = if (UserInfo.getInstance().level == position) View.VISIBLE else View.GONE
    }

    companion object {
        /**
         * The one extra key; both start methods write under it, and initView reads it.
         */
        private val extraDataKey: String = "key_data"
        val dataKey: String
            get() = extraDataKey

        /**
         * The VerifyData must be Serializable, or the cast throws before the activity starts.
         */
        fun start(activity: Context, verifyData: VerifyData) {
            val intent = Intent(activity, CertificationLevelActivity2::class.java)
            intent.putExtra(
                dataKey,
                verifyData as Serializable
            )
            activity.startActivity(intent)
        }

        fun startClearTop(activity: Context, verifyData: VerifyData) {
            val intent = Intent(activity, CertificationLevelActivity2::class.java)
            intent.putExtra(
                dataKey,
                verifyData as Serializable
            )
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start this screen;
            // FLAG_ACTIVITY_CLEAR_TOP drops the activities above an existing instance.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            activity.startActivity(intent)
        }

        /**
         * Same page-to-level mapping as the page listener: page p shows level p + 1.
         */
        private fun onBannerClick(activity: CertificationLevelActivity2, position: Int) {
            val level = position + 1
            activity.showLevel(level)
        }

        /**
         * Only user levels 1 to 4 move the banner. Levels 1 to 3 go to the page equal to the
         * level, which shows the next level: level 2 lands on page 2, Gold. Level 4 goes to the
         * last page, 3, which is Platinum. A nudge of the pager follows 100 ms later.
         */
        private fun scrollToCurrentLevel(activity: CertificationLevelActivity2) {
            if (UserInfo.getInstance().level > 0 && UserInfo.getInstance().level <= activity.bannerItems.size) {
                if (UserInfo.getInstance().level < activity.bannerItems.size) {
                    activity.findViewById<Banner>(R.id.banner_2)
                        .setCurrentItem(UserInfo.getInstance().level, false)
                } else {
                    // level 4 的位置
                    activity.findViewById<Banner>(R.id.banner_2)
                        .setCurrentItem(activity.bannerItems.size - 1, false)
                }
                Handler().postDelayed({ resetBannerScroll(activity) }, 100)
            }
        }

        private fun resetBannerScroll(activity: CertificationLevelActivity2) {
            val banner = activity.findViewById<Banner>(R.id.banner_2)
            // Passes the banner's inner pager to CertificateHelp.analogUserScroll with the fixed
            // values below.
            val viewPager = banner.bannerPager
            CertificateHelp.analogUserScroll(viewPager, 0, 0f, 0f, 60f, 0f)
        }

        /**
         * The title background uses the "above" image when the viewed level is higher than the
         * user's level, and the "reached" image otherwise.
         */
        private fun onPageChanged(activity: CertificationLevelActivity2, position: Int) {
            val level = position + 1
            activity.showLevel(level)
            if (UserInfo.getInstance().level < level) {
                activity.findViewById<TitleBarCertify>(R.id.title_bar)
                    .setBgBack(R.mipmap.bg_title_certify_above)
            } else {
                activity.findViewById<TitleBarCertify>(R.id.title_bar)
                    .setBgBack(R.mipmap.bg_title_certify_reached)
            }
        }

        private fun onBackClick(activity: CertificationLevelActivity2, view: View?) {
            activity.finish()
        }

        /**
         * Checks run in this order: a fast repeat click is ignored, then a missing birthday, then
         * a non-Philippine user under 18 gets the overseas tip, then anyone left under 14 is
         * rejected. The country match ignores case but, unlike startRealNameVerify, does not trim.
         */
        private fun onUpgradeClick(activity: CertificationLevelActivity2, view: View?) {
            if (DoubleUtils.isFastDoubleClick()) {
                return
            }

            //校验年龄与国家
            //身份证年龄
            val birthDay = UserInfo.getInstance().birthDay
            if (birthDay == null) {
                ToastUtils.makeText(activity.getString(R.string.birthday_null_tips))
                return
            }
            val currentAge = QmkjTimeUtils.getCurrentAge(birthDay.toLong())
            //非菲律宾国籍且不满18岁
            if (UserInfo.getInstance().country.uppercase(Locale.getDefault()) != "Philippines"
                    .uppercase(Locale.getDefault()) && UserInfo.getInstance().country.uppercase(Locale.getDefault()) != "\u83f2\u5f8b\u5bbe"
                    .uppercase(Locale.getDefault()) && currentAge < 18
            ) {
                ToastUtils.makeText(activity.getString(R.string.birthday_underage_oversea_user_tips))
                return
            } else if (currentAge < 14) {
                ToastUtils.makeText(activity.getString(R.string.less_than_14))
                return
            }

            // With no verifyData the click does nothing more.
            val verifyData = activity.verifyData ?: return
            // At level 1, applyState 0 or 3 starts real-name verification, 1 opens the
            // under-review screen, and any other value opens the failed screen.
            if (activity.userLevel == 1) {
                if (verifyData.applyState == 0 || verifyData.applyState == 3) {
                    // 普通账户，等级提升
                    activity.startRealNameVerify()
                } else if (verifyData.applyState == 1) {
                    UnderCertificateActivity.start(activity, verifyData)
                } else {
                    CertificateFailedActivity.start(activity, verifyData)
                }
                return
            }
            // For other levels, 0 or 3 opens the upgrade type list only at levels 2 to 4, 1 is
            // under review, 2 has failed, and any other state does nothing.
            when (verifyData.applyState) {
                0, 3 -> run {
                    if (activity.userLevel == 2 || activity.userLevel == 3 || activity.userLevel == 4) {
                        // 普通账户，等级提升
                        UpgradeGoldAccountTypeListActivity.start(activity, activity.verifyData)
                    }
                }
                1 -> UnderCertificateActivity.start(activity, verifyData)
                2 -> CertificateFailedActivity.start(activity, verifyData)
            }
        }

    }

}
