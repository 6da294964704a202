/*
 * One callback that hands a chosen EmqRecord to the listener.
 */
package com.mivevan.juancash.ui.module.emq.listener;

import com.mivevan.juancash.bean.emq.EmqRecord;

public interface OnRecordItemListener {
    void onRecordSelected(EmqRecord record);
}
