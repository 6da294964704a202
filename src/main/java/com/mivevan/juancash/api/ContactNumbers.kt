package com.mivevan.juancash.api

import android.content.Context
import android.provider.ContactsContract

/**
 * 读取手机通讯录中某个联系人的全部号码
 */
object ContactNumbers {

    /**
     * @param contactId the contact's id in the phone book
     * @return the contact's numbers without spaces, in phone-book order; empty when there are none
     * or the contacts cannot be read
     */
    fun getNumbers(context: Context, contactId: Long): ArrayList<String> {
        val numbers = ArrayList<String>()
        val cursor = try {
            context.contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER),
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                arrayOf(contactId.toString()),
                null
            )
        } catch (e: SecurityException) {
            null
        } ?: return numbers
        cursor.use {
            while (it.moveToNext()) {
                val number = it.getString(0)?.replace(" ", "")
                if (!number.isNullOrEmpty() && !numbers.contains(number)) {
                    numbers.add(number)
                }
            }
        }
        return numbers
    }
}
