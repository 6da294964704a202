/*
 * Shows a list of branches parsed from the JSON in the intent and returns the tapped
 * SelectValueBean with setResult. It fills in the hooks of BaseListActivity: initBeforeView sets
 * the layout and load type, and initListener parses the extra and hands the list to setLocalData.
 * getPageRequest returns null, and getPageAdapter builds a SelectValueAdapter that is given
 * selectedCode.
 */
package com.mivevan.juancash.ui.module.emqb2b.select

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.emqb2b.SelectValueBean
import com.mivevan.juancash.ui.base.activity.BaseListActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.zeus.framwork.callback.Task

class SelectBankBranchActivity : BaseListActivity<SelectValueBean>() {
    private var sourceType: Int = 0
    /**
     * Starts as an empty list, so setLocalData always gets a list, even when nothing could be
     * parsed.
     */
    private var branches = ArrayList<SelectValueBean>()
    private var selectedCode = ""

    override fun initBeforeView() {
        super.initBeforeView()
        setCustomLayout(R.layout.activity_select_bank)
        sourceType = intent.getIntExtra("key_from", 0)
        setEnableLoadType(0)
    }

    override fun initListener() {
        selectedCode = intent?.getStringExtra("KEY_SELECT_VALUE_CODE") ?: ""
        super.initListener()
        try {
            intent.getStringExtra("KEY_REQUEST_DATA").run {
                // A missing or empty extra skips parsing and leaves the list empty.
                if (!TextUtils.isEmpty(this)){
                    branches = Gson().fromJson(this, object : TypeToken<ArrayList<SelectValueBean>>() {}.type)
                }
            }
        } catch (e: Exception){
            // unreadable data leaves the list empty
        }
        setLocalData(branches)

        findViewById<TitleBar>(R.id.title_bar).setBackListener {
            finish()
        }
    }

    override fun onItemClick(data: SelectValueBean, position: Int) {
        super.onItemClick(data, position)
        // A single tap ends the screen with that item as the result.
        returnResult(data)
    }

    override fun getDataType(): Int {
        return 0
    }

    override fun getPageRequest(): Task? {
        return null
    }

    override fun getPageTitle(): String {
        return  getString(R.string.select)
    }

    override fun getPageAdapter(): RecyclerView.Adapter<BaseViewHolder> {
        return SelectValueAdapter(selectedCode)
    }

    /**
     * The KEY_REQUEST_DATA key here is the one SelectBankActivity reads in onActivityResult.
     */
    private fun returnResult(data: SelectValueBean) {
        Intent().run {
            putExtra("KEY_REQUEST_DATA", data)
            setResult(RESULT_OK, this)
            finish()
        }
    }

    companion object Launcher {
        /**
         * context must be an Activity because of the cast, and the caller receives the pick in
         * onActivityResult under requestCode.
         */
        fun launch(context: Context, requestCode: Int, b2b_config_list: String?, selectedCode: String?) {
            val intent = Intent(context, SelectBankBranchActivity::class.java)
            intent.putExtra("KEY_REQUEST_DATA", b2b_config_list)
            intent.putExtra("KEY_SELECT_VALUE_CODE", selectedCode)
            (context as Activity).startActivityForResult(intent, requestCode)
        }
    }
}
