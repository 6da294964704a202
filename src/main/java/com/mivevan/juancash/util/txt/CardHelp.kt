/*
 * Formats strings for display by inserting spaces between fixed-size groups, or by replacing
 * leading characters with asterisks while keeping a tail. Each function builds its result
 * independently, with no shared state.
 */
package com.mivevan.juancash.util.txt

object CardHelp {
    /**
     * @param str 字符串
     * @param num 字符串编码依据段长度，如4位一数，8位一数，为0时按4位一数
     * @description: 按段长度在字符串中添加空格
     */
    fun getStrWithSpace(str: String, num: Int): String {
        var num = num
        if (num == 0) {
            num = 4
        }
        val sb = StringBuilder()
        (0..str.length - 1).forEachIndexed { index, value ->
            sb.append(str.get(index))
            // Two spaces follow every num-th character except the last, so there is no trailing
            // gap: "12345678" with num 4 gives "1234  5678".
            if ((index + 1) % num == 0 && index != 0 && index != str.length - 1) {
                sb.append("  ")
            }
        }
        return sb.toString()
    }

    /**
     * 用星号掩盖字符串，只保留结尾部分
     * @param str
     * @param starNum  星星数量减一
     * @param endStrNum 结尾 字符串 保留个数
     */
    fun getStrConfuse(str: String, starNum: Int, endStrNum: Int): String {
        val sb = StringBuilder()
        // The inclusive range appends starNum + 1 asterisks, so starNum 3 gives four; an endStrNum
        // larger than the length makes substring throw.
        for (x in 0..starNum) {
            sb.append("*")
        }
        val endMessage = str.substring(str.length - endStrNum)
        return sb.toString() + endMessage
    }


    /**
     * 格式化手机号码，只显示后4位
     */
    fun getMobile(mobile: String): String {
        val sb = StringBuilder()
        // start is length minus 5, so the loop appends length minus 4 asterisks: an 11-digit
        // number gives seven asterisks and the last four digits. Input shorter than 4 throws.
        val start = mobile.length - 4 - 1;
        for (x in 0..start) {
            sb.append("*")
        }
        val endMessage = mobile.substring(mobile.length - 4, mobile.length)
        return sb.toString() + endMessage
    }

    /**
     * 格式化手机号码，显示开头和结尾部分
     */
    fun getMobile(prefixIndex: Int, subfixIndex: Int, mobile: String): String {
        val sb = StringBuilder()
        val maxLength = mobile.length - subfixIndex;
        val startMessage = mobile.substring(0, prefixIndex)
        sb.append(startMessage)
        // Appends maxLength - prefixIndex asterisks, so the output keeps the input length:
        // "13812345678" with 3 and 4 gives "138****5678".
        for (x in prefixIndex + 1..maxLength) {
            sb.append("*")
        }
        val endMessage = mobile.substring(maxLength, mobile.length)
        return sb.append(endMessage).toString()
    }
}
