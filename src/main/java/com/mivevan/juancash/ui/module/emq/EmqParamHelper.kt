/*
 * Converts remittance form data between the field lists, plain string maps and JSON used by the
 * remittance screens, and builds the query string for the KYC web page. buildParameterMap flattens
 * filled fields into request parameters. parseParameterShow, getSelectSource and parseJsonMap read
 * JSON-shaped data back into beans or maps. buildKycQuery reads the remitter map through
 * getSelectSource and then serializes and encodes the result.
 */
package com.mivevan.juancash.ui.module.emq

import android.net.Uri
import com.alibaba.fastjson.TypeReference
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.mivevan.juancash.bean.emqb2b.ParameterFillInfo
import com.mivevan.juancash.bean.emqb2b.RemittanceConfigVO
import com.mivevan.juancash.bean.emqb2b.SelectSouceBean
import com.mivevan.juancash.bean.verify.KycH5Params
import com.mivevan.juancash.ui.module.emq.field.RemittanceParameterAdapter
import com.mivevan.juancash.util.json.FastJsonUtils
import com.mivevan.juancash.util.net.type.MapTypeAdapter
import java.util.ArrayList
import java.util.HashMap

object EmqParamHelper {
    /**
     * Returns the object itself, so callers that use instance and callers that use the object
     * directly reach the same functions.
     */
    val instance get() = this

    /**
     * The result has one entry per distinct parameter name; if a name appears twice, the later
     * field's value wins.
     */
    fun buildParameterMap(fields: List<ParameterFillInfo>?, config: RemittanceConfigVO? = null): HashMap<String, String> {
        val hashMap: HashMap<String, String> = HashMap<String, String>()
        // A null list gives an empty iterator, so the map then holds only the config entries, if
        // any.
        val iterator = if ((fields == null)) ArrayList<ParameterFillInfo>().iterator() else fields.iterator()

        // The outer loop body runs only once: the inner loop uses up the fields and the function
        // returns right after.
        while (true) {
            var replace: String = ""
            var fillInfo: ParameterFillInfo
            while (iterator.hasNext()) {

                fillInfo = iterator.next()
                val value = fillInfo.parameterValue

                // A value that parses as JSON is taken as a chosen option, and only its code is
                // sent.
                if (FastJsonUtils.isJSONValid(value)) {
                    replace = FastJsonUtils.fromJson(value,object :  TypeReference<SelectSouceBean>(){}).code
                } else if (fillInfo.parameter == "mobile_number") {
                    // Phone numbers are shown with RemittanceParameterAdapter.SPACE separators,
                    // which are stripped here before sending.
                    replace = value.replace(RemittanceParameterAdapter.SPACE, "", false)
                } else {
                    replace = fillInfo.parameterValue
                }
                hashMap.put(fillInfo.parameter, replace)
            }

            // These entries are written after the fields, so they overwrite any field that is also
            // named type or country.
            if (config != null) {
                hashMap.put("type", config.getRemittanceType())
                hashMap.put("country", config.getCountry())
            }

            return hashMap
        }
    }

    /**
     * The parameterShow entry may already be parsed into maps and lists, so it is serialized back
     * to JSON and parsed again as a field list. Any failure leaves the result empty, because
     * addAll runs only after parsing succeeds.
     */
    fun parseParameterShow(map: Map<String, Any?>): List<ParameterFillInfo> {
        val res: MutableList<ParameterFillInfo> = ArrayList<ParameterFillInfo>()

        try {
            val value = FastJsonUtils.toJSONString(map.get("parameterShow"))
            val fields: List<ParameterFillInfo> = FastJsonUtils.fromJson(value,object : TypeReference<List<ParameterFillInfo>>(){})
            res.addAll(fields)
        } catch (ex: Exception) {
        }

        return res
    }

    /**
     * Round-trips the entry at params through JSON to turn a generic map into a SelectSouceBean.
     */
    fun getSelectSource(map: Map<String, Any>, params: String): SelectSouceBean {
        return FastJsonUtils.fromJson(FastJsonUtils.toJSONString(map.get(params)),SelectSouceBean::class.java)
    }

    /**
     * Registers MapTypeAdapter for the Map<String, Any> type, so Gson uses that adapter when it
     * builds the map and its values.
     */
    fun parseJsonMap(strJson: String): Map<String, Any> {
        val gson = GsonBuilder().registerTypeAdapter(
            object : TypeToken<Map<String, Any>>() {}.type,
            MapTypeAdapter()
        ).create()

        return gson.fromJson<Map<String, Any>>(
            strJson,
            object : TypeToken<Map<String, Any>>() {}.type
        )
    }

    /**
     * Missing name or ID number entries become empty strings, while the document type is read as
     * the code of the id_type selection.
     */
    fun buildKycQuery(remitter: Map<String, Any>): String {
        val param = KycH5Params()
        param.setFirstName(if ((remitter.get("legal_name_first")) == null) "" else (remitter.get("legal_name_first")).toString())
        param.setLastName(if ((remitter.get("legal_name_last")) == null) "" else (remitter.get("legal_name_last")).toString())
        param.setDocumentType(EmqParamHelper.getSelectSource(remitter, "id_type").getCode())
        param.setCertificateNo(if ((remitter.get("id_number")) == null) "" else (remitter.get("id_number")).toString())


        var json = FastJsonUtils.toJSONString(param)
        // Percent-encodes the JSON so it can be sent as the single data query parameter.
        json = Uri.encode(json, "UTF-8")
        val sb = StringBuilder()
        sb.append("?data=")
        sb.append(json)


        return sb.toString()
    }
}
