/*
 * Shows a pick list whose items come as JSON in the launching intent, not from a request, and
 * returns the tapped item to the caller. start packs the JSON list, an extra parameter and the
 * current code into the intent. initListener decodes the list into localData and hands it to the
 * base list screen, whose SelectValueListAdapter highlights that code. A tap calls returnResult,
 * which sets RESULT_OK and closes the screen.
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
import com.zeus.framwork.callback.Task
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.emqb2b.SelectValueBean
import com.mivevan.juancash.ui.base.activity.BaseListActivity
import com.mivevan.juancash.ui.view.TitleBar
import java.util.ArrayList

open class SelectOtherActivity : BaseListActivity<SelectValueBean>() {

    private var fromType = 0

    private var otherParameter: String? = ""
    private var localData = arrayListOf<SelectValueBean>()
    protected var selectValueCode = ""

    override fun getPageTitle(): String {
        return getString(R.string.select)
    }

    override fun initBeforeView() {
        super.initBeforeView()
        setCustomLayout(R.layout.juan_cash_activity_select_bank_source)
        fromType = intent.getIntExtra("key_from", 0)
        setEnableLoadType(0)
    }

    override fun initListener() {
        // This value is read before super.initListener(). That way selectValueCode already holds
        // the intent value if the base class asks getPageAdapter for its adapter during that call.
        selectValueCode = intent?.getStringExtra("KEY_SELECT_VALUE_CODE") ?: ""
        super.initListener()
        otherParameter = intent?.getStringExtra("KEY_REQUEST_OTHER_PARAMETER")
        try {
            // A missing or empty string, or JSON that Gson cannot parse into the list type, leaves
            // localData as the empty list, so the screen shows no rows.
            val localdataText = intent.getStringExtra("KEY_REQUEST_DATA")
            if (!TextUtils.isEmpty(localdataText)) {
                localData = Gson().fromJson(localdataText, SelectValueListType().type)
            }
        } catch (e: Exception) {
        }
        setLocalData(localData)
        findViewById<TitleBar>(R.id.title_bar).setBackListener {
            finish()
        }
    }

    override fun getPageRequest(): Task? {
        // There is no request: the rows come only from the intent extras.
        return null
    }

    override fun getDataType(): Int {
        return 0
    }

    override fun onItemClick(data: SelectValueBean, position: Int) {
        super.onItemClick(data, position)
        returnResult(data)
    }

    override fun getPageAdapter(): RecyclerView.Adapter<BaseViewHolder> {
        return SelectValueListAdapter(selectValueCode)
    }

    private fun returnResult(data: SelectValueBean?) {
        val intent = Intent()
        // The chosen bean goes back under the same key that brought the JSON list in.
        // otherParameter is returned unchanged, so the caller can match the result to its request.
        intent.putExtra(
            "KEY_REQUEST_DATA",
            data
        )
        intent.putExtra("KEY_REQUEST_OTHER_PARAMETER", otherParameter)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    companion object Launcher {

        fun start(
            context: Context,
            requestCode: Int,
            paremeter: String,
            data: String?,
            selectValueCode: String?
        ) {
            val start = Intent(context, SelectOtherActivity::class.java)
                .putExtra("KEY_REQUEST_DATA", data)
                .putExtra("KEY_REQUEST_OTHER_PARAMETER", paremeter)
                .putExtra("KEY_SELECT_VALUE_CODE", selectValueCode)
            (context as Activity).startActivityForResult(
                start,
                requestCode
            )
        }
    }

    /**
     * This subclass holds the full generic type ArrayList<SelectValueBean> for Gson.fromJson.
     */
    class SelectValueListType : TypeToken<ArrayList<SelectValueBean>>()
}
