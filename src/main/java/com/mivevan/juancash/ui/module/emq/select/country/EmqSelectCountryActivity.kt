/*
 * Lists remittance configurations passed in through the intent, with rows taken from
 * RemittanceConfigUtils.distinctByCountry, and returns a chosen id to the caller. In select mode
 * with the default page type, a click builds the remittance types for the clicked country from the
 * full list and opens RemittanceTypeActivity. The type chosen there comes back through
 * onActivityResult, and its id is returned. With any other page type, the clicked row's own id is
 * returned directly, and done mode returns an empty OK result.
 */
package com.mivevan.juancash.ui.module.emq.select.country

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.zeus.framwork.callback.Task
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.emqb2b.RemittanceConfigVO
import com.mivevan.juancash.bean.emqb2b.TypeConfigVo
import com.mivevan.juancash.ui.base.activity.BaseListActivity
import com.mivevan.juancash.ui.module.emq.RemittanceConfigUtils
import com.mivevan.juancash.ui.module.emq.select.type.RemittanceTypeActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.util.DoubleUtils

class EmqSelectCountryActivity : BaseListActivity<RemittanceConfigVO>() {

    private var mode = 0
    /**
     * The full list as received, not the filtered rows, kept so a click can build type configs
     * from every entry for the chosen country.
     */
    private var countries: ArrayList<RemittanceConfigVO>? = ArrayList()
    private var pageType = TYPE_PAGE_VALUE

    /**
     * 选择完了
     */
    override fun onItemClick(data: RemittanceConfigVO, position: Int) {
        super.onItemClick(data, position)
        // Checked after super.onItemClick, so the base handler still runs for a click that is
        // dropped here.
        if (DoubleUtils.isFastDoubleClick()) {
            return
        }
        if (mode == MODE_SELECT) {
            if (pageType == TYPE_PAGE_VALUE) {
                val countryCode = data.country
                val typeConfigVos: ArrayList<TypeConfigVo> = RemittanceConfigUtils.buildTypeConfigsForCountry(countries, countryCode)
                // Returns without finish so that this page stays under the type screen and
                // receives its answer in onActivityResult.
                RemittanceTypeActivity.start(this, typeConfigVos, REQUEST_CODE_TYPE)
                return
            } else {
                val idIntent = Intent()
                idIntent.putExtra("key_id", data.id)
                setResult(RESULT_OK, idIntent)
            }
        } else if (mode == MODE_DONE) {
            setResult(RESULT_OK, Intent())
        } else {
            // Any other mode, including the value of MODE_TYPE_OTHER, leaves the page open without
            // a result.
            return
        }
        finish()
    }

    override fun initBeforeView() {
        super.initBeforeView()
        mode = intent.getIntExtra("key_from", 0)
        // A missing page type defaults to 1, which equals TYPE_PAGE_VALUE, so the type screen is
        // shown unless the caller passes another value.
        pageType = intent.getIntExtra(TYPE_PAGE_KEY, 1)
        setEnableLoadType(0)
    }

    override fun getDataType(): Int {
        return 0
    }

    override fun initListener() {
        super.initListener()
        //接收数据
        countries = intent.getParcelableArrayListExtra<RemittanceConfigVO>(COUNTRIES_KEY)
        val distinctArray: ArrayList<RemittanceConfigVO>? =
            RemittanceConfigUtils.distinctByCountry(countries)
        if (distinctArray != null && distinctArray.size > 0) {
            setLocalData(distinctArray)
        }
        findViewById<TitleBar>(R.id.title_bar).setBackListener { finish() }
    }

    override fun getPageTitle(): String {
        return getString(R.string.select)
    }

    override fun getPageAdapter(): RecyclerView.Adapter<BaseViewHolder> {
        return RemittanceCountryAdapter()
    }

    /**
     * No request is made; rows come only from setLocalData.
     */
    override fun getPageRequest(): Task? {
        return null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_TYPE) {
            // The type screen answers under "key_emq_remittancetype"; a missing value keeps this
            // page open.
            val remittanceConfigVO: RemittanceConfigVO? = data?.getParcelableExtra<TypeConfigVo>("key_emq_remittancetype")
            if (remittanceConfigVO != null) {
                val intent = Intent()
                intent.putExtra("key_id", remittanceConfigVO.id)
                setResult(RESULT_OK, intent)
                finish()
            }
        }
    }

    companion object {
        val MODE_SELECT = 0
        val COUNTRIES_KEY = "key_countries"
        private val MODE_DONE = 1
        private val REQUEST_CODE_TYPE = 11
        val TYPE_PAGE_KEY = "TYPE_PAGE"
        val TYPE_PAGE_VALUE = 1
        private val MODE_TYPE_OTHER = 2
        /** Any page type but TYPE_PAGE_VALUE returns the picked country's id without the type screen. */
        private val TYPE_PAGE_COUNTRY = 2

        /**
         * 激活界面
         */
        fun startForResult(context: Context, requestCode: Int, mode: Int, countries: ArrayList<RemittanceConfigVO>, typePage: Int) {
            // An empty list launches nothing, and the caller gets no result.
            if (countries.size < 1) {
                return
            }
            val intent = Intent(context, EmqSelectCountryActivity::class.java)
            intent.putParcelableArrayListExtra(COUNTRIES_KEY, countries)
            intent.putExtra("key_from", mode)
            intent.putExtra(TYPE_PAGE_KEY, typePage)
            val hostActivity = (context as Activity)
            hostActivity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Opens the picker from the record screens: a plain country pick whose id comes back under
     * "key_id", with no remittance type screen after it.
     */
    object CountryPickerLauncher {
        fun selectMode(): Int = MODE_SELECT

        /**
         * Passing this as typePage together with selectMode makes a click return the row's id at
         * once.
         */
        fun fromType(): Int = TYPE_PAGE_COUNTRY

        fun startForResult(context: Context, requestCode: Int, mode: Int, countries: ArrayList<RemittanceConfigVO>, typePage: Int) {
            EmqSelectCountryActivity.startForResult(context, requestCode, mode, countries, typePage)
        }
    }
}
