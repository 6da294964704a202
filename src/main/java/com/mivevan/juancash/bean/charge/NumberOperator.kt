package com.mivevan.juancash.bean.charge

/**
 * A mobile network operator of the phone top-up screen: its name, its logo and whether it is the
 * chosen one.
 */
class NumberOperator(var name: String, var imgRes: Int?) {
    var isChecked: Boolean? = false
}
