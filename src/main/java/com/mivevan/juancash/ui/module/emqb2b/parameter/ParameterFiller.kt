/*
 * Copies form input into a JSONObject store and decides whether a dynamic parameter form is
 * complete. The text and select handlers write the entered text, or a name/code/alias object,
 * under the matching parameter key and then call postValidation. postValidation scans the
 * ParameterFillInfo list and posts a button-state event on the default EventBus. The checked paths
 * post ButtonStateEvent and the quiet text path posts ButtonStateEvent2, so subscribers can tell
 * the two sources apart. parseParameterList rebuilds the list from a store's parameterShow entry,
 * and configureInputType prepares an EditText for a field's type and length.
 */
package com.mivevan.juancash.ui.module.emqb2b.parameter

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.android.framework.logger.AppLogger
import com.mivevan.juancash.JuanCashApplication
import com.mivevan.juancash.bean.emqb2b.EmqBPayee
import com.mivevan.juancash.bean.emqb2b.ParameterFillInfo
import com.mivevan.juancash.bean.emqb2b.SelectValueBean
import com.mivevan.juancash.ui.module.emqb2b.state.ButtonStateEvent
import com.mivevan.juancash.ui.module.emqb2b.state.ButtonStateEvent2
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

@Suppress("UNCHECKED_CAST", "DEPRECATION")
object ParameterFiller {

    /**
     * Writes the text under every field whose parameter equals fieldId, then posts ButtonStateEvent
     * with the result of postValidation.
     */
    private fun fillTextValue(fieldId: String?, writeTo: JSONObject?, inputView: TextView, fields: List<ParameterFillInfo>) {
        // Every entry whose parameter equals fieldId is written, but duplicates share one key, so
        // the store ends with a single value.
        fields.forEach {
            if (it.parameter == fieldId) {
                // Only non-select parameters take the raw text
                val isSelect = fieldId?.toLowerCase()?.startsWith("select_") ?: true
                // A null fieldId counts as a select, so nothing is written. A null writeTo skips the
                // write, but validation still runs.
                if (!isSelect && writeTo != null) {
                    // The select test ignores case, so Select_city is skipped here just like
                    // select_city.
                    writeTo.put(it.parameter, inputView.text.toString())
                }
            }
        }

        // Validation reads parameterValue from the list entries, not from the JSON store, so the
        // new text only counts if it was already set on the matching entry, as
        // applyTextInputChecked does for its meta argument.
        val activityContext = inputView.context
        postValidation(activityContext, fields, true)
    }

    /**
     * Does the same write as fillTextValue but takes a non-null store, and reports through
     * ButtonStateEvent2 instead of ButtonStateEvent.
     */
    private fun fillTextValueQuiet(fieldId: String?, storage: JSONObject, source: TextView, formItems: List<ParameterFillInfo>) {
        formItems.forEachIndexed { _, entry ->
            if (entry.parameter == fieldId) {
                val isSelect = fieldId?.toLowerCase()?.startsWith("select_") ?: true
                if (!isSelect) storage.put(entry.parameter, source.text.toString())
            }
        }

        postValidation(source.context, formItems, false)
    }

    /**
     * Stores the choice as a nested object under each matching key, and a null chosen gives an
     * empty object because org.json drops keys put with null. parameterValue is not touched, so
     * the posted state reflects what the list entries already hold.
     */
    @Throws(JSONException::class)
    fun fillSelectValue(fieldId: String?, storage: JSONObject?, chosen: SelectValueBean?, fieldList: List<ParameterFillInfo>) {
        fieldList.forEach {
            if (it.parameter == fieldId) {
                val item = JSONObject()
                item.put("name", chosen?.name)
                item.put("code", chosen?.code)
                item.put("alias", chosen?.alias)

                storage?.put(it.parameter, item)
            }
        }

        val context = JuanCashApplication.getInstance()
        postValidation(context, fieldList, true)
    }

    /**
     * Unlike fillSelectValue, this validates a fresh list parsed from the store's parameterShow
     * entry rather than fieldList, so a null fieldList only skips the write. parseParameterList
     * throws JSONException when the store lacks parameterShow.
     */
    fun fillSelectValueAndRefresh(fieldId: String?, storage: JSONObject?, picked: SelectValueBean?, fieldList: List<ParameterFillInfo>?) {
        val list = fieldList ?: mutableListOf()
        list.forEach {
            if (it.parameter == fieldId) {
                val obj = JSONObject()
                obj.put("name", picked?.name)
                obj.put("code", picked?.code)
                obj.put("alias", picked?.alias)

                storage?.put(it.parameter, obj)
            }
        }

        val refreshed = parseParameterList(storage)
        val context = JuanCashApplication.getInstance()
        postValidation(context, refreshed, true)
    }

