/*
 * Runs as a result-returning page: start puts the country list in the intent under extraKey and
 * launches it with startActivityForResult. The page shows that list locally through setLocalData
 * rather than through a page request. It ends through finishWithBean with RESULT_OK, whether a row
 * is tapped or a code is confirmed. The back button finishes without setting a result.
 */
package com.mivevan.juancash.ui.module.emq.select.country.abbr

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.framework.logger.EditTextFilters
import com.chad.library.adapter.base.BaseViewHolder
import com.zeus.framwork.callback.Task
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.emqb2b.SelectSouceBean
import com.mivevan.juancash.ui.base.activity.BaseListActivity
import com.mivevan.juancash.ui.module.emq.select.SimpleSelectActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.util.ToastUtils
import com.mivevan.juancash.util.json.FastJsonUtils

/**
 * Lets the user pick a country from the list passed in, or type a code by hand. The choice is
 * returned to the caller as a JSON string under SimpleSelectActivity.selectJsonKey.
 */
class SelectCountryAbbrActivity : BaseListActivity<SelectSouceBean>() {

    companion object {

        val extraKey = "key_country_abbr" //传递的扩展 key
        /**
         * @param arrayList 从上个页面传递的国家数据
         */
        fun start(context: Context, arrayList: ArrayList<SelectSouceBean>, code: Int) {
            val intent = Intent(context, SelectCountryAbbrActivity::class.java)
            intent.putExtra(extraKey, arrayList)
            (context as Activity).startActivityForResult(intent, code)
        }

    }

    private var from = 0
    private var countryList: ArrayList<SelectSouceBean>? = ArrayList<SelectSouceBean>()//上个页面传递的国家列表

    override fun initBeforeView() {
        super.initBeforeView()
        setCustomLayout(R.layout.activity_select_country_abbr)
        from = intent.getIntExtra("key_from", 0)
        setEnableLoadType(0)

    }

    override fun initListener() {
        super.initListener()

        try {
            // getParcelableArrayListExtra can return null when the extra is absent.
            countryList = intent.getParcelableArrayListExtra(extraKey);
        } catch (e: Exception) {
            for (i in 1..5) {
                val bean = SelectSouceBean()
                bean.code = "CN"
                bean.name = "中国"
                countryList?.add(bean)
            }
        }
        // getPageRequest returns null, so the rows come only from this local list.
        setLocalData(countryList)
        findViewById<TitleBar>(R.id.title_bar).setBackListener(this::onBackClicked)
        // Blocks spaces from being typed into the manual code box.
        EditTextFilters.setNoSpaceFilter(findViewById<EditText>(R.id.et_abbr))
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this::onConfirmClicked)
    }

    /**
     * 返回
     */
    private fun onBackClicked(view: View) {
        finish()
    }

    /**
     * 确认
     */
    private fun onConfirmClicked(view: View) {
        val editText = findViewById<EditText>(R.id.et_abbr)
        val etAbbr = editText.text?.toString()
        // A typed code is used only when it is non-empty. It becomes both name and code of a new
        // bean, so the caller gets the same text in both fields. Empty input shows a toast and
        // keeps the page open.
        if (etAbbr != null && etAbbr.isNotEmpty()) {
            val bean = SelectSouceBean()
            bean.name = etAbbr
            bean.code = etAbbr
            finishWithBean(bean)

            return
        }
        ToastUtils.makeText(getString(R.string.emq_code_enter_tips))
        return
    }
    private fun finishWithBean(bean: SelectSouceBean){
        val intent = Intent()
        // The bean goes back as JSON text, not as a Parcelable. The caller must parse it from
        // selectJsonKey.
        intent.putExtra(SimpleSelectActivity.selectJsonKey, FastJsonUtils.toJSONString(bean));
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * A tap returns the tapped bean at once, with no extra confirm step.
     */
    override fun onItemClick(data: SelectSouceBean, position: Int) {
        super.onItemClick(data, position)
        finishWithBean(data)
    }


    override fun getPageRequest(): Task? {
        return null
    }

    override fun getDataType(): Int {
        return 0
    }

    override fun getPageTitle(): String {
        return getString(R.string.select)
    }

    override fun getPageAdapter(): RecyclerView.Adapter<BaseViewHolder> {
        return CountryAbbrAdapter()
    }
}
