/*
 * Wraps a VerifyData with an int code. The one-argument constructor leaves code at 0, and the
 * two-argument one sets it. Neither field can change after construction.
 */
package com.mivevan.juancash.event;

import com.mivevan.juancash.bean.verify.VerifyData;

public class VerifyDataHolder {

    private VerifyData verifyData;
    private int code = 0;

    public VerifyDataHolder(VerifyData verifyData){
        this.verifyData = verifyData;
    }

    public VerifyDataHolder(VerifyData verifyData, int code){
        this.verifyData = verifyData;
        this.code = code;
    }

    public VerifyData getVerifyData(){
        return verifyData;
    }

    public int getCode(){
        return code;
    }
}
