/*
 * Groups phone top-up helpers: operator names and their order item ids, parsing and normalising
 * typed numbers, matching a number's prefix to an operator, and building bill order requests. It
 * also keeps short histories of recent numbers and contacts as JSON arrays in shared preferences.
 * The load methods read and copy a history into a mutable list, and the add methods change that
 * list in memory with deduplication and a size cap. A change persists only once the list is passed
 * to the matching save method, which writes under the same key. Both order builders serialise the
 * charge into a one-element JSON array string for dataSource, and operator matching reads its
 * prefix map from CachesHelp.
 */
package com.mivevan.juancash.ui.module.paybusiness.phone

import android.text.TextUtils
import com.android.framework.logger.AppLogger
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.batch.WrongPhoneBean
import com.mivevan.juancash.bean.batch.res.BatchPhoneData
import com.mivevan.juancash.bean.charge.NumberOperator
import com.mivevan.juancash.bean.charge.phone.PhoneChargeBean
import com.mivevan.juancash.bean.charge.phone.PhoneChargeV19
import com.mivevan.juancash.bean.charge.phone.PhoneMobileRecord
import com.mivevan.juancash.bean.contact.JContact
import com.mivevan.juancash.bean.payV3.CreateBillOrderReq
import com.mivevan.juancash.util.SharedPreferencesUtils
import com.mivevan.juancash.util.help.cache.CachesHelp
import com.mivevan.juancash.util.json.FastJsonUtils
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

object PhoneNumberHelper {
    /**
     * GLOBE, SUN and SMART are the only names with a product item id in toProItemId. SMART and SUN
     * reach Java callers through the static getters below.
     */
    const val GLOBE = "GLOBE"
    private const val SMART = "SMART"
    private const val TM = "TM"
    private const val TNT = "TNT"
    private const val SUN = "SUN"
    @JvmStatic
    fun getGlobe(): String {
        return GLOBE
    }

    @JvmStatic
    fun getSmart(): String {
        return SMART
    }

    @JvmStatic
    fun getSun(): String {
        return SUN
    }

    /**
     * Maps an operator name to the product item id used in bill orders.
     */
    private fun toProItemId(proItem: String?): Int {
        // The lookup upper-cases the input with the default locale, so "globe" matches. TM, TNT,
        // null or any other name finds no entry, and the !! then throws NullPointerException.
        val providerMapping: MutableMap<String, Int> = HashMap()
        providerMapping[GLOBE] = 105
        providerMapping[SUN] = 103
        providerMapping[SMART] = 106
        return providerMapping[proItem?.uppercase(Locale.getDefault())]!!
    }

    /**
     * Returns a new list on each call, in the fixed order GLOBE, SMART, SUN, TM, TNT, with each
     * name paired with its icon.
     */
    fun getNumberOperators(): List<NumberOperator> {
        val kvs: MutableList<NumberOperator> = ArrayList()
        val globe = NumberOperator(GLOBE, R.mipmap.phone_globe)
        val smart = NumberOperator(SMART, R.mipmap.phone_smart)
        val sun = NumberOperator(SUN, R.mipmap.phone_sun)
        val tm = NumberOperator(TM, R.mipmap.phone_tm)
        val tnt = NumberOperator(TNT, R.mipmap.phone_tnt)
        kvs.add(globe)
        kvs.add(smart)
        kvs.add(sun)
        kvs.add(tm)
        kvs.add(tnt)
        return kvs
    }

    /**
     * Keeps the order and any duplicates of phoneData.list.
     */
    fun getPhoneNumbers(phoneData: BatchPhoneData): List<String> {
        val numbers: MutableList<String> = ArrayList()
        for (phone in phoneData.list) {
            numbers.add(phone.phoneNumber)
        }
        return numbers
    }

