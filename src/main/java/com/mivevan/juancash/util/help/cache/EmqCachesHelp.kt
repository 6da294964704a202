/*
 * Caches remittance data as JSON in CacheDoubleUtils. Payees, the remitter, the last type and the
 * chosen country are kept per user by appending the uid from UserInfo to the key. Configs, country
 * lists, form parameters and samples use keys that all users share. The later methods go through
 * saveJson and readJson, while the older readers repeat the same blank check and parse inline.
 */
package com.mivevan.juancash.util.help.cache

import com.alibaba.fastjson.TypeReference
import com.blankj.utilcode.util.CacheDoubleUtils
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.emq.payee.Payee
import com.mivevan.juancash.bean.emqb2b.ParameterFillInfo
import com.mivevan.juancash.bean.emqb2b.RemittanceConfigVO
import com.mivevan.juancash.bean.global.CountryBean
import com.mivevan.juancash.bean.global.CountryBeanList
import com.mivevan.juancash.bean.global.EmqGlobalConfig
import com.mivevan.juancash.bean.global.EmqSampleConfigListBean
import com.mivevan.juancash.util.json.FastJsonUtils

/**
 * b2b get caches
 */
object EmqCachesHelp {
    fun savePayee(list: List<Payee>) {
        val json = FastJsonUtils.toJSONString(list)
        // The uid is appended with no separator, so a uid that prints as 42 gives
        // "KEY_EMQ_INDIVIDUAL_PAYEE42". getPayee therefore only sees what was saved while the same
        // user was current.
        CacheDoubleUtils.getInstance().put("KEY_EMQ_INDIVIDUAL_PAYEE"+ UserInfo.getInstance().uid, json)
    }

    fun getPayee(): List<Payee>? {
        val json: String? = CacheDoubleUtils.getInstance().getString("KEY_EMQ_INDIVIDUAL_PAYEE"+ UserInfo.getInstance().uid)
        if (json == null||json.isBlank()) {
            return null
        } else {
            return try {
                // Any parse exception is swallowed and returns null, the same result as an absent
                // entry.
                FastJsonUtils.fromJson(json, object : TypeReference<List<Payee>?>() {})
            } catch (e: Exception) {
                null
            }
        }
    }

    fun saveRemitter(remitter: Map<String,Any>) {
        val json = FastJsonUtils.toJSONString(remitter)
        CacheDoubleUtils.getInstance().put("KEY_EMQ_INDIVIDUAL_REMITTER"+ UserInfo.getInstance().uid, json)
    }

    fun getRemitter(): HashMap<String,Any>? {
        val json: String? = CacheDoubleUtils.getInstance().getString("KEY_EMQ_INDIVIDUAL_REMITTER"+ UserInfo.getInstance().uid)
        if (json == null||json.isBlank()) {
            return null
        } else {
            return try {
                FastJsonUtils.fromJson(
                    json,
                    object : TypeReference<HashMap<String, Any>?>() {})
            } catch (e: Exception) {
                null
            }
        }
    }


    fun saveLastType(type:Long) {
        // Stored as decimal text, so 3 becomes "3", and getLastType reads it back.
        CacheDoubleUtils.getInstance().put("key_emq_last_type"+ UserInfo.getInstance().uid, type.toString())
    }

    fun getLastType():Long {
        val json: String? = CacheDoubleUtils.getInstance().getString("key_emq_last_type"+ UserInfo.getInstance().uid)
        // Missing or blank text gives 0. Any other text goes straight to toLong without a try, so
        // it has to be the digits that saveLastType wrote.
        if (json == null||json.isBlank()) {
            return 0
        } else {
            return  json.toLong()
        }
    }

    fun saveFullConfig(list: List<RemittanceConfigVO>) {
        val json = FastJsonUtils.toJSONString(list)
        CacheDoubleUtils.getInstance().put("key_emq_configs", json)
    }

    fun getFullConfig(): List<RemittanceConfigVO>? {
        val json: String? = CacheDoubleUtils.getInstance().getString("key_emq_configs")
        if (json == null||json.isBlank()) {
            return null
        } else {
            return try {
                FastJsonUtils.fromJson(json, object : TypeReference<List<RemittanceConfigVO>?>() {})
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    /** Global (USD) remittance: the last config the server sent, shown until a new one arrives. */
    fun saveGlobalConfig(config: EmqGlobalConfig?) {
        saveJson("key_emq_global_config", config)
    }

    fun getGlobalConfig(): EmqGlobalConfig? =
        readJson("key_emq_global_config", object : TypeReference<EmqGlobalConfig?>() {})

    fun saveGlobalCountryList(list: CountryBeanList?) {
        saveJson("key_emq_global_country_list", list)
    }

    val globalCountryList: CountryBeanList?
        get() = readJson("key_emq_global_country_list", object : TypeReference<CountryBeanList?>() {})

    /** The country the user chose last, kept per user like the payees. */
    fun saveCountryGloabl(key: String, country: CountryBean) {
        // Unlike the parameter and sample keys, the caller's key is made per user here.
        // getCountryGloabl must get the same key while the same user is current.
        saveJson(key + UserInfo.getInstance().uid, country)
    }

    fun getCountryGloabl(key: String): CountryBean? =
        readJson(key + UserInfo.getInstance().uid, object : TypeReference<CountryBean?>() {})

    /** The fill-in parameters of one form (remitter or payee, business or individual) under key. */
    fun saveParameterByType(key: String, list: List<ParameterFillInfo>?) {
        // The key is used as given, with no uid, so each form key holds one stored list that all
        // users share.
        saveJson(key, list)
    }

    fun getParameterByType(key: String): List<ParameterFillInfo>? =
        readJson(key, object : TypeReference<List<ParameterFillInfo>?>() {})

    fun saveGlobalSample(key: String, bean: EmqSampleConfigListBean?) {
        saveJson(key, bean)
    }

    fun getGlobalSample(key: String): EmqSampleConfigListBean? =
        readJson(key, object : TypeReference<EmqSampleConfigListBean?>() {})

    /** A null value is not stored, so the last stored one stays. */
    private fun saveJson(key: String, value: Any?) {
        if (value != null) {
            CacheDoubleUtils.getInstance().put(key, FastJsonUtils.toJSONString(value))
        }
    }

    /** Blank text and text that fails to parse both return null, as in the readers above. */
    private fun <T> readJson(key: String, type: TypeReference<T>): T? {
        val json: String? = CacheDoubleUtils.getInstance().getString(key)
        if (json == null || json.isBlank()) {
            return null
        }
        return try {
            // Each caller's anonymous TypeReference subclass carries the full generic type, such
            // as List<ParameterFillInfo>, which fastjson needs to build the right element types.
            FastJsonUtils.fromJson(json, type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
