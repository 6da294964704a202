/*
 * Binds JSON objects to simple select rows. Each row shows the object's "name", replaced by its
 * "alias" when JuanCashLanguageUtils.isZh is true and alias is present and not JSON null. The
 * divider line is hidden only on the last row.
 */
package com.mivevan.juancash.ui.module.emq.select.country

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.mivevan.juancash.R
import com.mivevan.juancash.util.common.language.JuanCashLanguageUtils

class JsonCountryAdapter(private var mode: Int) : BaseQuickAdapter<JsonObject, BaseViewHolder>(R.layout.item_simple_select) {

    override fun convert(helper: BaseViewHolder, item: JsonObject) {
        if (helper.adapterPosition == data.size - 1) {
            helper.setGone(R.id.line, false)
        } else {
            helper.setGone(R.id.line, true)
        }

        // get("name").asString fails when the key is absent, so every item must carry a name.
        var name:String? = item.get("name").asString
        if (JuanCashLanguageUtils.isZh(mContext)) {
            val alias:JsonElement? = item.get("alias")
            if(alias != null  && !alias.isJsonNull)
                name =  alias.asString
        }


        helper.setText(R.id.tv_country, name)
    }
}
