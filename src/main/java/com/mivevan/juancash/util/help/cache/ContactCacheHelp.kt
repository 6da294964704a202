/*
 * Keeps contact lists as JSON in CacheDoubleUtils and uses timestamps in SharedPreferences to
 * decide whether enough time has passed to refresh contact or position data. The isAll flag
 * chooses between two contact keys, and it does so the same way when saving, clearing and reading.
 * Each of the three other lists has its own saver and a @JvmStatic reader, so Java callers can use
 * them without INSTANCE.
 */
package com.mivevan.juancash.util.help.cache

import android.content.Context
import com.alibaba.fastjson.TypeReference
import com.blankj.utilcode.util.CacheDoubleUtils
import com.mivevan.juancash.bean.contact.JContact
import com.mivevan.juancash.util.SharedPreferencesUtils
import com.mivevan.juancash.util.json.FastJsonUtils

/**
 * 联系人缓存
 */
object ContactCacheHelp {
    /**
     * Values are in milliseconds, to match the System.currentTimeMillis arithmetic in the checks
     * below.
     */
    const val CONTACT_TIME_REFRESH_BULKING: Long = 2 * 60 * 1000 //2min
    const val CONTACT_TIME_REFRESH_ALL: Long = 4 * 60 * 1000 //4min

    fun judgeTimeHour(context: Context, duration: Long): Boolean {
        // A stored time of 0 or less means the time was never recorded and gives true. Otherwise,
        // with 10:00 stored, a call at 10:03 and a 120000 ms duration, the span is 180000 ms and
        // the result is true. A stored time later than now makes the span negative and gives
        // false.
        val time = SharedPreferencesUtils.getLong(context, "key_match_juan_users_time", 0L)
        val span = System.currentTimeMillis() - time
        return (time <= 0) || (time > 0 && span > duration)
    }

    // judge update time
    const val TIME_UPDATE_POSITION: Long = 3 * 60 * 1000 //3min
    /**
     * Declared as Int, unlike the Long windows above; 24 * 60 * 1000 is 1440000 ms, which is 24
     * minutes.
     */
    const val TIME_UPDATE_FOR_APP: Int = 24 * 60 * 1000 //24min

    fun judgeAppUpdateTimeHour(context: Context, duration: Long): Boolean {
        // Reads the same stored time as judgeUpdateTimeHour, so for the same duration both methods
        // return the same answer.
        val time = SharedPreferencesUtils.getLong(context, "KEY_JUAN_USER_UPDATE_POSITION_TIME", 0L)
        val span = System.currentTimeMillis() - time
        return (time <= 0) || (time > 0 && span > duration)
    }

    fun judgeUpdateTimeHour(context: Context, duration: Long): Boolean {
        val time = SharedPreferencesUtils.getLong(context, "KEY_JUAN_USER_UPDATE_POSITION_TIME", 0L)
        val span = System.currentTimeMillis() - time
        return (time <= 0) || (time > 0 && span > duration)
    }

    fun saveJuanCash(list: List<JContact>, isAll: Boolean) {
        val json = FastJsonUtils.toJSONString(list)
        CacheDoubleUtils.getInstance().put(if (isAll) CachesKey.key_contact_all else CachesKey.key_contact_juancash, json)
    }

    @JvmStatic
    fun clearRelation(isAll: Boolean) {
        // Writes an empty string instead of removing the key. getContactList treats empty text as
        // no data, so it returns null after a clear.
        CacheDoubleUtils.getInstance().put(if (isAll) CachesKey.key_contact_all else CachesKey.key_contact_juancash, "")
    }

    fun saveAllContactHasMatch(list: List<JContact>) {
        val json = FastJsonUtils.toJSONString(list)
        CacheDoubleUtils.getInstance().put(CachesKey.KEY_CONTACT_ALL_LIST, json)
    }

    fun saveLocalContact(list: List<JContact>) {
        val json = FastJsonUtils.toJSONString(list)
        CacheDoubleUtils.getInstance().put(CachesKey.KEY_CONTACT_LOCAL, json)
    }

    fun saveJuancashUserList(list: List<JContact>) {
        val json = FastJsonUtils.toJSONString(list)
        CacheDoubleUtils.getInstance().put(CachesKey.KEY_JUANCASH_USER, json)
    }

    @JvmStatic
    fun getContactList(isAll: Boolean): List<JContact>? {
        val json: String? = CacheDoubleUtils.getInstance().getString(if (isAll) CachesKey.key_contact_all else CachesKey.key_contact_juancash)
        if(json.isNullOrEmpty()){
            return null
        }else{
            return  FastJsonUtils.fromJson(json, object : TypeReference<List<JContact>?>() {
            })
        }
    }

    @JvmStatic
    fun getJuancashUserList(): List<JContact>? {
        val json: String? = CacheDoubleUtils.getInstance().getString(CachesKey.KEY_JUANCASH_USER)
        if(json.isNullOrEmpty()){
            return null
        }else{
            return  FastJsonUtils.fromJson(json, object : TypeReference<List<JContact>?>() {
            })
        }
    }

    @JvmStatic
    fun getHasMatchContactList(): List<JContact>? {
        val json: String? = CacheDoubleUtils.getInstance().getString(CachesKey.KEY_CONTACT_ALL_LIST)
        if(json.isNullOrEmpty()){
            return null
        }else{
            return  FastJsonUtils.fromJson(json, object : TypeReference<List<JContact>?>() {
            })
        }
    }

    @JvmStatic
    fun getLocalContactList(): List<JContact>? {
        val json: String? = CacheDoubleUtils.getInstance().getString(CachesKey.KEY_CONTACT_LOCAL)
        if(json.isNullOrEmpty()){
            return null
        }else{
            return  FastJsonUtils.fromJson(json, object : TypeReference<List<JContact>?>() {
            })
        }
    }
}