    /**
     * Returns the keys in iterator order, and a null payload gives an empty list.
     */
    fun listKeys(payload: JSONObject?): ArrayList<String> {
        val keys = payload?.keys()
        val list = ArrayList<String>()
        while (keys?.hasNext() == true) {
            list.add(keys.next())
        }
        return list
    }

    /********************************* EmqB *********************************/


    fun getParameterShowArray(response: Map<String, Any>): JSONArray {
        // The value must already be a fastjson JSONArray, because any other type or a missing key
        // makes the cast throw.
        return response["parameterShow"] as JSONArray
    }

    @Throws(JSONException::class)
    fun parseParameterList(payload: JSONObject?): MutableList<ParameterFillInfo> {
        val list = mutableListOf<ParameterFillInfo>()

        // The parameterShow value is read as text and re-parsed with org.json, then fastjson maps
        // each element to a ParameterFillInfo in array order.
        val rawParams = payload?.getString("parameterShow")
        val items = org.json.JSONArray(rawParams)
        for (index in 0.until(items.length())) {
            val element = items.getJSONObject(index) ?: JSONObject()
            val item = JSON.parseObject(element.toString(), ParameterFillInfo::class.java)
            list.add(item)
        }

        return list
    }

    fun <T> applyTextInput(fieldId: String?, store: T, input: TextView, meta: ParameterFillInfo?, dataForm: List<ParameterFillInfo>) {
        // The text lands on meta first, so a later postValidation over a list that holds meta sees
        // it. Only a JSONObject store receives the key/value write.
        meta?.parameterValue = input.text.toString()
        if (store is JSONObject) {
            fillTextValueQuiet(fieldId, store, input, dataForm)
        } else if (store is EmqBPayee) {
        }
    }

    fun <T> applyTextInputChecked(fieldId: String?, store: T, input: TextView, meta: ParameterFillInfo?, dataForm: List<ParameterFillInfo>) {
        meta?.parameterValue = input.text.toString()
        if (store is JSONObject) {
            fillTextValue(fieldId, store, input, dataForm)
        } else if (store is EmqBPayee) {
        }
    }

    /**
     * The form is valid only if the loop reaches the last entry without finding a flag-0 entry
     * with an empty parameterValue, and entries with any other flag are optional. For example,
     * [flag 0 'abc', flag 1 ''] passes, while [flag 0 'abc', flag 0 ''] breaks at the second entry
     * and fails. An empty list never enters the loop and posts false.
     */
    fun postValidation(context: Context, parameterShow: List<ParameterFillInfo>, validation: Boolean) {
        var validParameters = false
        for (index in parameterShow.indices) {
            val parameter = parameterShow[index]
            AppLogger.instance.debugWithTag("luesky", "${parameter.parameter}-->  ${parameter.flag} --> ${parameter.parameterValue}")
            if (parameter.flag == 0) {
                if (TextUtils.isEmpty(parameter.parameterValue)) {
                    parameter.parameterTips
                    break
                } else {
                    if (index == parameterShow.size - 1 && !validParameters) {
                        validParameters = true
                    }
                }
            } else {
                if (index == parameterShow.size - 1 && !validParameters) {
                    validParameters = true
                }
            }
        }

        // The event type follows the caller's flag, its value the validation result
        val event = if (validParameters) {
            if (validation) ButtonStateEvent(true) else ButtonStateEvent2(true)
        } else {
            if (validation) ButtonStateEvent(false) else ButtonStateEvent2(false)
        }
        EventBus.getDefault().post(event)
    }

    fun toJsonString(response: Map<String, Any>): String {
        return JSON.toJSONString(response)
    }

	fun configureInputType(editable: EditText, fieldType: String?, maxLength: Int) {
	    // A null or unknown fieldType falls back to plain text.
	    when (fieldType) {
	        "INT" -> editable.inputType = InputType.TYPE_CLASS_NUMBER
	        "PHONE" -> editable.inputType = InputType.TYPE_CLASS_PHONE
	        else -> editable.inputType = InputType.TYPE_CLASS_TEXT
	    }
		
	    // A maxLength of zero or less keeps the current filters. A positive one replaces all of
	    // them with a single length filter, so PHONE with 11 gives a phone keypad capped at 11
	    // characters.
	    if (maxLength > 0) {
	        editable.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
	    }
	}	
}
