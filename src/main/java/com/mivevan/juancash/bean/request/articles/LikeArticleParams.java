package com.mivevan.juancash.bean.request.articles;

/**
 * Body of liking or unliking an article for a user; status tells which.
 */
public class LikeArticleParams {

    private long id;
    private int status;
    private long userId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
