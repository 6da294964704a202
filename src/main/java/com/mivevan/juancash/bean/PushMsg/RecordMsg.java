package com.mivevan.juancash.bean.PushMsg;

/**
 * A message record push (cmd 400001): the new record of the message list.
 */
public class RecordMsg extends BasePushMsg {

    private RecordBean data;

    public RecordBean getData() {
        return data;
    }

    public void setData(RecordBean data) {
        this.data = data;
    }
}
