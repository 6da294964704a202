/*
 * Wraps one RecordMsg, set once in the constructor and kept in a private field.
 */
package com.mivevan.juancash.event;

import com.mivevan.juancash.bean.PushMsg.RecordMsg;

public class RecordMsgHolder {

    private RecordMsg recordMsg;

    public RecordMsgHolder(RecordMsg recordMsg){
        this.recordMsg = recordMsg;
    }

}
