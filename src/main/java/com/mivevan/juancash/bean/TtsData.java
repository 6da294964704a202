/*
 * Holds a speech-synthesis token response: an error message, expiry time, two request ids, a token
 * and a user id, all kept as strings.
 */
package com.mivevan.juancash.bean;

/**
 * 描述:语音合成
 */
public class TtsData {
    /**
     * Field names start with capital letters, so a serializer that maps by field name expects keys
     * spelled exactly this way, and renaming a field changes the key it matches.
     */
    private String ErrMsg;
    private String ExpireTime;
    private String NlsRequestId;
    private String RequestId;
    private String Token;
    private String UserId;

    public String getErrMsg() {
        return ErrMsg;
    }

    public String getExpireTime() {
        return ExpireTime;
    }

    public String getNlsRequestId() {
        return NlsRequestId;
    }

    public String getRequestId() {
        return RequestId;
    }

    public String getToken() {
        return Token;
    }

    public String getUserId() {
        return UserId;
    }

    public void setErrMsg(String errMsg) {
        // Assigns without this. because the lowercase parameter name differs from the capitalized
        // field.
        ErrMsg = errMsg;
    }

    public void setExpireTime(String expireTime) {
        ExpireTime = expireTime;
    }

    public void setNlsRequestId(String nlsRequestId) {
        NlsRequestId = nlsRequestId;
    }

    public void setRequestId(String requestId) {
        RequestId = requestId;
    }

    public void setToken(String token) {
        Token = token;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }
}
