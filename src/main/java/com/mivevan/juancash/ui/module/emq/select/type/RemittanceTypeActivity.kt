/*
 * Shows the remittance types passed in, lets the user mark one, and returns it through the title
 * bar's right button. start skips launching when the list is empty. Tapping a row only marks it
 * and enables the confirm button. The confirm step returns the selected TypeConfigVo as a
 * Parcelable under "key_emq_remittancetype" with RESULT_OK.
 */
package com.mivevan.juancash.ui.module.emq.select.type

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.zeus.framwork.callback.Task
import com.mivevan.juancash.R
import com.mivevan.juancash.adapter.ListAdapterHelper
import com.mivevan.juancash.bean.emqb2b.TypeConfigVo
import com.mivevan.juancash.ui.base.activity.BaseListActivity
import com.mivevan.juancash.ui.view.TitleBar

class RemittanceTypeActivity : BaseListActivity<TypeConfigVo>() {
    private var selected: TypeConfigVo? = null

    companion object {
        val extraKey = "key_remittance_type" //传递的扩展 key
        fun start(context: Context, typeList: ArrayList<TypeConfigVo>, code: Int) {
            // With an empty list nothing is launched, so the caller's onActivityResult is never
            // called for this code.
            if(typeList.size < 1) return

            val intent = Intent(context, RemittanceTypeActivity::class.java)
            intent.putParcelableArrayListExtra(extraKey, typeList)
            (context as Activity).startActivityForResult(intent, code)
        }

    }

    override fun initBeforeView() {
        super.initBeforeView()
        setCustomLayout(R.layout.activity_remittance_type)
        setEnableLoadType(0)

    }

    override fun initListener() {
        super.initListener()
        // Confirm stays disabled until selectItem runs for the first time.
        findViewById<TitleBar>(R.id.title_bar).tvRight.isEnabled = false
        val list = intent.getParcelableArrayListExtra<TypeConfigVo>(extraKey)

        // A missing or empty list leaves the page with no rows.
        if (list != null && list.size > 0) {
            setLocalData(list)
        }
        findViewById<TitleBar>(R.id.title_bar).setBackListener(this::onBackClicked)
        findViewById<TitleBar>(R.id.title_bar).setRightSize(14)
        findViewById<TitleBar>(R.id.title_bar).setAddListener(this::onConfirmClicked)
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
        // Confirm does nothing until a row has been tapped.
        if(selected != null){
            val intent = Intent()
            intent.putExtra("key_emq_remittancetype", selected)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun getPageRequest(): Task? {
        return null
    }

    override fun getDataType(): Int {
        return 0
    }

    override fun getPageTitle(): String {
        return getString(R.string.select_remittance_type)
    }

    override fun getPageAdapter(): RecyclerView.Adapter<BaseViewHolder> {
        return RemittanceTypeAdapter()
    }

    override fun onItemClick(data: TypeConfigVo, position: Int) {
        super.onItemClick(data, position)

        selectItem(position)

    }

    fun getSelected() = selected

    /**
     * Keeps exactly one row marked: the tapped row gets selectState 1 and every other row gets 0.
     * For example, tapping position 2 of four rows gives states 0,0,1,0. The adapter's background
     * choice reads these states.
     */
    private fun selectItem(position: Int) {
        for (i in 0 until list.size) {
            if (i == position) {
                selected = list[i]
                list[i].selectState = 1
            } else
                list[i].selectState = 0
        }
        findViewById<TitleBar>(R.id.title_bar).tvRight.isEnabled = true
        findViewById<TitleBar>(R.id.title_bar).setRightColor( ContextCompat.getColor(this, com.luck.picture.lib.R.color.blue_common))
        ListAdapterHelper.updateData(list, 1, adapter)

    }
}
