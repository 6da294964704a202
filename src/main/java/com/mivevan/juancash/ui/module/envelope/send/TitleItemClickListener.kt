/*
 * Handles taps in the envelope title list: it gives only the tapped title clickState 1 and clears
 * all others to 0. The tapped title is passed to the activity's selectTitle, and the adapter's
 * data is set again so the highlight redraws.
 */
package com.mivevan.juancash.ui.module.envelope.send

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mivevan.juancash.bean.envelope.EnvelopeTitle

class TitleItemClickListener(private val adapter: EnvelopeTitleAdapter, private val activity: SendRedEnvelopeActivity) : BaseQuickAdapter.OnItemClickListener {

    override fun onItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        for (j in 0..adapter.data.size - 1) {
            val envelopeTitleItem = adapter.data[j] as EnvelopeTitle
            if (j == i) {
                envelopeTitleItem.clickState = 1
                activity.selectTitle(envelopeTitleItem)
            } else {
                envelopeTitleItem.clickState = 0
            }
        }
        adapter.setNewData(adapter.data)
    }
}
