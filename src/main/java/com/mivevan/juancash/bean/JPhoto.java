package com.mivevan.juancash.bean;

/**
 * A photo tile of the document upload grid; add marks the local "add photo" tile.
 */
public class JPhoto {

    private int id;
    private String url;
    private boolean add;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }
}
