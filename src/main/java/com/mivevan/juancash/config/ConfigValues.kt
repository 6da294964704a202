package com.mivevan.juancash.config

/**
 * Business type codes, numbered as their names tell (used for the success pages' keys)
 */
object ConfigValues {
    const val businessType1: String = "1"
    const val businessType2: String = "2"
    const val businessType3: String = "3"
    const val businessType4: String = "4"
    const val businessType5: String = "5"
    const val businessType6: String = "6"
    const val businessType7: String = "7"
    const val businessType8: String = "8"
    const val businessType9: String = "9"
    const val businessType10: String = "10"
}
