/*
 * Renders the country picker from a caller-owned list in which each CountryBean row expands into
 * country views inflated at bind time. Section rows of pageType 1 and 2 carry their own country
 * lists, and any other row shows just itself. Tapping any country ends the picker directly: the
 * adapter sets RESULT_OK with the country and finishes the hosting Activity, with no listener
 * involved.
 */
package com.mivevan.juancash.ui.module.emqglobal.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mivevan.juancash.GlideRequests
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.global.CountryBean
import com.mivevan.juancash.util.common.language.JuanCashLanguageUtils

/**
 * The country picker's rows: page type 1 (often remitted) and 2 (popular) rows list their section's
 * countries, type 3 is one country. A tapped country is the picker's result ("data", with
 * KEY_REQUEST_OTHER_PARAMETER when the caller sent one).
 */
class CountryAdapter(
    private val context: Context,
    val rows: ArrayList<CountryBean>,
    private val requests: GlideRequests,
    private val requestOtherParameter: String?
) : RecyclerView.Adapter<CountryAdapter.CountryViewHolder>() {

    interface CountryAdapterListener

    private var listener: CountryAdapterListener? = null

    fun setListener(listener: CountryAdapterListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder {
        // Each row is a bare vertical container built in code; bind fills it with one child per
        // country.
        val row = LinearLayout(context)
        row.orientation = LinearLayout.VERTICAL
        row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return CountryViewHolder(row)
    }

    override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
        val row = holder.itemView as LinearLayout
        // A recycled row still holds the previous position's children. Without clearing them,
        // countries would pile up across binds.
        row.removeAllViews()
        val item = rows[position]
        // Type 1 lists the often-remitted countries and type 2 the popular ones. Any other type
        // wraps the item in a one-element list. A null section list leaves the row empty.
        val countries = when (item.pageType) {
            1 -> item.oftenRemittanceCountries
            2 -> item.popularCountries
            else -> arrayListOf(item)
        }
        for (country in countries ?: ArrayList()) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_country_search, row, false)
            // The Chinese name is shown when the app language is Chinese; otherwise the English
            // name is used.
            view.findViewById<TextView>(R.id.tv_country_name).text =
                if (JuanCashLanguageUtils.isZh(context)) country.countryName else country.countryNameEn
            requests.load(country.iconUrl).into(view.findViewById<ImageView>(R.id.iv_flag))
            view.setOnClickListener { select(country) }
            row.addView(view)
        }
    }

    /**
     * The parameter goes into the result only when it is non-empty, while the country itself is
     * always put under "data". The context must be the picker Activity, since it is cast in order
     * to set the result and finish.
     */
    private fun select(country: CountryBean) {
        val bundle = Bundle()
        if (!TextUtils.isEmpty(requestOtherParameter)) {
            bundle.putString("KEY_REQUEST_OTHER_PARAMETER", requestOtherParameter)
        }
        bundle.putParcelable("data", country)
        val activity = context as Activity
        activity.setResult(Activity.RESULT_OK, Intent().putExtras(bundle))
        // Finishing delivers the bundle to the screen that started the picker for a result.
        activity.finish()
    }

    override fun getItemCount(): Int = rows.size

    class CountryViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