    /**
     * Only input longer than 10 characters is split. Input of 10 characters or fewer, including a
     * single bare ten-digit number, gives an empty list.
     */
    fun extractNewNumbers(str: String, existPhones: MutableList<String>): MutableList<String> {
        val results: MutableList<String> = ArrayList()
        if (!TextUtils.isEmpty(str)) {
            if (str.length > 10) {
                // Carriage returns, tabs and newlines become spaces before the split on single
                // spaces, so runs of whitespace produce empty parts that the check below drops.
                // For example, "09171234567\n\n09181234567" splits into "09171234567", "" and
                // "09181234567", giving two numbers.
                val parts = Regex("[\r\t\n ]").replace(str, " ").split(" ")
                if (parts.isNotEmpty()) {
                    for (part in parts) {
                        // Repeats within the input are dropped, as is any part already in
                        // existPhones. The result keeps first-seen order.
                        if (part != "" && !results.contains(part.trim()) && !existPhones.contains(part)) {
                            results.add(part.trim())
                        }
                    }
                }
                return results
            }
        }
        return results
    }

    /**
     * Keeps at most three records, newest first. A null list is left alone, and an empty list
     * simply receives the record. If a record with the same mobile is already present, nothing is
     * added or reordered. Otherwise the new record goes to the front and everything past index 2
     * is cut, so [A,B,C] plus D gives [D,A,B].
     */
    fun addPhoneRecord(phoneRecord: PhoneMobileRecord?, phoneRecords: CopyOnWriteArrayList<PhoneMobileRecord>?) {
        if (phoneRecords != null) {
            if (phoneRecords.size > 0) {
                var isExist = false
                for (newPhone in phoneRecords) {
                    if (newPhone.mobile == phoneRecord?.mobile) {
                        isExist = true
                        break
                    }
                }
                if (!isExist) {
                    phoneRecords.add(0, phoneRecord)
                }
                if (phoneRecords.size > 3) {
                    // Clearing the subList view removes those entries from phoneRecords itself.
                    phoneRecords.subList(3, phoneRecords.size).clear()
                }
                return
            }
            phoneRecords.add(phoneRecord)
        }
    }

    /**
     * Reads the list that savePhoneRecords writes. A missing, empty or non-bracketed value yields
     * an empty list without parsing. Parsed records are copied into a fresh ArrayList so the
     * caller can change it.
     */
    fun loadPhoneRecords(): ArrayList<PhoneMobileRecord> {
        val phoneRecordsJsonString = SharedPreferencesUtils.getString("KEY_PHONE_RECORD_LIST")
        if (!TextUtils.isEmpty(phoneRecordsJsonString)) {
            if (phoneRecordsJsonString.startsWith("[") && phoneRecordsJsonString.endsWith("]")) {
                val phoneRecords = FastJsonUtils.fromJson<List<PhoneMobileRecord>>(
                    phoneRecordsJsonString, PhoneRecordListType()
                )
                val importSegments = ArrayList<PhoneMobileRecord>()
                importSegments.addAll(phoneRecords)
                return importSegments
            }
        }
        return ArrayList()
    }

    /**
     * Strips a leading 0, 63 or 86 prefix from a number of 11, 12 or 13 characters.
     */
    fun stripCountryPrefix(str: String): String {
        var str = str
        val length = str.length
        // For example, "09171234567" (11 characters) and "639171234567" (12 characters) both
        // become "9171234567". Other lengths, and these lengths without the matching prefix, pass
        // through unchanged.
        when (length) {
            11 -> {
                if (str.startsWith("0")) {
                    str = str.substring(1, str.length)
                }
            }

            12 -> {
                if (str.startsWith("63")) {
                    str = str.substring(2, str.length)
                }
            }

            13 -> {
                if (str.startsWith("86")) {
                    str = str.substring(2, str.length)
                }
            }

            else -> {}
        }
        return str
    }

    /**
     * Drops the first two characters when the stored mobile is longer than two, so "12345" gives
     * "345". One- or two-character values come back as they are, and null or empty gives "".
     */
    fun getUserMobileSuffix(): String {
        var mobile = UserInfo.getInstance().mobile
        if (mobile != null && mobile.isNotEmpty()) {
            if (mobile.length > 2) {
                mobile = mobile.substring(2, mobile.length)
            }
        } else {
            mobile = ""
        }
        return mobile
    }

