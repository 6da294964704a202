/*
 * Shows a picker where the user chooses one province from the list the caller passed under "data",
 * returning it as the activity result. BaseListActivity runs the setup. initBeforeView sets the
 * layout and turns off loading, and initListener reads the selected province code and loads the
 * local list. StateAdapter receives that code and highlights the matching row. No page request is
 * made. Any tap returns that ProvincesBean with RESULT_OK and closes the screen.
 */
package com.mivevan.juancash.ui.module.certifacate.basic.select

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder
import com.zeus.framwork.callback.Task
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.verify.ProvincesBean
import com.mivevan.juancash.ui.base.activity.BaseListActivity

import java.util.ArrayList

class SelectStateActivity : BaseListActivity<ProvincesBean>() {
    private var selectedValue: String = ""

    /**
     * The base class handles the tap first, then returnResult ends the activity.
     */
    public override fun onItemClick(data: ProvincesBean, position: Int) {
        super.onItemClick(data, position)
        returnResult(data)
    }

    override fun getPageRequest(): Task?=null

    /**
     * The adapter keeps the selectedValue current at this call.
     */
    override fun getPageAdapter(): RecyclerView.Adapter<BaseViewHolder> {
        return StateAdapter(selectedValue)
    }


    override fun getPageTitle(): String {
        return getString(R.string.select)
    }

    private var fromType = 0
    private var dataList:ArrayList<ProvincesBean> = ArrayList<ProvincesBean>()
    public override fun initBeforeView() {
        super.initBeforeView()
        setCustomLayout(R.layout.common_activity_recycle_layout)
        fromType = getIntent().getIntExtra("key_from", 0)

        setEnableLoadType(0) //禁止刷新

    }

    override fun getDataType(): Int {
        return 0
    }

    public override fun initListener() {
        // This is a province code compared with item.code in StateAdapter. A missing extra becomes
        // an empty string, so no row is highlighted.
        selectedValue= intent?.getStringExtra(REQUEST_SELECT_VALUE_CODE) ?: ""
        super.initListener()
        if (intent?.getStringArrayListExtra("data") != null) {
            dataList = intent?.getParcelableArrayListExtra<ProvincesBean>("data") as ArrayList<ProvincesBean>
            setLocalData(dataList);
        } else {
            finish()
        }

        // Back finishes without a result, so the caller gets RESULT_CANCELED.
        findViewById<com.mivevan.juancash.ui.view.TitleBar>(R.id.title_bar).setBackListener(
            { v: View? ->
                finish()
            })
    }

    private fun returnResult(data: ProvincesBean) {
        val intent = Intent()
        // The tapped province is always returned, including when it is the one already selected.
        intent.putExtra("KEY_REQUEST_DATA", data)

        setResult(RESULT_OK, intent)
        finish()
    }


    companion object {
        const val REQUEST_SELECT_VALUE_CODE: String = "KEY_SELECT_VALUE_CODE"

    }
}
