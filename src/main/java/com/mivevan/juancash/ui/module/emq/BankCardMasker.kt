/*
 * Masks a bank card number for display by replacing its middle characters with asterisks, using a
 * fixed window for numbers longer than 15 characters and a length-based window otherwise.
 */
package com.mivevan.juancash.ui.module.emq

object BankCardMasker {
    fun maskBankCard(bankCardNum: String): String {
        val sb = StringBuilder()
        if (bankCardNum.length > 15) {
            for (i in 0 until bankCardNum.length) {
                // For a 16-character number, indexes 7 to 11 become asterisks, so the first seven
                // and last four stay visible.
                if (i > 6 && i < bankCardNum.length - 4) {
                    sb.append("*")
                } else {
                    sb.append(bankCardNum[i])
                }
            }
        } else {
            maskShortCard(bankCardNum, sb)
        }

        return sb.toString()
    }

    // Keeps about the first and the last third of the number visible.
    fun maskShortCard(bankCardNum: String, content: StringBuilder) {
        val third = bankCardNum.length / 3
        var offset = 0
        if (third > 0) {
            offset = third - 1
        }

        for (i in 0 until bankCardNum.length) {
            // With length 9, third is 3 and offset 2, so only indexes 3 to 5 are starred.
            if (i > offset && i < bankCardNum.length - third) {
                content.append("*")
            } else {
                content.append(bankCardNum[i])
            }
        }
    }
}
