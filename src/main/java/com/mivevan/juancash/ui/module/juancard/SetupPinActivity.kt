/*
 * Hosts a two-step PIN setup in a ViewPager: SetupPinFragment first, then SetupPinConfirmFragment.
 * The launcher passes a pin id and an optional source type. The confirm fragment reads pinId and
 * pinCode from this activity, and once the PIN is set it finishes this activity with RESULT_OK.
 * Back from the title bar or the system moves from the confirm step to the first step before
 * closing.
 */
package com.mivevan.juancash.ui.module.juancard

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.mivevan.juancash.R
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.paybusiness.phone.batch.history.HistoryPagerAdapter
import com.mivevan.juancash.ui.view.TitleBar
import kotlinx.android.synthetic.main.activity_setup_pin.*

/**
 *   设置juancard密码界面
 */
class SetupPinActivity : RequestActivity() {

    // From ID_KEY and 0 if absent; the confirm fragment sends it as the card id in text form.
    var pinId : Int = 0
        private set
    // Read by the confirm fragment; while it is null no entry matches, so that step shows the
    // mismatch error.
    var pinCode: String? = null
    lateinit var fragment1: SetupPinFragment
    lateinit var fragment2: SetupPinConfirmFragment

    private var fromType: Int = 0

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_setup_pin)
        pinId = intent?.getIntExtra(SetupPinLauncher.ID_KEY, 0) ?: 0
        // An absent type reads as 0, which equals TYPE_FROM_SETTINGS.
        fromType = intent?.getIntExtra(SetupPinLauncher.KEY_TYPE, 0) ?: 0

        setupViewPager()
        setTitle()
    }

    /**
     * 配置不同的title
     */
    private fun setTitle() {
        // Any other fromType leaves the title from the layout unchanged.
        when (fromType) {
            TYPE_FROM_SETTINGS -> findViewById<TitleBar>(R.id.title_bar).setTitle(getString(R.string.title_juanPay_setupPin))
            TYPE_FROM_APPLY -> findViewById<TitleBar>(R.id.title_bar).setTitle(getString(R.string.title_juanCard_createPin))
        }
    }

    /**
     *  初始化view
     */
    private fun setupViewPager() {
        findViewById<TitleBar>(R.id.title_bar).setBackListener({
            if (viewpager != null) {
                // Page 1 is the confirm step, so back returns to entry; on page 0 it closes.
                if (viewpager.getCurrentItem() == 1) {
                    viewpager.setCurrentItem(0)
                } else {
                    finish()
                }
            }
        })

        fragment1 = SetupPinFragment()
        fragment2 = SetupPinConfirmFragment()
        val fragments = ArrayList<Fragment>()
        fragments.add(fragment1)
        fragments.add(fragment2)

        viewpager.adapter = HistoryPagerAdapter(supportFragmentManager, fragments)
        viewpager.setScrollable(false)
    }

    override fun onBackPressed() {
        if (viewpager != null) {
            when (viewpager.getCurrentItem()) {
                1 -> viewpager.setCurrentItem(0)
                2 -> viewpager.setCurrentItem(1)
                else -> finish()
            }
        }
    }

    /**
     * 页面跳转
     */
    companion object SetupPinLauncher
    {
        /**
         *   ID_KEY , KEY_TYPE 为跳转参数
         */
        private const val ID_KEY = "key_id"
        const val KEY_TYPE = "key_from"
        const val TYPE_FROM_SETTINGS = 0
        const val TYPE_FROM_APPLY = 1
        // When fromType is null no extra is put, and onInit then reads 0, which is
        // TYPE_FROM_SETTINGS.
        fun start(activity: Activity, pinId: Int, requestCode :Int, fromType: Int? = null ) {
            val intent = Intent(activity, SetupPinActivity::class.java)
            intent.putExtra(ID_KEY, pinId)
            if (fromType != null) intent.putExtra(KEY_TYPE, fromType)
            activity.startActivityForResult(intent,requestCode)
        }
    }
}
