package com.mivevan.juancash.bean.PushMsg;

/**
 * A push message; cmd tells its kind (100100 trade, 400001 message record, 200002 user, 200003 account...).
 */
public class BasePushMsg {

    private int cmd;

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }
}
