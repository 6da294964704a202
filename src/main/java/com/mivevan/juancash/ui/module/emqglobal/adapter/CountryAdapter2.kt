/*
 * Shows one item_country_search row per country in the caller's list, read fresh on each bind. The
 * screen can therefore replace the search results in place and then notify. The name language is
 * checked again on every bind. Taps go to the listener if one is set.
 */
package com.mivevan.juancash.ui.module.emqglobal.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mivevan.juancash.GlideRequests
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.global.CountryBean
import com.mivevan.juancash.util.common.language.JuanCashLanguageUtils

/**
 * Countries found by a search: flag and name (Chinese name when the app is in Chinese). Keeps the
 * caller's list; a tapped row hands its country to the listener.
 */
class CountryAdapter2(
    private val context: Context,
    private val countries: ArrayList<CountryBean>,
    private val requests: GlideRequests
) : RecyclerView.Adapter<CountryAdapter2.CountryViewHolder>() {

    interface CountryClickListener {
        fun onCountryClick(country: CountryBean)
    }

    /**
     * Stays null until setCountryClickListener is called; taps before that are ignored.
     */
    private var listener: CountryClickListener? = null

    fun setCountryClickListener(listener: CountryClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder {
        return CountryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_country_search, parent, false))
    }

    override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
        val item = countries[position]
        holder.itemView.findViewById<TextView>(R.id.tv_country_name).text =
            if (JuanCashLanguageUtils.isZh(context)) item.countryName else item.countryNameEn
        requests.load(item.iconUrl).into(holder.itemView.findViewById<ImageView>(R.id.iv_flag))
        // Set on every bind so the lambda captures the country now at this position, not the one
        // the view first showed.
        holder.itemView.setOnClickListener { listener?.onCountryClick(item) }
    }

    override fun getItemCount(): Int = countries.size

    class CountryViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
