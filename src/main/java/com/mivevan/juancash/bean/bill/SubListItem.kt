/*
 * One selectable bill subcategory; zz_typeAll and checked live outside data-class equality.
 */
package com.mivevan.juancash.bean.bill

data class SubListItem(
    val payType: Int? = null,
    val icon: String? = null,
    val projectKey: String? = null,
    val id: Int? = null,
    var nameShow: String? = null,
    val paySource: MutableList<String>? = null
) {
    var zz_typeAll: Int? = 0
    /**
     * 1 means selected, 0 means not selected.
     */
    var checked = 0 //是否已选中,1已选中,0 未选中


}
