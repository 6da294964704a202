/*
 * Reads values from the "KEY_BUNDLE" extras and from the supplement map of an OrderData. Results
 * are turned into text for use in detail rows.
 */
package com.mivevan.juancash.util.common

import android.content.Intent
import com.mivevan.juancash.bean.order.OrderData
import com.mivevan.juancash.ui.view.custom.DetailsItemVIew

object MapBundleHelp {

    @JvmStatic
    fun getBundleValue(intent: Intent, key: String?): String {
        // Unlike ActivityHelp.getBundleValues, any value type is turned into text. A key stored
        // with null gives "null".
        val args = intent.getBundleExtra("KEY_BUNDLE")
        return if (args != null && args.containsKey(key)) {
            args.get(key).toString()
        } else
            ""
    }

    @JvmStatic
    fun getRightValue(orderData: OrderData, key: String): String? {
        return if (orderData.supplement != null && orderData.supplement!!.containsKey(key)) {
            orderData.supplement!![key].toString()
        } else null
    }

    @JvmStatic
    fun setRightFomMap(orderData: OrderData, div: DetailsItemVIew, key: String) {
        // The view keeps its current text when the key is absent.
        if (orderData.supplement != null && orderData.supplement!!.containsKey(key)) {
            div.setRightText(orderData.supplement!![key].toString())
        }
    }

    @JvmStatic
    fun showDiv(orderData: OrderData, key: String): Boolean {
        // True only when the map exists and holds the key, even if the value is null.
        return orderData.supplement?.containsKey(key) == true
    }
}
