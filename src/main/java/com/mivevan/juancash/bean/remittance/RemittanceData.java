/*
 * Pairs a day count with one page of remittance records held in a ResultVo; both are plain stored
 * values with no logic.
 */
package com.mivevan.juancash.bean.remittance;

public class RemittanceData {

    private int days;
    private ResultVo pageResultVO;

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public ResultVo getPageResultVO() {
        return pageResultVO;
    }

    public void setPageResultVO(ResultVo pageResultVO) {
        this.pageResultVO = pageResultVO;
    }


}
