/*
 * Response envelope pairing one RemittedInformationVo with a code, description and success flag.
 */
package com.mivevan.juancash.bean.emq;

public class RemittedInformationVoWraper {
    public int code;
    public RemittedInformationVo data;
    public String desc;
    public boolean success;
}
