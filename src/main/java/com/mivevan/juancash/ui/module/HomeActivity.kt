/*
 * Hosts the main screen: a ViewPager of pages 0 to 3 switched by a bottom navigation bar, plus
 * update, deep-link and red packet entry points. onCreate records the static instance and opens a
 * red packet dialog when the intent carries key_rp_id. onInit then inflates the layout, handles
 * any pending share URI, builds the pager and runs the update check. EventBus handlers install a
 * downloaded APK or follow a photo URI, and EasyPermissions results under request code 1001 drive
 * the update dialog.
 */
package com.mivevan.juancash.ui.module

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import wechat.sdk.api.WechatApiFactory
import com.download.lib.event.DownloadFileEvent
import com.android.framework.logger.AppLogger
import com.google.android.material.bottomnavigation.LabelVisibilityMode
import com.mivevan.juancash.JuanCashApplication
import com.mivevan.juancash.R
import com.mivevan.juancash.adapter2.TabPagerAdapter
import com.mivevan.juancash.bean.update.AppUpdate
import com.mivevan.juancash.event.ImageSelection
import com.mivevan.juancash.event.PhotoUriHolder
import com.mivevan.juancash.ui.base.activity.BaseDownWithRequestActivity
import com.mivevan.juancash.ui.module.envelope.dialog.RedPacketDialogs
import com.mivevan.juancash.ui.module.mine.gesture.GesturePwdHelper
import com.mivevan.juancash.ui.module.mine.gesture.check.CheckGestureActivity
import com.mivevan.juancash.util.GoogleUtils
import com.mivevan.juancash.util.JumpUtils
import com.mivevan.juancash.util.UserUtil
import com.mivevan.juancash.util.help.home.UpdateHelp
import com.mivevan.juancash.util.keyboard.SoftKeyBoardListener
import kotlinx.android.synthetic.main.activity_home.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pub.devrel.easypermissions.EasyPermissions

class HomeActivity : BaseDownWithRequestActivity(), EasyPermissions.PermissionCallbacks {

    private var googleUtils: GoogleUtils? = null

    /**
     * This same instance is handed to UpdateHelp.checkUpdate and later read by both permission
     * callbacks for downUrl and updateType.
     */
    private var appUpdate: AppUpdate = AppUpdate()

    lateinit var homeAdapter: TabPagerAdapter

    /**
     * Set from the latest intent passed to onNewIntent; a non-null intent without the extra resets
     * the flag to false.
     */
    var fromReceiver = false

    var fromUpdateConfig = false

    /**
     * Only non-Google builds call checkUpdate here, passing 1001 so its permission result returns
     * to the callbacks below; Google builds use the check in onResume. The WeChat registration
     * runs for every build.
     */
    private fun checkAppUpdate() {
        if (!UpdateHelp.isGoogleApk()) {
            UpdateHelp.checkUpdate(this, null, false, false, 0, UPDATE_PERMISSION_REQUEST_CODE, appUpdate)
        }
        //注册微信ID
        WechatApiFactory.createApi(this, null).registerApp("YOUR_WECHAT_APP_ID")
    }

    override fun clearEvent(): Boolean {
        return false
    }

    override fun setEvent(): Boolean {
        return true
    }

    override fun supportSliderBack(): Boolean {
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 9001 matches the code given to checkGooleIsForceUpdate in onResume. The outcome
        // (success, user cancelled, or any other code as an error) is only logged under GPUpdate.
        if (requestCode == 9001) {
            val tips: String
            when (resultCode) {
                Activity.RESULT_OK -> tips = "应用内更新成功"
                Activity.RESULT_CANCELED -> tips = "应用内更新, 用户取消"
                else -> tips = "应用内更新，遇到错误"
            }

            AppLogger.instance.log("GPUpdate", tips)
        }
    }

    /**
     * Pressing back does not finish this activity: super is not called, and the launcher home
     * screen opens in a new task instead.
     */
    override fun onBackPressed() {
        val home = Intent(Intent.ACTION_MAIN)
        home.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        home.addCategory(Intent.CATEGORY_HOME)
        startActivity(home)
    }

