/*
 * Runs the account tab: a header with the user's avatar, phone, name and level icon, a list of
 * configured shortcut pages, and a list of ads. initData wires the views, builds both adapters and
 * registers with EventBus, so it must run before loadData, which uses the lateinit adapters.
 * loadData fills the screen from caches first and then sends network requests for pages and ads.
 * Pull-to-refresh sends both requests again, and two flags keep the spinner going until both have
 * completed. EventBus events for name and level changes update the header, and the fragment
 * unregisters in onDestroy.
 */
package com.mivevan.juancash.ui.module.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.mivevan.juancash.R
import com.mivevan.juancash.api.AdsRepository
import com.mivevan.juancash.api.ConfigPageRepository
import com.mivevan.juancash.base.fragment.LazyLoadFragment
import com.mivevan.juancash.bean.HomePageAds
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.pages.ConfigPages
import com.mivevan.juancash.bean.pages.ConfigPagesList
import com.mivevan.juancash.event.FullNameChangedEvent
import com.mivevan.juancash.event.LevelChangedEvent
import com.mivevan.juancash.event.ValueHolder
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.certifacate.CertificationActivity
import com.mivevan.juancash.ui.module.mine.shortcuts.ShortcutsMultiAdapter
import com.mivevan.juancash.util.help.cache.CachesHelp
import com.mivevan.juancash.util.help.cache.CommonPageCacheHelp
import com.mivevan.juancash.util.help.cer.CertificateHelp
import com.mivevan.juancash.util.help.cer.UserHelp
import com.mivevan.juancash.util.help.home.HomeTitleHelp
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.pageJump.ConfigPageHelp
import kotlinx.android.synthetic.main.fragment_mine.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineFragment : LazyLoadFragment() {

    private val pageType = 2

    lateinit var businessAdapter: ShortcutsMultiAdapter
    lateinit var advertiseAdapter: HomePageAdsAdapter


    /**
     * Empty list handed to the shortcut adapter as its starting data; later data arrives through
     * setNewData.
     */
    private var pages: MutableList<ConfigPagesList> = ArrayList()


    /**
     * Only refresh requests (initialLoad false) set these flags; onRefresh resets both to false
     * first.
     */
    var pagesLoaded: Boolean = false
    var adsLoaded: Boolean = false

    companion object {
        fun newInstance(): MineFragment {
            val mineFragment = MineFragment()
            val bundle = Bundle()
            mineFragment.arguments = bundle
            return mineFragment
        }
    }

    /**
     * Request code 100 is the one onActivityResult checks before it rereads the name and avatar;
     * userType 2 opens the enterprise screen, and every other type opens the personal account
     * screen.
     */
    private fun onRlHeadClick(v: View) {
        if (UserInfo.getInstance().userType == 2) {
            EnterpriseAccountActivity.startForResult(this, 100)
        } else {
            MyAccountActivity.start(this, 100)
        }

    }

    override fun getLayoutId() = R.layout.fragment_mine

    /**
     * The EventBus registration here is paired with the unregister call in onDestroy.
     */
    override fun initData() {
        super.initData()
        EventBus.getDefault().register(this)
        rl_head.setOnClickListener(this::onRlHeadClick)
        rv_mine_business.layoutManager = LinearLayoutManager(context)
        businessAdapter = ShortcutsMultiAdapter(object :
            ShortcutsMultiAdapter.OnPageClickListener {
            override fun onPageClick(item: ConfigPages?) {
                ConfigPageHelp.pageJumps(requireContext(), item)
            }

        }, pages)
        rv_mine_business.adapter = businessAdapter
        rv_my_advertise.layoutManager = LinearLayoutManager(context)
        advertiseAdapter = HomePageAdsAdapter()
        rv_my_advertise.adapter = advertiseAdapter
        tv_verify_failed.setOnClickListener(this::onVerifyFailedClick)
        refresh_layout.setOnRefreshListener(this::onRefresh)

    }

    /**
     * Order matters: the header is filled first, then the "mine" cache, then the common page
     * cache, which overrides it when non-empty, and then the network results replace both. An
     * empty cache never clears what the adapter already shows.
     */
    override fun loadData() {
        refreshUserInfo()
        val pageList = CachesHelp.getMineMyCache()
        if ((pageList?.size ?: 0) > 0) {
            businessAdapter.setNewData(pageList)
        }
        loadCachedData()
        requestMyPages(true)
        requestAds(true)

    }

    private fun loadCachedData() {
        val ads = CachesHelp.getAdsByType(AdsRepository.mineKey)
        showAds(ads)
        val pages = CommonPageCacheHelp.getPageWithTitle("MY_HOME")
        if (pages != null && !pages.isEmpty()) {
            businessAdapter.setNewData(pages)
        }

    }

    /**
     * With initialLoad true, onComplete leaves the flags and the refresh spinner alone, so only a
     * refresh can stop the spinner.
     */
    private fun requestAds(initialLoad: Boolean) {
        val task = AdsRepository.loadAdsByType(AdsRepository.mineKey)
        sendRequest(task, object: LoginValidCallback<HomePageAds>(context) {
            override fun onSuccess(data: HomePageAds?) {
                super.onSuccess(data)
                if (data != null) {
                    showAds(data)
                }
                System.currentTimeMillis()

            }

            override fun onComplete() {
                super.onComplete()
                // Example: a refresh clears both flags; if ads finish first, adsLoaded becomes
                // true but pagesLoaded is still false, so the spinner keeps going; when the pages
                // request completes, both are true and it stops.
                if (!initialLoad) {
                    adsLoaded = true
                    // stop the refresh indicator once both requests have finished
                    if (adsLoaded && pagesLoaded) {
                        refresh_layout.isRefreshing = false
                    }
                }
            }

        })

    }

    private fun requestMyPages(initialLoad: Boolean) {
        val task = ConfigPageRepository.fetchPagesWithTitle("MY_HOME")
        sendRequest(task, object: LoginValidCallback<List<ConfigPagesList>>(context) {
            override fun onSuccess(pages: List<ConfigPagesList>?) {
                super.onSuccess(pages)
                // A null result keeps the current list; a non-null one, even an empty one,
                // replaces the adapter data and is written to the cache that loadData reads next
                // time.
                if (pages != null) {
                    businessAdapter.setNewData(pages)
                    CachesHelp.setMineMyCache(pages)
                }
            }

            override fun onComplete() {
                super.onComplete()
                if (!initialLoad) {
                    pagesLoaded = true
                    if (adsLoaded && pagesLoaded) {
                        refresh_layout.isRefreshing = false
                    }
                }
            }
        })
    }

    override fun shouldReload(): Boolean {
        return false
    }

    override fun onResumed() {
        super.onResumed()
        refreshLevelIcon()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result from request code 100 (the account screens opened by the
        // header) refreshes the name and avatar from UserInfo.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            refreshName()
            refreshAvatar()
        }
    }

    /**
     * Reloads the avatar only when the fragment still has a context, using the host activity's
     * image request object.
     */
    private fun refreshAvatar() {
        if (requestActivity != null) {
            val context = context
            if (context != null) {
                val head = iv_user_avatar
                UserHelp.setUserHead(context, head, requestActivity.getmGlideRequest())
            }
        }
    }

    /**
     * A blank name leaves the previous text in place, whereas the FullNameChangedEvent handler
     * assigns showName without checking.
     */
    private fun refreshName() {
        val userName = UserInfo.getInstance().showName
        val isNotNull = !TextUtils.isEmpty(userName)
        if (isNotNull) {
            tv_name.text = userName
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN delivery lets the handler write to the TextView whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(e: FullNameChangedEvent?) {
        tv_name.text = UserInfo.getInstance().showName
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(e: LevelChangedEvent?) {
        refreshLevelIcon()
    }

    /**
     * The title color is changed before super.onResume, and every resume posts the same loading
     * event that a refresh posts.
     */
    override fun onResume() {
        HomeTitleHelp.modifyColor(context, R.color.bg_f8f8f8)
        super.onResume()
        postLoadingEvent()
    }

    /**
     * Both flags are cleared before the requests go out, so the spinner waits for both
     * completions.
     */
    private fun onRefresh() {
        adsLoaded = false
        pagesLoaded =  false
        if (!adsLoaded && !pagesLoaded) {
            requestMyPages(false)
            requestAds(false)
        }

        postLoadingEvent()
    }

    private fun postLoadingEvent() {
        // Posts a ValueHolder holding false to any EventBus subscriber.
        val event = ValueHolder(false)
        EventBus.getDefault().post(event)
    }

    /**
     * A null response or an empty list leaves the ads already shown.
     */
    private fun showAds(ads: HomePageAds?) {
        if (ads != null) {
            val list = ads.list
            if (list!= null && list.size > 0) {
                advertiseAdapter.setNewData(list)
            }
        }
    }

    private fun onVerifyFailedClick(v: View) {
        openCertification()
    }

    /**
     * The phone line is the phone_number string with the mobile number appended; an empty mobile
     * number leaves the line unchanged.
     */
    private fun refreshUserInfo() {
        val context = context
        if (context != null) {
            val head = iv_user_avatar
            UserHelp.setUserHead(context, head, requestActivity.getmGlideRequest())

        }

        val mobile = UserInfo.getInstance().mobile
        val isvalid = !TextUtils.isEmpty(mobile)
        if (isvalid) {
            tv_phone.text = getString(R.string.phone_number) + mobile
        }
        tv_name.text = UserInfo.getInstance().showName
        refreshLevelIcon()
    }

    /**
     * Skips the icon when the view or the context is missing, but always goes on to update the
     * verification label.
     */
    private fun refreshLevelIcon() {
        var isValid = iv_level != null
        if (isValid) {
            val context = context
            isValid = context != null
            if (isValid) {
                iv_level.setImageResource(CertificateHelp.getLevelResource(context!!))
            }
        }

        showVerifyFailed()
    }

    /**
     * The cast throws if the fragment is detached or its host is not a RequestActivity.
     */
    val requestActivity: RequestActivity
        get() {
            return activity as RequestActivity
        }

    /**
     * Only userType 1 opens certification; a tap from any other user type does nothing.
     */
    private fun openCertification() {
        val activity = requestActivity
        if (UserInfo.getInstance().userType == 1) {
            CertificationActivity.start(activity)

        }

    }

    /**
     * For userType 2 the label shows the certified text; for any other type its text is left as it
     * was.
     */
    private fun showVerifyFailed() {
        if (UserInfo.getInstance().userType == 2) {

            tv_verify_failed.text = getString(R.string.certified)
        }
    }

}
