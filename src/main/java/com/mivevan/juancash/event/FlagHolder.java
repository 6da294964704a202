/*
 * Wraps one public, mutable boolean given to the constructor.
 */
package com.mivevan.juancash.event;

public class FlagHolder {

    public boolean flag;

    public FlagHolder(boolean flag){
        this.flag = flag;
    }

}
