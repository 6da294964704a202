/*
 * Caches page configuration lists and cash-out records as JSON in CacheDoubleUtils, and each
 * getter returns null when nothing was stored.
 */
package com.mivevan.juancash.util.help.cache

import com.alibaba.fastjson.TypeReference
import com.blankj.utilcode.util.CacheDoubleUtils
import com.mivevan.juancash.bean.cashout.CashOutRecord
import com.mivevan.juancash.bean.pages.ConfigPages
import com.mivevan.juancash.bean.pages.ConfigPagesList
import com.mivevan.juancash.util.json.FastJsonUtils

/**
 * 页面数据缓存
 */
object CommonPageCacheHelp {
    fun savePageSingle(list: List<ConfigPages>, type:String) {
        val json = FastJsonUtils.toJSONString(list)
        // The type is appended with no separator, so type "home" uses
        // "key_common_pages_singlehome". Single lists and titled lists for one type live under
        // different prefixes and never overwrite each other.
        CacheDoubleUtils.getInstance().put("key_common_pages_single"+type, json)
    }

    fun getPageSingle(type:String):List<ConfigPages>? {
        val json: String?  = CacheDoubleUtils.getInstance().getString("key_common_pages_single"+type)
        // A missing key gives null without parsing, but a parse failure here is not caught and
        // reaches the caller.
        return if(json!=null){
            FastJsonUtils.fromJson(json,
                object : TypeReference<List<ConfigPages>?>() {})
        }else{
            null
        }
    }
    fun savePageWithTitle(list: List<ConfigPagesList>, type:String){
        val json = FastJsonUtils.toJSONString(list)
        CacheDoubleUtils.getInstance().put("key_common_pages_multi"+type, json)
    }

    fun getPageWithTitle(type:String):List<ConfigPagesList>? {
        val json: String?  = CacheDoubleUtils.getInstance().getString("key_common_pages_multi"+type)
        return if(json!=null){
            FastJsonUtils.fromJson(json,
                object : TypeReference<List<ConfigPagesList>?>() {})
        }else{
            null
        }
    }

    fun saveCashOutRecord( list:List<CashOutRecord>){
        val json = FastJsonUtils.toJSONString(list)
        CacheDoubleUtils.getInstance().put("cash_out_record_list", json)
    }

    fun getCashOutRecord():List<CashOutRecord>? {
        val json: String?  = CacheDoubleUtils.getInstance().getString("cash_out_record_list")
        // Only this reader catches parse errors: any exception, such as stored text that does not
        // match a record list, falls through to the final null.
        try {
            return if(json!=null){
                FastJsonUtils.fromJson(json,
                    object : TypeReference<List<CashOutRecord>?>() {})
            }else{
                null
            }
        } catch (e: Exception) {

        }
        return null
    }

}
