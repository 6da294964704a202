/*
 * Picks the rate entry that matches both scene type and pay method; with several matches the last
 * one wins, and with none a fresh RateDataNew is returned.
 */
package com.mivevan.juancash.util

import com.mivevan.juancash.bean.pay.RateDataNew

object RateHelper {
    fun getRate(
            retes: List<RateDataNew>,
            sceneType: Int,
            payMethod: Int
    ) : RateDataNew {

        var rdn = RateDataNew()
        retes.forEach{
            if (it.payMethod==payMethod && it.sceneType == sceneType){
                rdn= it
            }
        }
        return rdn

    }
}
