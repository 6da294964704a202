/*
 * Pairs a String tokenContent with a long userId in a mutable bean; userId reads 0 and
 * tokenContent reads null until set.
 */
package com.mivevan.juancash.bean.envelope.req;

public class OpenReq {

    private String tokenContent;
    private long userId;

    public String getTokenContent() {
        return tokenContent;
    }

    public long getUserId() {
        return userId;
    }

    public void setTokenContent(String tokenContent) {
        this.tokenContent = tokenContent;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