    /**
     * dataSource ends up shaped like [{"amount":"10.0","PhoneNumber":"...",...}], with keys in
     * HashMap iteration order. Every value, including the numeric id, is turned into a string and
     * then JSON-quoted, so id 0 is written as "0".
     */
    fun buildBillOrderReq(phoneNo: String, amount: Double, phoneCode: PhoneChargeBean?, couponCode: String?): CreateBillOrderReq {
        val data: MutableMap<String, Any> = HashMap()
        data["amount"] = amount.toString()
        data["PhoneNumber"] = phoneNo
        data["description"] = phoneCode?.description ?: ""
        data["id"] = phoneCode?.id ?: 0L
        data["payCode"] = phoneCode?.payCode ?: ""
        val stringBuilder = StringBuilder()
        stringBuilder.append("[").append("{")
        for ((key, value) in data) {
            stringBuilder.append("\"").append(key).append("\"").append(":")
                .append(JSON.toJSONString(value.toString())).append(",")
        }
        // The map always holds five entries, so the builder always ends in a comma. This substring
        // removes that comma before the closing brace and bracket are added.
        var dataSourceBuilder = stringBuilder.substring(0, stringBuilder.length - 1)
        dataSourceBuilder += "}]"
        val req = CreateBillOrderReq()
        req.dataSource = dataSourceBuilder
        req.amount = amount.toString()
        req.equipmentId = com.blankj.utilcode.util.DeviceUtils.getAndroidID()
        // The charge's proItem picks the id through toProItemId. With phoneCode null, the lookup
        // key is null.
        req.proItemId = toProItemId(phoneCode?.proItem).toString()
        req.couponCode = couponCode ?: ""
        return req
    }

    /**
     * Writes the whole list as a JSON array under the key that loadPhoneRecords reads.
     */
    fun savePhoneRecords(phoneRecords: List<PhoneMobileRecord?>) {
        val recordsJsonString = FastJsonUtils.toJSONString(phoneRecords).toString()
        SharedPreferencesUtils.setString("KEY_PHONE_RECORD_LIST", recordsJsonString)
    }

    /**
     * 保存联系人搜索历史
     */
    fun saveContactHistory(contactList: List<JContact?>) {
        // Stored under the key that loadContactHistory reads.
        val keywordsJsonStr = FastJsonUtils.toJSONString(contactList)
        SharedPreferencesUtils.setString("KEY_CONTACT_SEARCH_KEYWORD_HISTORY", keywordsJsonStr)
    }

    /**
     * Applies the same emptiness and bracket checks and the same copy as loadPhoneRecords, for
     * contacts.
     */
    fun loadContactHistory(): ArrayList<JContact> {
        val jsonString = SharedPreferencesUtils.getString("KEY_CONTACT_SEARCH_KEYWORD_HISTORY")
        if (!TextUtils.isEmpty(jsonString)) {
            if (jsonString.startsWith("[") && jsonString.endsWith("]")) {
                val contacts = FastJsonUtils.fromJson<List<JContact>>(
                    jsonString, ContactListType()
                )
                val importSegments = ArrayList<JContact>()
                importSegments.addAll(contacts)
                return importSegments
            }
        }
        return ArrayList()
    }

    /**
     * A contact counts as present only when both mobile and name match. A new contact goes to the
     * front, and when the list then holds more than six, one entry is removed from the end. A null
     * list is ignored, and an empty list just receives the contact.
     */
    fun addContactHistory(jContact: JContact, contacts: CopyOnWriteArrayList<JContact>?) {
        if (contacts != null && contacts!!.size > 0) {
            var isExist = false
            for (c in contacts!!) {
                if (c.mobile == jContact.mobile && c.name == jContact.name) {
                    isExist = true
                    break
                }
            }
            if (!isExist) {
                contacts!!.add(0, jContact)
            }
            if (contacts!!.size > 6) {
                contacts!!.removeAt(contacts!!.size - 1)
            }
        } else {
            contacts?.add(jContact)
        }
    }

