/*
 * Keeps in-memory state for the whole process: a supplier list set by setSupplyList and searched
 * by id, plus the currently chosen supplier and phone charge.
 */
package com.mivevan.juancash.util.help.batch

import com.mivevan.juancash.bean.charge.SupplierBean
import com.mivevan.juancash.bean.charge.phone.PhoneChargeBean
import com.mivevan.juancash.bean.charge.phone.PhoneChargeV19

object BatchHelp {
    var numbers: List<String> = mutableListOf()
    private var mList: List<SupplierBean> = mutableListOf()
    val list: List<SupplierBean>
        get()= mList

    fun setSupplyList(list: List<SupplierBean>) {
        mList = list
    }

    /**
     * Scans the whole list, so with duplicate ids the last match wins; with no match it returns a
     * new empty SupplierBean, never null.
     */
    fun getSupplyById(id:Long): SupplierBean {
        var supplier= SupplierBean()
        for(item in list){
            if(item.id==id){
                supplier=item
            }
        }
        return supplier
    }

    var supply: SupplierBean? = null
    var curPhoneCharge: PhoneChargeBean? = null
    var curPhoneChargeV19: PhoneChargeV19? = null

}