    override fun getNav(): Boolean {
        return true
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The static instance is set here and cleared in onDestroy if it still refers to this
        // activity, so getInstance() returns null once this activity is destroyed.
        instance = this
        if (UpdateHelp.isGoogleApk() && googleUtils == null) {
            googleUtils = GoogleUtils()
        }
        val rpId = intent.getStringExtra("key_rp_id")
        if (rpId != null) {
            // Red packet extras are handled only here, not in onNewIntent; a missing show type
            // defaults to 22.
            val showType = intent.getIntExtra("key_rp_show_type", 22)
            RedPacketDialogs.receiveRedPacket(this, rpId, showType)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // The identity check keeps a newer HomeActivity, created before this one is destroyed, as
        // the instance.
        if (instance === this) {
            instance = null
        }
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_home)
        //跳转页面, 手势解锁页面
        handlePendingUri()

        initView()
        //检查app更新
        checkAppUpdate()
    }

    /**
     * The share URI is consumed once: it is cleared after handling so a later onInit does not
     * repeat it. With no URI, hasNeedGestures runs instead.
     */
    private fun handlePendingUri() {
        val uri = JuanCashApplication.getInstance2().shareUri
        if (uri != null) {
            // Only when all three hold does the URI go to CheckGestureActivity for a result, and
            // 300 ms later an ImageSelection event with the same code and URI is posted on this
            // thread's looper. Otherwise the URI opens directly.
            if (isCheckHomeActivity && someSpecialPage() && GesturePwdHelper.needVerifyGesture()) {
                CheckGestureActivity.startForResultWithUri(this, uri, JuanCashSchemeActivity.REQUEST_CODE)
                Handler().postDelayed({ postSchemeEvent(uri) }, 300)
            } else {
                JumpUtils.jumpByUri(this, uri, false)
            }
            JuanCashApplication.getInstance2().shareUri = null
        } else {
            hasNeedGestures()
        }
    }

    private fun postSchemeEvent(uri: Uri) {
        EventBus.getDefault().post(ImageSelection(JuanCashSchemeActivity.REQUEST_CODE, uri))
    }

