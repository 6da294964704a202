/*
 * A bill category with its display name and its subcategory items.
 */
package com.mivevan.juancash.bean.bill

data class BillClassification(
    val subList: List<SubListItem>,
    val id: Int = 0,
    val nameShow: String
)
