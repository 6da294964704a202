/*
 * Number helpers: a digit-only check, half-up rounding through BigDecimal to strings or doubles,
 * plain-string conversion, separator formatting and a divisibility test. getNDecResultDouble
 * parses getNDec's output; the other functions are independent.
 */
package com.mivevan.juancash.util.txt

import android.text.TextUtils
import java.math.BigDecimal

object NumberHelp {

    fun isNumeric(str: String): Boolean {

        if (!TextUtils.isEmpty(str)) {
            val length = str.length
            if (length > 0) {
                var i = 0
                do {
                    // Any sign or decimal point fails the check, so "12.5" and "-3" return false;
                    // isDigit also accepts non-ASCII Unicode digits.
                    if (!str[i].isDigit()) {
                        return false;
                    }
                } while (++i < length)
            }

        } else {
            return false;
        }
        return true;
    }

    /**
     * 根据入参小数位进行值的 四舍五入
     */
    fun getNDec(register: Double, scale: Int): String {
        // Rounds the shortest decimal form of the double, so 2.675 at scale 2 gives "2.68".
        return BigDecimal.valueOf(register).setScale(scale, BigDecimal.ROUND_HALF_UP)
                .toPlainString();
    }

    /**
     * getNDec 的数值版本：四舍五入到 scale 位小数
     */
    fun getNDecResultDouble(register: Double, scale: Int): Double {
        return getNDec(register, scale).toDouble()
    }

    /**
     * 获取真实的值，保留两位小数， 四舍五入
     */
    fun getPureDouble(data: String): String {

        // Parses the string exactly, so "3.145" gives "3.15"; text that is not a number throws
        // NumberFormatException.
        return BigDecimal(data).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 转为不使用科学计数法的字符串
     */
    fun getStrFromDouble(d: String): String {
        var balance: Double = d.toDouble()
        // Uses the shortest decimal form of the Double without trailing zeros, e.g. "0.1" stays
        // "0.1".
        return BigDecimal.valueOf(balance).stripTrailingZeros().toPlainString();
    }

    /**
     *  [返回：格式化后的字符串与原值]
     */
    fun formatTosepara(double: Double): Pair<String, Double?> {
        // This constructor takes the exact binary value of the double, so the formatter rounds
        // that value, not its shortest decimal form.
        var bigDecimal = BigDecimal(double)
        if (double == 0.0) {
            return Pair("0.00", 0.00)
        } else {
            // Below 1000 no grouping is used, so 5.5 gives "5.50"; from 1000 on, 1234.5 gives
            // "1,234.50". Negative values always take the plain pattern.
            var partNumber = if (double < 1000) "0.00" else ",###,###.00"
            var df: java.text.DecimalFormat = java.text.DecimalFormat(partNumber);//format 返回的是字符串
            return Pair(df.format(bigDecimal), double);
        }

    }

    /**
     * 如果能够 被整除
     */
    fun canDivisible(a: Double, b: Int): Boolean {
        // The quotient must be positive, so zero or a negative a with a positive b is false; 10.0
        // and 5 gives true, 10.5 and 5 gives false. A b of 0 gives false, because the remainder is
        // NaN.
        return if ((a / b) > 0 && (a % b == 0.00)) true else false
    }
}
