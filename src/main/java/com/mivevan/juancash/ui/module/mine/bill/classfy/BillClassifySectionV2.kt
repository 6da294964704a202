/*
 * Section entry for a grouped list: each instance is either a header holding a title string or a
 * row wrapping one BillClassFictionVO.
 */
package com.mivevan.juancash.ui.module.mine.bill.classfy

import com.chad.library.adapter.base.entity.SectionEntity
import com.mivevan.juancash.bean.bill.BillClassFictionVO

class BillClassifySectionV2 : SectionEntity<BillClassFictionVO> {
    constructor(t: BillClassFictionVO) : super(t)
    constructor(isHeader: Boolean, head: String) : super(isHeader, head)

}
