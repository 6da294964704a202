/*
 * A single no-argument callback; the event carries no data about the case.
 */
package com.mivevan.juancash.ui.module.emqb2b.fill;

//案件选择事件
public interface CaseSelectListener {
    void onCaseSelect();
}
