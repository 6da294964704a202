/*
 * Reads JSON from a caller-supplied string or from bundled asset files and turns it into strings,
 * a phone-charge product list or lists of country abbreviation entries. Each asset reader follows
 * the same path: it opens an asset through the Context, joins its lines into one string, parses
 * that with FastJsonUtils, then adjusts the resulting list. The string helpers return an empty
 * string on any exception. The asset readers report I/O or JSON errors through the optional
 * ExceptionCallback and return whatever they had built so far.
 */
package com.mivevan.juancash.util.json

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.sahooz.library.ExceptionCallback
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.charge.phone.MobileProductList
import com.mivevan.juancash.ui.view.widget.pop.EmqCountryPopWin
import com.mivevan.juancash.util.common.language.JuanCashLanguageUtils
import org.json.JSONException
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

object JsonUtils {
    
    
    
    /**
     * Parses sources as a JSON object and re-serializes the object nested under tag, e.g.
     * {"a":{"b":1}} with tag "a" gives {"b":1}. A missing tag or a parse failure yields an empty
     * string.
     */
    fun getJsonStr(sources: String, tag: String): String {
        var json:String = ""
        try {
            json = FastJsonUtils.fromJson(sources, JSONObject::class.java)
                    .getJSONObject(tag).toJSONString()
        } catch (e: Exception) {
            e.printStackTrace()
            json = ""
        }
        
        return json
    }
    
    
    
    /**
     * Unlike getJsonStr, this returns the value under tag as text whatever its type, e.g. {"n":5}
     * with tag "n" gives "5".
     */
    fun getJsonStrFromObj(sources: String, tag: String): String {
        var json:String = ""
    
        try {
            json = FastJsonUtils.fromJson(sources, JSONObject::class.java)
                    .getString(tag)
        } catch (e: Exception) {
            e.printStackTrace()
            json = ""
        }
        return json
    }
    
    fun getPhoneChargeList(ctx: Context, callback: ExceptionCallback?): MobileProductList {
        
        // This default-constructed object is returned as is if reading or parsing fails.
        var list = MobileProductList()
        
        try {
            val builder = StringBuilder()
            
            val br: BufferedReader
            
            // A Chinese locale reads mobileCharge.json and every other language reads
            // mobileChargeEn.json. Both are parsed into the same MobileProductList shape.
            if (JuanCashLanguageUtils.isZh(ctx)){
                br = BufferedReader(InputStreamReader(ctx.resources.assets.open("mobileCharge.json")))
            }else{
                br = BufferedReader(InputStreamReader(ctx.resources.assets.open("mobileChargeEn.json")))
            }
    
            
            
            // Lines are appended without separators, so the JSON must not depend on line breaks
            // inside string values.
            var line: String?
            do {
                line = br.readLine()
                if (line != null) {
                    builder.append(line)
                }
            } while (line != null)
            
            br.close()
            
            val json = builder.toString()
            
            list  = FastJsonUtils.fromJson(json, object : TypeReference<MobileProductList>() {})
        } catch (e: IOException) {
            if (callback != null) {
                callback.onIOException()
            }
            e.printStackTrace()
        } catch (e: JSONException) {
            if (callback != null) {
                callback.onJSONException()
            }
            e.printStackTrace()
        }
        
        return list
        
    }
    
    var tountryList = ArrayList<EmqCountryPopWin.CountryAbbreviation>()
    
    
    
