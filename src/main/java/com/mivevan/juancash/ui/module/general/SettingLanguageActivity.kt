package com.mivevan.juancash.ui.module.general

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.android.framework.base.BaseApp
import com.android.framework.widget.ToastUtil
import com.luck.picture.lib.R as PictureR
import com.mivevan.juancash.JuanCashApplication
import com.mivevan.juancash.R
import com.mivevan.juancash.ui.base.activity.BaseTitleActivity
import com.mivevan.juancash.ui.module.HomeActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.util.SharedPreferencesUtils
import com.mivevan.juancash.util.UserUtil
import com.mivevan.juancash.util.common.language.LocalManageUtil
import java.util.Locale

class SettingLanguageActivity:BaseTitleActivity(){
    private var hasChanged = false
    private var originalLanguage = ""
    /**
     * Set in initView. Reading it before onInit throws.
     */
    private lateinit var selectedLanguage: String

    companion object {

        fun start(context: Activity,requestCode: Int) {
            val intent = Intent(context, SettingLanguageActivity::class.java)
            context.startActivityForResult(intent, requestCode)
        }
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_setting_language)
        initView()
    }
    private fun initView() {
        selectedLanguage = BaseApp.appLanguage
        originalLanguage = selectedLanguage

        // 初始化界面显示
        refreshLanguageViews()

        // 返回按钮
        findViewById<TitleBar>(R.id.title_bar).setBackListener { onBackPressed() }

        // 中文点击事件
        findViewById<RelativeLayout>(R.id.rl_zh).setOnClickListener {
            // Locale.CHINA.language is "zh". Any other stored value, not only "en", is shown as
            // English.
            selectedLanguage = Locale.CHINA.language
            refreshLanguageViews()
        }

        // 英文点击事件
        findViewById<RelativeLayout>(R.id.rl_English).setOnClickListener {
            selectedLanguage = Locale.ENGLISH.language
            refreshLanguageViews()
        }

        // 完成按钮点击
        findViewById<TitleBar>(R.id.title_bar).setAddListener {
            // When the selection matches the original, done does nothing and the page stays open.
            if (isLanguageChanged()) {
                applyLanguage()
            }
        }
    }

    private fun refreshLanguageViews() {
        // 根据选择显示对应标记
        if (selectedLanguage == Locale.CHINA.language) {
            findViewById<ImageView>(R.id.iv_zh).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_en).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.iv_zh).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_en).visibility = View.VISIBLE
        }

        // 禁用当前选中的选项
        findViewById<RelativeLayout>(R.id.rl_zh).isEnabled = selectedLanguage != Locale.CHINA.language
        // Only the row that is not selected stays enabled, so tapping the current choice does
        // nothing.
        findViewById<RelativeLayout>(R.id.rl_English).isEnabled = selectedLanguage == Locale.CHINA.language

        // 更新语言变更状态
        hasChanged = originalLanguage != selectedLanguage

        // The done button color follows the same comparison as hasChanged.
        findViewById<TitleBar>(R.id.title_bar).setRightColor(
            ContextCompat.getColor(
                this,
                if (originalLanguage != selectedLanguage) PictureR.color.blue_common else PictureR.color.grayText
            )
        )
    }

    private fun applyLanguage() {
        // 清空页面缓存
        UserUtil.clearPageCache()
        // The choice is stored in three places. LocalManageUtil gets 1 for Chinese and 3 for
        // anything else.
        BaseApp.appLanguage = selectedLanguage
        SharedPreferencesUtils.setString("key_app_language", selectedLanguage)

        if (selectedLanguage == Locale.CHINA.language) {
            LocalManageUtil.saveSelectLanguage(this, 1)
            ToastUtil.show(JuanCashApplication.getInstance2(), "正在切换中文")
        } else {
            LocalManageUtil.saveSelectLanguage(this, 3)
            ToastUtil.show(JuanCashApplication.getInstance2(), "Switching to English")
        }

        // No result is set on this path, so a caller using startActivityForResult receives
        // RESULT_CANCELED.
        HomeActivity.startHome(this)
        // 禁用切换动画
        overridePendingTransition(0, 0)
        finish()
    }

    fun isLanguageChanged(): Boolean {
        return hasChanged
    }

    override fun onBackPressed() {
        // 语言未变化时返回 RESULT_OK
        if (originalLanguage == selectedLanguage) {
            setResult(android.app.Activity.RESULT_OK)
        }
        super.onBackPressed()
    }
}
