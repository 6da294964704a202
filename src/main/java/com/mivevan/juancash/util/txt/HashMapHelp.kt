/*
 * Reads a map value as text: null for an absent key, the string "null" for a stored null.
 */
package com.mivevan.juancash.util.txt

object HashMapHelp {

    fun getMapsValue(data: java.util.HashMap<String, Any?>, key: String): String? {
        var value: String? = null
        if (data.containsKey(key)) {
            value = data.get(key).toString()
        }
        return value;
    }
}
