/*
 * Stand-in for JPush's cn.jpush.android.api.JPushMessage (the JPush Android client is not served):
 * the result of an alias or tag operation handed to JPushMessageReceiver.
 */
package cn.jpush.android.api;

public class JPushMessage {
    private final int sequence;
    private final String alias;

    public JPushMessage(int sequence, String alias) {
        this.sequence = sequence;
        this.alias = alias;
    }

    public String getAlias() {
        return alias;
    }

    public int getSequence() {
        return sequence;
    }

    @Override
    public String toString() {
        return "JPushMessage{sequence=" + sequence + ", alias=" + alias + "}";
    }
}