    /**
     * Builds the country list from countryAbbreviation.json and puts an extra "all" entry first,
     * built from string resources.
     */
    fun getCountriesAbbreviation(ctx: Context, callback: ExceptionCallback?): ArrayList<EmqCountryPopWin.CountryAbbreviation> {
        var list = ArrayList<EmqCountryPopWin.CountryAbbreviation>()
        
        try {
            val builder = StringBuilder()
            
            val br: BufferedReader = BufferedReader(InputStreamReader(ctx.resources.assets.open("countryAbbreviation.json")))
            var line: String?
            do {
                line = br.readLine()
                if (line != null) {
                    builder.append(line)
                }
            } while (line != null)
            
            br.close()
            
            val json = builder.toString()
            
            list.addAll(FastJsonUtils.fromJson(json, object : TypeReference<List<EmqCountryPopWin.CountryAbbreviation>>() {}))
            // Inserted after addAll so it lands at index 0: a file with 3 entries yields 4.
            // Because it sits inside the try, a failed read or parse returns an empty list without
            // it.
            list.add(0,EmqCountryPopWin.CountryAbbreviation(ctx.getString(R.string.term_all),ctx.getString(R.string.term_all),ctx.getString(R.string.replenish_filter_type)))
            
        } catch (e: IOException) {
            if (callback != null) {
                callback.onIOException()
            }
            e.printStackTrace()
        } catch (e: JSONException) {
            if (callback != null) {
                callback.onJSONException()
            }
            e.printStackTrace()
        }
        
        return list
    }
    
    
    
    /**
     * Same parse as getCountriesAbbreviation, but without the leading "all" entry.
     */
    fun getCountriesAbbreviation2(ctx: Context, callback: ExceptionCallback?): ArrayList<EmqCountryPopWin.CountryAbbreviation> {
        val list = ArrayList<EmqCountryPopWin.CountryAbbreviation>()
        // Declared outside the try so the finally block can close the reader if an exception is
        // thrown after it is opened.
        var br : BufferedReader? = null
        try {
            val builder = StringBuilder()
            
             br = BufferedReader(InputStreamReader(ctx.resources.assets.open("countryAbbreviation.json")))
            var line: String?
            do {
                line = br.readLine()
                if (line != null) {
                    builder.append(line)
                }
            } while (line != null)
            
            br.close()
            
            val json = builder.toString()
            
            list.addAll(FastJsonUtils.fromJson(json, object : TypeReference<List<EmqCountryPopWin.CountryAbbreviation>>() {}))
    
    
        } catch (e: IOException) {
            if (callback != null) {
                callback.onIOException()
            }
            e.printStackTrace()
        } catch (e: JSONException) {
            if (callback != null) {
                callback.onJSONException()
            }
            e.printStackTrace()
        } finally {
            br?.let {
                it.close()
            }
        }
    
        return list
    }
    
    
    
    /**
     * Returns the parsed country list minus the entry whose trimmed abbreviation is "CHN".
     */
    fun getCountriesAbbreviation3(ctx: Context, callback: ExceptionCallback?): ArrayList<EmqCountryPopWin.CountryAbbreviation> {
        var list = ArrayList<EmqCountryPopWin.CountryAbbreviation>()
        
        
        try {
            val builder = StringBuilder()
            
            val br: BufferedReader = BufferedReader(InputStreamReader(ctx.resources.assets.open("countryAbbreviation.json")))
            var line: String?
            do {
                line = br.readLine()
                if (line != null) {
                    builder.append(line)
                }
            } while (line != null)
            
            br.close()
            
            val json = builder.toString()
            
            list.addAll(FastJsonUtils.fromJson(json, object : TypeReference<ArrayList<EmqCountryPopWin.CountryAbbreviation>>() {}))
    
            // forEach keeps overwriting td, so it ends as the last match. Only that one entry is
            // removed, and with no match the list stays as parsed.
            var td:EmqCountryPopWin.CountryAbbreviation? = null
            list.forEach {item->
                if(item.abbreviation.trim().toString() == "CHN"){
                    td = item
                }
            
            }
            td?.let {
                list.remove(it)
            }
            
            
        } catch (e: IOException) {
            if (callback != null) {
                callback.onIOException()
            }
            e.printStackTrace()
        } catch (e: JSONException) {
            if (callback != null) {
                callback.onJSONException()
            }
            e.printStackTrace()
        }
        
        return list
    }
    
}