    private fun initView() {
        homeAdapter = TabPagerAdapter(supportFragmentManager, this)

        nav_bottom?.enableAnimation(false)
        nav_bottom?.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        nav_bottom?.setItemHorizontalTranslationEnabled(false)

        nav_bottom?.setOnNavigationItemSelectedListener { item -> onNavItemSelected(item) }

        view_pager.setAdapter(homeAdapter)

        nav_bottom.setupWithViewPager(view_pager, false)

        view_pager.setCurrentItem(0)

        // A limit of 4 keeps up to four pages on each side of the current one alive, which covers
        // every page the navigation can select (0 to 3).
        view_pager.setOffscreenPageLimit(4)

        //监听软键盘弹出和退出
        SoftKeyBoardListener.setListener(this,
            object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
                override fun keyBoardShow(height: Int) {
                    // Only page 2 (navigation_facebook) hides the bar while the keyboard is up;
                    // hiding the keyboard shows the bar again on any page.
                    if (view_pager.getCurrentItem() == 2) {
                        nav_bottom.setVisibility(View.GONE)
                    }
                }

                override fun keyBoardHide(height: Int) {
                    nav_bottom.setVisibility(View.VISIBLE)
                }
            })
    }

    /**
     * Shared by the update check, the update dialog and both permission callbacks. As an instance
     * property it is set at construction, before onInit uses it.
     */
    private val UPDATE_PERMISSION_REQUEST_CODE = 1001

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // On a denial the update dialog is shown again, with true as its third argument, only when
        // updateType is 1.
        if (requestCode == UPDATE_PERMISSION_REQUEST_CODE && appUpdate != null && appUpdate.updateType == 1) {
            UpdateHelp.showupdateDialog(this, appUpdate, true, 0, UPDATE_PERMISSION_REQUEST_CODE)
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // The dialog needs all three: a download URL, WRITE_EXTERNAL_STORAGE among the granted
        // permissions, and code 1001. For example, a grant of only READ_EXTERNAL_STORAGE returns
        // without a dialog.
        if (TextUtils.isEmpty(appUpdate.downUrl)) {
            return
        }
        var isAllWirteGranted = false
        for (perm in perms) {
            if (perm == Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                isAllWirteGranted = true
            }
        }
        if (!isAllWirteGranted) {
            return
        }
        if (requestCode == UPDATE_PERMISSION_REQUEST_CODE) {
            UpdateHelp.showupdateDialog(this, appUpdate, false, 0, UPDATE_PERMISSION_REQUEST_CODE)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            fromReceiver = intent.getBooleanExtra("key_from_receiver", false)
            fromUpdateConfig = intent.getBooleanExtra("key_from_update_config", false)
        }

        // If both flags are set, page 0 wins because it is selected last.
        if (fromReceiver) {
            view_pager.setCurrentItem(1)
        }

        if (fromUpdateConfig) {
            view_pager.setCurrentItem(0)
        }
    }

    /**
     * 下载完成后安装apk
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: DownloadFileEvent) {
        if (event.file != null) {
            // The file is kept in apkFile before installApk runs; events without a file are
            // ignored.
            apkFile = event.file
            installApk(apkFile!!)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PhotoUriHolder) {
        val photoUri = event.photoUri
        if (photoUri != null) {
            JumpUtils.jumpByUri(this@HomeActivity, photoUri, false)
        }
    }

    /**
     * Items map to pages 0 to 3 without smooth scrolling; returning false for any other id tells
     * the navigation view not to select that item.
     */
    private fun onNavItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.navigation_home -> {
                view_pager.setCurrentItem(0, false)
                return true
            }
            R.id.navigation_activity -> {
                view_pager.setCurrentItem(1, false)
                return true
            }
            R.id.navigation_facebook -> {
                view_pager.setCurrentItem(2, false)
                return true
            }
            R.id.navigation_mine -> {
                view_pager.setCurrentItem(3, false)
                return true
            }
        }
        return false
    }

    fun reloadPage() {
        super.releaseReceivers()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so a required Google Play update is checked again each time; the
        // result arrives in onActivityResult under 9001.
        if (UpdateHelp.isGoogleApk() && googleUtils != null) {
            UpdateHelp.checkGooleIsForceUpdate(this, googleUtils!!, 9001)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Without this forwarding onPermissionsGranted and onPermissionsDenied never run, and the
        // update flow under 1001 stops.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        //将结果转发给EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    companion object {

        /**
         * Refers to the live activity until its own onDestroy clears it, so getInstance can return
         * null.
         */
        private var instance: HomeActivity? = null

        fun getInstance(): HomeActivity? {
            return instance
        }

        fun start(context: Context) {
            UserUtil.setIsLogin(true)
            val intent = Intent()
            intent.setClass(context, HomeActivity::class.java)
            context.startActivity(intent)
        }

        fun startWithToken(context: Context, token: String, from: String) {
            UserUtil.setIsLogin(true)
            val intent = Intent()
            intent.putExtra("key_token", token)
            intent.putExtra("activity_from", from)
            // false keeps a pending URI out of the gesture check. CLEAR_TASK together with
            // NEW_TASK replaces the whole task with this activity.
            intent.putExtra("isCheckHomeActivity", false)
            intent.setClass(context, HomeActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        fun startWithCheck(context: Context, isCheck: Boolean) {
            UserUtil.setIsLogin(true)
            val intent = Intent()
            intent.putExtra("isCheckHomeActivity", isCheck)
            intent.setClass(context, HomeActivity::class.java)
            context.startActivity(intent)
        }

        fun startFromReceiver(context: Context) {
            // No login flag is set here. key_from_receiver is read only in onNewIntent, where it
            // selects page 1.
            val intent = Intent(context, HomeActivity::class.java)
            intent.putExtra("isCheckHomeActivity", false)
            intent.putExtra("key_from_receiver", true)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }

        fun startFromUpdateConfig(context: Context) {
            // key_from_update_config is read only in onNewIntent, where it selects page 0.
            val intent = Intent(context, HomeActivity::class.java)
            intent.putExtra("key_from_update_config", true)
            intent.putExtra("isCheckHomeActivity", false)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }

        /**
         * 领取红包
         */
        fun startWithRedPacket(context: Context, id: String, showType: Int) {
            val intent = Intent()
            intent.putExtra("key_rp_id", id)
            intent.setClass(context, HomeActivity::class.java)
            intent.putExtra("isCheckHomeActivity", false)
            intent.putExtra("key_rp_show_type", showType)
            context.startActivity(intent)
        }
    }

}
