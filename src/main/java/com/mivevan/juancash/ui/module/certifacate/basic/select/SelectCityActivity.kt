/*
 * Shows a picker where the user chooses one city from the list the caller passed under "data",
 * returning it as the activity result. BaseListActivity runs the setup. initBeforeView sets the
 * layout and turns off loading, and initListener reads the selected city code and loads the local
 * list. CityAdapter receives the selected code and highlights the matching row. No page request is
 * made, so the list holds only what was passed in. Any tap returns that city with RESULT_OK and
 * closes the screen.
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

class SelectCityActivity : BaseListActivity<ProvincesBean.CitysDTO>() {
    private var selectedValue: String = ""

    /**
     * The base class handles the tap first, then returnResult ends the activity.
     */
    public override fun onItemClick(data: ProvincesBean.CitysDTO, position: Int) {
        super.onItemClick(data, position)
        returnResult(data)
    }

    override fun getPageRequest(): Task?=null

    /**
     * The adapter keeps the code it receives here. Later changes to selectedValue do not reach it.
     */
    override fun getPageAdapter(): RecyclerView.Adapter<BaseViewHolder> {
        return CityAdapter(selectedValue)
    }


    override fun getPageTitle(): String {
        return getString(R.string.select)
    }

    private var fromType = 0
    private var dataList: ArrayList<ProvincesBean.CitysDTO> =
        ArrayList<ProvincesBean.CitysDTO>()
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
        // This holds a city code, because CityAdapter matches it against item.code. A missing
        // extra becomes an empty string, and no row is highlighted.
        selectedValue= intent?.getStringExtra(REQUEST_SELECT_VALUE_CODE) ?: ""
        super.initListener()
        if (intent?.getStringArrayListExtra("data") != null) {
            dataList = intent?.getParcelableArrayListExtra<ProvincesBean.CitysDTO>("data") as ArrayList<ProvincesBean.CitysDTO>
            setLocalData(dataList)
        } else {
            finish()
        }

        // Back finishes without a result, so the caller gets RESULT_CANCELED.
        findViewById<com.mivevan.juancash.ui.view.TitleBar>(R.id.title_bar).setBackListener(
            { v: View? ->
                finish()
            })
    }

    private fun returnResult(data: ProvincesBean.CitysDTO) {
        val intent = Intent()
        // Unlike SelectCertificateActivity, the tapped city is returned even when its code equals
        // selectedValue.
        intent.putExtra("KEY_REQUEST_DATA", data)

        setResult(RESULT_OK, intent)
        finish()
    }


    companion object {
        const val REQUEST_SELECT_VALUE_CODE: String = "KEY_SELECT_VALUE_CODE"

    }
}
