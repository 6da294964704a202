/*
 * Screens scanned strings for supported payment QR codes. instaPay only looks for either of two
 * marker substrings. isInstaPayQrCode scores the string against a set of substring checks, and
 * stringSplit parses it as consecutive id-length-value fields.
 */
package com.mivevan.juancash.util.help

import java.util.HashMap

object QrHelp {

    fun instaPay(qrStr: String): Boolean {
        return qrStr.contains("com.p2pqrpay") || qrStr.contains("ph.ppmi.p2m")
    }

    fun isInstaPayQrCode(url: String): Boolean {//是否合法二维码
        var eureka = 0
        val map = HashMap<String, String>()
        try {
            // A parse error is swallowed, which leaves whatever fields were parsed before the
            // failure in the map. The map size is then used as a tie-breaker below.
            this.stringSplit(url, map)
        } catch (e: Exception) {
        }
        println(map)
        if (url.contains("000201010211") || url.contains("000201010212")) {
            eureka++
        }
        if (url.contains("0012com.p2pqrpay") || url.contains("0011ph.ppmi.p2m") || url.contains("0015ph.ppmi.p2micro")) {
            eureka++
        }
        if (url.contains("XXX")) {
            eureka++
        }
        if (url.contains("52046016")) {
            eureka++
        }
        if (url.contains("5303608")) {
            eureka++
        }
        if (url.contains("5802PH")) {
            eureka++
        }
        if (url.contains("6304")) {
            eureka++
        }
        println(eureka)
        // Five or more matched checks accept the code at once. Two to four matches need at least
        // two parsed fields, and zero or one match always rejects the code.
        return if (eureka >= 5) {
            true
        } else if ( eureka > 1
            && eureka <= 4) {
            if (map.size >= 2) {
                true
            } else {
                false
            }
        } else {
            false
        }
    }


    /**
     * Reads a 2-character id, then a 2-digit decimal length, then that many characters as the
     * value, and recurses on the rest. "0002AB0102CD" gives {00=AB, 01=CD}. A repeated id
     * overwrites the earlier value, and a short or non-numeric field throws.
     */
    fun stringSplit(s: String, map: HashMap<String, String>) {
        val id = s.substring(0, 2)
        val length = s.substring(2, 4)
        val end = 4 + length.toInt()
        val value = s.substring(4, end)
        map.put(id, value)
        val rest = s.substring(end, s.length)
        if (rest.length > 0) {
            stringSplit(rest, map)
        }
    }
}
