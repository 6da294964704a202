/*
 * Wraps a SubListItem as an item row, or marks a header row that carries its title, for
 * BillClassifyAdapter.
 */
package com.mivevan.juancash.ui.module.mine.bill.classfy

import com.chad.library.adapter.base.entity.SectionEntity
import com.mivevan.juancash.bean.bill.SubListItem

class BillClassifySection : SectionEntity<SubListItem> {

    constructor(t: SubListItem) : super(t)

    constructor(isHeader: Boolean, head: String) : super(isHeader, head)

}
