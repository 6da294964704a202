/*
 * Turns supplier, channel and phone data into JSON text and stores it in CacheDoubleUtils, the
 * two-level memory and disk cache. Each getter reads the text back under the same key and parses
 * it with a TypeReference that names the full generic type. Writers and readers must build their
 * keys the same way, because a saved value is found only by the getter that builds the same
 * string.
 */
package com.mivevan.juancash.util.help.cache

import android.text.TextUtils
import com.alibaba.fastjson.TypeReference
import com.blankj.utilcode.util.CacheDoubleUtils
import com.mivevan.juancash.bean.charge.SupplierBean
import com.mivevan.juancash.bean.charge.phone.PhoneData
import com.mivevan.juancash.bean.withdraw.supply.ChannelSupplierData
import com.mivevan.juancash.util.json.FastJsonUtils

object ChargeSupplierHelp {
    fun saveAllInOut(supplierData: ArrayList<ChannelSupplierData>) {
        val json = FastJsonUtils.toJSONString(supplierData)
        // Empty JSON text is not written, so the previous cached value stays.
        if (!TextUtils.isEmpty(json)) {
            CacheDoubleUtils.getInstance().put("cash_in_out_all", json)
        }
    }

    val allInOut: ArrayList<ChannelSupplierData>?
        get() {
            val json: String? = CacheDoubleUtils.getInstance().getString("cash_in_out_all")
            return if (json != null) {
                FastJsonUtils.fromJson(json, object : TypeReference<ArrayList<ChannelSupplierData>?>() {
                })
            } else {
                null
            }
        }

    fun saveSupplyAll(hashMap: HashMap<String, List<SupplierBean>>) {
        val json = FastJsonUtils.toJSONString(hashMap)
        if (!TextUtils.isEmpty(json)) {
            CacheDoubleUtils.getInstance().put(CachesKey.supply_key_all, json)
        }

    }

    fun savePhoneAll(map: Map<String, PhoneData>?) {
        val json = FastJsonUtils.toJSONString(map)
        // Unlike saveAllInOut and saveSupplyAll, this writer stores whatever the serializer
        // returns, with no empty check; getPhoneAll then treats empty text as no data.
        CacheDoubleUtils.getInstance().put(CachesKey.PHONE_KEY_ALL, json)
    }

    fun getPhoneAll(): Map<String, PhoneData>? {
        val json = CacheDoubleUtils.getInstance().getString(
            CachesKey.PHONE_KEY_ALL)
        if(json.isNullOrEmpty()){
            return null
        }else{
            return  FastJsonUtils.fromJson(json, object : TypeReference<Map<String, PhoneData>?>() {
            })
        }
    }

    fun saveSingleSupplyNew(key: String, list: List<SupplierBean>) {
        // For key "mobile" the cache key becomes "supply_key_mobile", and getSingleSupply builds
        // the same string to read it back.
        val sKey = "supply_key_" + key
        val json = FastJsonUtils.toJSONString(list)
        CacheDoubleUtils.getInstance().put(sKey, json)
    }

    fun saveSingleSupplyBean(id: String, supplyBean: SupplierBean) {
        // The trailing colon is part of the key, so id "12" gives "supply_id_12:", and
        // getSingleSupplyBean must append the colon too.
        val sKey = "supply_id_" + id + ":"
        val json = FastJsonUtils.toJSONString(supplyBean)
        CacheDoubleUtils.getInstance().put(sKey, json)
    }

    fun getSingleSupplyBean(id:String):SupplierBean?{
        val sKey = "supply_id_" + id + ":"
        val json: String?  = CacheDoubleUtils.getInstance().getString(sKey)
        return if(json!=null){
            FastJsonUtils.fromJson(json,
                object : TypeReference<SupplierBean?>() {})
        }else{
            null
        }
    }

    fun getSingleSupply(key:String):List<SupplierBean>?{
        val sKey = "supply_key_" + key
        val json: String?  = CacheDoubleUtils.getInstance().getString(sKey)
        return if(json!=null){
            val map: List<SupplierBean>?=  FastJsonUtils.fromJson(json,
                object : TypeReference<List<SupplierBean>?>() {})
            map
        }else{
            null
        }
    }



}
