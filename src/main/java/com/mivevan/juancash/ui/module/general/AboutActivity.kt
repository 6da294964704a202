package com.mivevan.juancash.ui.module.general

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Process
import android.view.ContextMenu
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.android.framework.base.BaseApp
import com.blankj.utilcode.util.AppUtils
import com.download.lib.event.FileEvent
import com.mivevan.juancash.JuanCashApplication
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.update.AppUpdate
import com.mivevan.juancash.config.BaseConfig
import com.mivevan.juancash.ui.base.activity.BaseDownWithRequestActivity
import com.mivevan.juancash.ui.module.register.RegisterLoginActivity
import com.mivevan.juancash.ui.module.web.PayWebActivity1
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.util.GoogleUtils
import com.mivevan.juancash.util.UserUtil
import com.mivevan.juancash.util.help.ServiceHelp
import com.mivevan.juancash.util.help.home.UpdateHelp
import com.mivevan.juancash.util.time.QmkjTimeUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

/**
 * 关于页面
 */
class AboutActivity : BaseDownWithRequestActivity(), EasyPermissions.PermissionCallbacks {

    /**
     * Created in onInit, so it is null before that; only this class can replace it.
     */
    var googleUtils: GoogleUtils? = null
        private set
    /**
     * Passed to UpdateHelp.checkUpdate when the non-Google update path runs.
     */
    private var appUpdate = AppUpdate() //更新信息！


    override fun setEvent(): Boolean {
        return true
    }

    override fun onInit(bundle: Bundle?) {
        super.onInit(bundle)
        setContentView(R.layout.activity_about)

        googleUtils = GoogleUtils()
        UpdateHelp.isGoogleApk()

        initViews()
        // Only dev builds show the environment row and register it for the context menu below.
        if(ServiceHelp.isDev()){
            findViewById<RelativeLayout>(R.id.rl_change_virment).visibility=View.VISIBLE
            registerForContextMenu(findViewById<RelativeLayout>(R.id.rl_change_virment))
        }else{
            findViewById<RelativeLayout>(R.id.rl_change_virment).visibility=View.GONE
        }

        findViewById<AppCompatTextView>(R.id.tv_copyright).text = getString(R.string.copyright_str).format(QmkjTimeUtils.getTimeByLong(System.currentTimeMillis(), "yyyy"))
    }

    private fun initViews() {
        findViewById<TitleBar>(R.id.title_bar).setBackListener { finish() }
        // Request code 1001 is shared by the Google update call and the permission request.
        findViewById<RelativeLayout>(R.id.rl_check_up).setOnClickListener {
            if (UpdateHelp.isGoogleApk()) {
                googleUtils?.updateGoogleInit(this, 1001)
            } else {
                getPermission()
            }
        }

        val title = getString(R.string.terms_conditions)
        findViewById<RelativeLayout>(R.id.rl_service_agreement).setOnClickListener {
            PayWebActivity1.startWithUrl(this@AboutActivity, title, BaseConfig.baseAppValue + "#/Information/explain2")
        }
        // 设置版本名
        findViewById<TextView>(R.id.tv_v_name).text = AppUtils.getAppVersionName() + "." + AppUtils.getAppVersionCode()
    }

    private fun logoutToLogin() {
        val intent = Intent(JuanCashApplication.getInstance2(), RegisterLoginActivity::class.java)
        // NEW_TASK is needed because the login screen is started from the application context
        // rather than from this activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        JuanCashApplication.getInstance2().startActivity(intent)
        UserUtil.clear(JuanCashApplication.getInstance2())
        // The process is killed right after the login screen is queued and the user data is
        // cleared, so no state from the old host stays in memory.
        Process.killProcess(Process.myPid())
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent()
            intent.setClass(context, AboutActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Because of this annotation, EasyPermissions calls the method again once request 1001 is
     * granted, so granting goes straight on to the update check.
     */
    @AfterPermissionGranted(1001)
    fun getPermission() {
        val perms = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)//权限组
        // 判断权限
        if (EasyPermissions.hasPermissions(this, *perms)) {
            if (UpdateHelp.isGoogleApk()) {
                UpdateHelp.checkGooleIsForceUpdate(this, googleUtils, 1001)
            } else {
                UpdateHelp.checkUpdate(this, null, false, true, 1, 1001, appUpdate)
            }
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.string_txt_permission), 1001, *perms)//若没有权限，弹出rational
        }
    }

    override fun onResume() {
        super.onResume()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: FileEvent) {
        val file = event.file
        if (file != null) {
            // The file is kept in apkFile before the install starts.
            apkFile = file
            installApk(file)
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding to EasyPermissions is what triggers the granted and denied callbacks and the
        // re-run of getPermission.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
    }

    override fun onCreateContextMenu(menu: ContextMenu?, v: View?, menuInfo: ContextMenu.ContextMenuInfo?) {
        super.onCreateContextMenu(menu, v, menuInfo)
        if (menu != null) {
            // The menu asks which network environment to switch to and offers test, preview and
            // production, with item ids 0, 1 and 2.
            menu.setHeaderTitle("切换网络环境？")
        }
        if (menu != null) {
            menu.add(0, 0, 0, "测试环境")
        }
        if (menu != null) {
            menu.add(0, 1, 0, "预览环境")
        }
        if (menu != null) {
            menu.add(0, 2, 0, "生产环境")
        }
    }


    override fun onContextItemSelected(item: MenuItem): Boolean {

        // Each item id maps to a hostIndex one higher: 0 becomes 1, 1 becomes 2 and 2 becomes 3;
        // other ids go to the default handler.
        when (item.getItemId()) {
            0 -> {
                BaseApp.hostIndex=1
            }
            1 -> {
                BaseApp.hostIndex=2
            }
            2 -> {
                BaseApp.hostIndex=3
            }
            else -> return super.onContextItemSelected(item)
        }
        // The new index is copied to the application instance before logoutToLogin ends the
        // process.
        JuanCashApplication.getInstance2().hostIndex=BaseApp.hostIndex
        logoutToLogin()
        return true
    }
}
