/*
 * Hosts two QR code pages under a tab title bar: tab 0 shows JcQrFragment and any other tab shows
 * MerchantQrCodeFragment. The title bar and root background are recoloured for each tab. onInit
 * reuses the fragments restored under their tags or creates new ones, reads storeInfo and then
 * calls initView. initView adds JcQrFragment and registers the tab listener, which calls
 * applyThemeColor and then showFragment. JcQrFragment reads storeInfo from this activity, so the
 * store must be set before that fragment loads.
 */
package com.mivevan.juancash.ui.module.receivables.merchant.qrcode

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.flyco.tablayout.listener.OnTabSelectListener
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.pmerchant.store.ItemStoreInfo
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.view.ChooseDropBgTitleBar
import com.mivevan.juancash.util.help.home.HomeTitleHelp

class MerchantQRCodeActivity : RequestActivity() {
    /**
     * Both are assigned in onInit before initView runs; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var jcQrFragment: JcQrFragment
    lateinit var phQrFragment: MerchantQrCodeFragment
    var storeInfo: ItemStoreInfo? = null
        private set

    /**
     * Tab 0 shows jcQrFragment, which initView adds unless it was restored. Any other tab shows phQrFragment,
     * which is added on its first selection and only shown or hidden after that. Once added, both
     * fragments stay in fl_frag_root.
     */
    private fun showFragment(position: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        if (position == 0) {
            // phQrFragment is not visible when it was never added or is hidden; in either case
            // only a show of jcQrFragment is needed.
            if (!phQrFragment.isVisible) {
                transaction.show(jcQrFragment)
            } else {
                transaction.hide(phQrFragment).show(jcQrFragment)
            }
        } else {
            // The first selection of a non-zero tab adds phQrFragment to fl_frag_root, hiding
            // jcQrFragment only if it is currently visible.
            if (!phQrFragment.isAdded) {
                if (jcQrFragment.isVisible) {
                    transaction.hide(jcQrFragment).add(R.id.fl_frag_root, phQrFragment, TAG_PH_QR)
                } else {
                    transaction.add(R.id.fl_frag_root, phQrFragment, TAG_PH_QR)
                }
            } else {
                if (!jcQrFragment.isVisible) {
                    transaction.show(phQrFragment)
                } else {
                    transaction.hide(jcQrFragment).show(phQrFragment)
                }
            }
        }
        // commit schedules the transaction on the main thread instead of running it at once.
        transaction.commit()
    }

    private fun applyThemeColor(position: Int) {
        // Position 0 gives blue_common, the same colour onInit sets as the non-translucent colour;
        // position 1 or any higher one gives color_FEA938.
        val colorRes = if (position == 0) R.color.blue_common else R.color.color_FEA938
        HomeTitleHelp.modifyColor(this, colorRes)
        findViewById<LinearLayout>(R.id.ll_root).setBackgroundColor(
            ContextCompat.getColor(this, colorRes)
        )
    }

    private fun initView() {
        val transaction = supportFragmentManager.beginTransaction()
        // After recreation the restored fragment is already added, so the add is skipped and the
        // transaction is never committed.
        if (!jcQrFragment.isAdded) transaction.add(R.id.fl_frag_root, jcQrFragment, TAG_JC_QR).commit()

        findViewById<ChooseDropBgTitleBar>(R.id.merchant_title_bar)
            .setBackListener { onBackPressed() }
        findViewById<ChooseDropBgTitleBar>(R.id.merchant_title_bar)
            .setInitChooseTitle(getString(R.string.str_scan_payment), getString(R.string.str_qr_code))

        findViewById<ChooseDropBgTitleBar>(R.id.merchant_title_bar).commonTabLayout
            .setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    applyThemeColor(position)
                    showFragment(position)
                }

                // Reselecting the current tab leaves the colours and fragments as they are.
                override fun onTabReselect(position: Int) {}
            })
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_jc_merchant_qrcode)
        setNonTranslucentColor(R.color.blue_common)

        // After recreation, the FragmentManager has already restored fragments under these tags.
        // Reusing them avoids a second instance, and as? falls back to a new fragment if the tag
        // holds another type.
        jcQrFragment = supportFragmentManager.findFragmentByTag(TAG_JC_QR) as? JcQrFragment ?: JcQrFragment.newInstance()
        phQrFragment = supportFragmentManager.findFragmentByTag(TAG_PH_QR) as? MerchantQrCodeFragment ?: MerchantQrCodeFragment.newInstance()

        // Read before initView so JcQrFragment finds it when it loads: the store start() passes,
        // else the page params parsed as a store.
        storeInfo = intent.getParcelableExtra(EXTRA_STORE_INFO) ?: configPages?.let { HeadBitmapLoader.parseStoreInfo(it) }

        initView()
    }

    companion object {
        /**
         * Callers reach this key through getExtraKey; start stores the ItemStoreInfo under it as a
         * Parcelable, and onInit reads it back with getParcelableExtra.
         */
        private const val EXTRA_STORE_INFO = "key_store_info"
        private const val TAG_JC_QR = "tag_jc_qr_fragment"
        private const val TAG_PH_QR = "tag_ph_qr_fragment"

        fun getExtraKey(): String = EXTRA_STORE_INFO

        fun start(context: Context, storeInfo: ItemStoreInfo) {
            val intent = Intent().apply {
                putExtra(getExtraKey(), storeInfo)
                setClass(context, MerchantQRCodeActivity::class.java)
            }
            context.startActivity(intent)
        }
    }
}
