package com.mivevan.juancash.ui.module.emqb2b.util

import com.mivevan.juancash.bean.global.CountryBean

/**
 * The side index of a country list: under "keys", the sorted upper-case first letters of the
 * countries' pinyin (section rows without a name have none).
 */
object CountryIndexer {
    fun buildIndex(countries: List<CountryBean>?): HashMap<String, Any>? {
        val keys = sortedSetOf<String>()
        for (country in countries ?: ArrayList()) {
            val pinyin = if (country.pageType == 3) country.pinyin else null
            if (!pinyin.isNullOrEmpty()) keys.add(pinyin.substring(0, 1).uppercase())
        }
        val index = HashMap<String, Any>()
        index["keys"] = keys.toTypedArray<Any>()
        return index
    }
}
