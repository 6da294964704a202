/*
 * Shows a fixed local list of enterprise types, built from a string-array resource, and returns
 * the tapped entry to the calling screen. The caller's current value arrives in the
 * "KEY_SELECT_VALUE_CODE" extra. It is compared with each entry's name, both for highlighting in
 * EntTypeAdapter and for deciding whether the result carries data. No page request is made, since
 * getPageRequest returns null.
 */
package com.mivevan.juancash.ui.module.register.find

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.zeus.framwork.callback.Task
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.pmerchant.EntType
import com.mivevan.juancash.ui.base.activity.BaseListActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.util.common.language.JuanCashLanguageUtils
import com.mivevan.juancash.util.help.MerchantHelp

class SelectEnterpriseTypeActivity : BaseListActivity<EntType>() {
    private var from = 0
    private var entTypes = ArrayList<EntType>()
    private var selectedCode: String = ""

    /**
     * The result is RESULT_OK whichever entry was tapped, and the screen then closes. The chosen
     * EntType rides under "KEY_REQUEST_DATA" only when its name differs from selectedCode, so
     * tapping the current choice returns an intent with no data.
     */
    private fun returnResult(type: EntType) {
        val intent =  Intent()
        val canReturn = if (JuanCashLanguageUtils.isZh(this)){
            selectedCode != type.name
        }else {
            selectedCode != type.name
        }

        if (canReturn){
            intent.putExtra("KEY_REQUEST_DATA",type)
        }
        setResult(RESULT_OK,intent)
        finish()
    }

    /**
     * 控件元素的点击事件处理
     */
    override fun onItemClick(data: EntType, index: Int) {
        super.onItemClick(data, index)

        returnResult(data)
    }

    /**
     * The adapter receives selectedCode's value at the moment it is built. Reassigning the field
     * later does not change which row it highlights.
     */
    override fun getDataType(): Int = 0

    /**
     * 获取列表的Adapter
     *
     * @return [RecyclerView.Adapter]
     */
    override fun getPageAdapter(): RecyclerView.Adapter<BaseViewHolder>
            = EntTypeAdapter(selectedCode)

    /**
     * 获取BasePageRequest对象
     *
     * @return [Task]
     */
    override fun getPageRequest(): Task? = null

    /**
     * 页面标题
     */
    override fun getPageTitle(): String = getString(R.string.select)

    /**
     * 加载列表页面框架之前的一些初始化操作
     */
    override fun initBeforeView() {
        super.initBeforeView()
        setCustomLayout(R.layout.page_title_simple_nopage)
        from = intent.getIntExtra("key_from", 0)
        setEnableLoadType(0)
    }

    /**
     * 初始化控件的事件监听
     */
    override fun initListener() {
        // Read before super.initListener() and setLocalData run, so selectedCode already holds the
        // caller's value when the list is filled. A missing extra becomes an empty string.
        selectedCode = intent?.getStringExtra("KEY_SELECT_VALUE_CODE") ?: ""

        super.initListener()
        val names =  resources.getStringArray(R.array.merchant_ent_arrays)
        entTypes =  MerchantHelp.getEntPopList(names)
        setLocalData(entTypes)

        findViewById<TitleBar>(R.id.title_bar).setBackListener { finish() }
    }

    companion object
}
