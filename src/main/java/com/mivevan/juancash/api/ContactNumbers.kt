package com.mivevan.juancash.api

import android.content.Context
import android.provider.ContactsContract

/**
 * 读取手机通讯录中某个联系人的全部号码
 */
object ContactNumbers {

    /**
     * @param id the contact's id as ContactMatcher.loadPhoneContacts gives it: the position of one
     * of its number rows in the phone book
     * @return every number of the person that row belongs to, written the way loadPhoneContacts
     * writes mobiles (no spaces, no "+", one leading "0" dropped), in phone-book order; empty when
     * there is no such row or the contacts cannot be read
     */
    fun getNumbers(context: Context, id: Long): ArrayList<String> {
        val numbers = ArrayList<String>()
        val cursor = try {
            context.contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                arrayOf(
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                ),
                null, null, null
            )
        } catch (e: SecurityException) {
            null
        } ?: return numbers
        cursor.use {
            if (id < 0 || id >= it.count || !it.moveToPosition(id.toInt())) {
                return numbers
            }
            val contactId = it.getLong(1)
            it.moveToPosition(-1)
            while (it.moveToNext()) {
                if (it.getLong(1) != contactId) continue
                var number = (it.getString(0) ?: "").replace(" ", "").replace("+", "")
                if (number.startsWith("0")) {
                    number = number.substring(1)
                }
                if (number.isNotEmpty() && !numbers.contains(number)) {
                    numbers.add(number)
                }
            }
        }
        return numbers
    }
}
