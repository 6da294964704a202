/*
 * Carries paged record-query parameters and makes them Parcelable. writeToParcel and the Parcel
 * constructor must keep the same field order, because a Parcel is read back purely by position.
 */
package com.mivevan.juancash.bean.request.record

import android.os.Parcel
import android.os.Parcelable

data class RecordParams(var pageSize: Int = 20) : Parcelable {
    var targetMobile: String? = ""
    var productId: String? = ""
    var transferType: String? = ""
    var accountNumber: String? = ""
    var pageNumber: Int? = null
    var targetMemberId: Long = 0

    /**
     * pageSize is read first and passed to the primary constructor, and the remaining fields are
     * read in the order writeToParcel writes them. Adding or moving a field on one side only
     * shifts every later read.
     */
    constructor(parcel: Parcel) : this(parcel.readInt()) {
        // Pairing readValue with writeValue lets a null pageNumber come back as null, and the safe
        // cast turns any non-Int value into null.
        pageNumber = parcel.readValue(Int::class.java.classLoader) as? Int
        targetMemberId = parcel.readLong()
        // readString may return null, which is why the string fields are nullable even though they
        // default to "".
        targetMobile = parcel.readString()
        productId = parcel.readString()
        transferType = parcel.readString()
        accountNumber = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(pageSize)
        parcel.writeValue(pageNumber)
        parcel.writeLong(targetMemberId)
        parcel.writeString(targetMobile)
        parcel.writeString(productId)
        parcel.writeString(transferType)
        parcel.writeString(accountNumber)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RecordParams> {
        override fun createFromParcel(parcel: Parcel): RecordParams {
            return RecordParams(parcel)
        }

        override fun newArray(size: Int): Array<RecordParams?> {
            return arrayOfNulls(size)
        }
    }
}