    /**
     * Builds the same dataSource, amount, device id and coupon as buildBillOrderReq. Only the
     * product item id differs: it comes from id or vendor instead of the charge.
     */
    fun buildBillOrderReqV19(
        phoneNo: String,
        amount: Double,
        phoneCode: PhoneChargeV19?,
        couponCode: String?,
        vendor: String?,
        id: Long
    ): CreateBillOrderReq {
        val data: MutableMap<String, Any> = HashMap()
        data["amount"] = amount.toString()
        data["PhoneNumber"] = phoneNo
        data["description"] = phoneCode?.description ?: ""
        data["id"] = phoneCode?.id ?: 0L
        data["payCode"] = phoneCode?.payCode ?: ""
        val stringBuilder = StringBuilder()
        stringBuilder.append("[").append("{")
        for ((key, value) in data) {
            stringBuilder.append("\"").append(key).append("\"").append(":")
                .append(JSON.toJSONString(value.toString())).append(",")
        }
        var dataSourceBuilder = stringBuilder.substring(0, stringBuilder.length - 1)
        dataSourceBuilder += "}]"
        val req = CreateBillOrderReq()
        req.dataSource = dataSourceBuilder
        req.amount = amount.toString()
        req.equipmentId = com.blankj.utilcode.util.DeviceUtils.getAndroidID()
        // A positive id takes precedence; otherwise vendor must be GLOBE, SUN or SMART, or
        // toProItemId throws.
        req.proItemId = if (id > 0) id.toString() else toProItemId(vendor).toString()
        req.couponCode = couponCode ?: ""
        return req
    }

    const val ALL = "ALL"
    private const val NONE = "NONE"

    /**
     * Returns phoneType when the number's first three or four characters are among that operator's
     * codes. Otherwise it scans the other operators and keeps the last one, in map iteration
     * order, whose codes hold either prefix. It returns "" when nothing matches, the map is null
     * or the number is shorter than four characters. For example, if phoneType is SUN and only
     * GLOBE's list holds "0917", then "09171234567" gives GLOBE.
     */
    fun findOperatorForNumber(phoneType: String, number: String): String {
        val phoneCodeMap: Map<String, List<String>>? = CachesHelp.getPhoneCodeMap()
        var operator = ""
        if (phoneCodeMap != null) {
            val ownCodes = phoneCodeMap!![phoneType]
            if (number.length >= 4) {
                val number3 = number.substring(0, 3)
                // A missing entry for phoneType is treated as an empty code list.
                if ((ownCodes ?: emptyList<String>()).contains(number3)) {
                    return phoneType
                }
                val number4 = number.substring(0, 4)
                if ((ownCodes ?: emptyList<String>()).contains(number4)) {
                    return phoneType
                }
                for ((key, value) in phoneCodeMap!!) {
                    if (key != phoneType) {
                        if (value.contains(number4) || value.contains(number3)) {
                            operator = key
                        }
                    }
                }
            }
        }
        return operator
    }

    /**
     * These TypeReference subclasses keep the generic element type, so fastjson builds JContact
     * and PhoneMobileRecord elements rather than generic maps.
     */
    private class ContactListType : TypeReference<List<JContact>>()
    private class PhoneRecordListType : TypeReference<List<PhoneMobileRecord>>()

    /**
     * True for 12 characters starting "639" or 11 characters starting "09", such as "09171234567".
     * Anything else, including a leading "+", is false.
     */
    fun isPhilippineMobile(phone: String): Boolean {
        if (phone.startsWith("639") && phone.length == 12) {
            return true
        }
        return phone.startsWith("09") && phone.length == 11
    }

    /**
     * Returns the first number shorter than ten characters together with its index. If no number
     * is that short, the bean comes back as freshly constructed.
     */
    fun findWrongPhone(data: List<String>): WrongPhoneBean {
        val res = WrongPhoneBean()
        for (i in data.indices) {
            val phone = data[i]
            if (phone.length < 10) {
                res.phone = phone
                res.position = i
                AppLogger.debugWithTag("hzd", "test")
                return res
            }
        }
        return res
    }
}
