package com.mivevan.juancash.ui.module.emqb2b.select

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Country code picker: the same intent-fed list and result as SelectOtherActivity, each row showing
 * the name with its code and the current code highlighted.
 */
class SelectCountryCodeActivity : SelectOtherActivity() {

    override fun getPageAdapter(): RecyclerView.Adapter<BaseViewHolder> {
        return SelectValueCodeAdapter(selectValueCode)
    }

    companion object {
        val launcher get() = this

        fun start(context: Context, requestCode: Int, paremeter: String, data: String?, selectValueCode: String?) {
            val start = Intent(context, SelectCountryCodeActivity::class.java)
                .putExtra("KEY_REQUEST_DATA", data)
                .putExtra("KEY_REQUEST_OTHER_PARAMETER", paremeter)
                .putExtra("KEY_SELECT_VALUE_CODE", selectValueCode)
            (context as Activity).startActivityForResult(start, requestCode)
        }
    }
}
