/*
 * Shows a picker where the user chooses one certificate from the list the caller passed under
 * "data", and returns the choice as the activity result. BaseListActivity drives the flow.
 * initBeforeView sets the layout and turns off loading, and initListener reads the current
 * selection and hands the list to setLocalData. getPageAdapter builds a CertificateAdapter from
 * selectedValue. getPageRequest returns null, so no page is fetched and the list holds only what
 * was passed in. A tap runs through onItemClick to returnResult, which sets the result and closes
 * the screen.
 */
package com.mivevan.juancash.ui.module.certifacate.basic.select

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder
import com.zeus.framwork.callback.Task
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.verify.VerifityApplyVO
import com.mivevan.juancash.ui.base.activity.BaseListActivity
import com.mivevan.juancash.util.common.language.JuanCashLanguageUtils

import java.io.Serializable
import java.util.ArrayList

class SelectCertificateActivity :   BaseListActivity<VerifityApplyVO>() {
    private var selectedValue: String = ""
    /**
     * The base class handles the tap first, then the result is set and the activity finishes.
     */
    override fun onItemClick(data: VerifityApplyVO, position: Int) {
        super.onItemClick(data, position)
        returnResult(data)
    }

    override fun getPageRequest(): Task? = null

    /**
     * CertificateAdapter keeps the string it receives here. An assignment to selectedValue made
     * after this call does not reach an adapter already built.
     */
    override fun getPageAdapter(): RecyclerView.Adapter<BaseViewHolder> {
        return CertificateAdapter(selectedValue)
    }


    override fun getPageTitle(): String {
        return getString(R.string.select)
    }

    private var fromType = 0
    private var dataList: ArrayList<VerifityApplyVO> = ArrayList<VerifityApplyVO>()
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
        // It is assigned before super.initListener() so that the value is in place before the base
        // setup runs. A missing extra becomes an empty string, which means nothing is
        // pre-selected.
        selectedValue =
            intent?.getStringExtra(REQUEST_SELECT_VALUE_CODE) ?: ""


        super.initListener()
        dataList = intent?.getParcelableArrayListExtra<VerifityApplyVO>("data") as ArrayList<VerifityApplyVO>
        setLocalData(dataList)

        // Leaving through the back button finishes without setResult, so the caller sees the
        // default RESULT_CANCELED and no data.
        findViewById<com.mivevan.juancash.ui.view.TitleBar>(R.id.title_bar).setBackListener(
            { v: View? ->
                finish()
            })
    }

    /**
     * The result is always RESULT_OK. KEY_REQUEST_DATA is left out when selectedValue is not empty
     * and the tapped item's name in the current language equals it, so callers must read a missing extra as
     * "unchanged".
     */
    private fun returnResult(data: VerifityApplyVO) {
        val intent = Intent()
        val isZh = JuanCashLanguageUtils.isZh(this)

        // 选中项与当前值相同时不回传数据
        if (selectedValue.isEmpty() || (if (isZh) selectedValue != data.zh_name else selectedValue != data.en_name)) {
                // The cast selects the Serializable overload of putExtra, so the caller must read
                // the item as a Serializable extra.
                intent.putExtra("KEY_REQUEST_DATA", data as Serializable)

        }
        setResult(RESULT_OK, intent)
        finish()
    }

    companion object {
        /**
         * This key carries the current value into the picker. For certificates, the value is a
         * name, not a code.
         */
        const val REQUEST_SELECT_VALUE_CODE: String = "KEY_SELECT_VALUE_CODE"

    }
}
