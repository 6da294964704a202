/*
 * Mutable carrier of strings describing one method (id, page type, pay version, type, url) plus a
 * value of a caller-chosen type T. It has only the default constructor, so every field is null
 * until it is set.
 */
package com.mivevan.juancash.bean.pages;

public class MethodItem<T> {

    private String id;
    private String pageType;

    private String payVersion;

    private String type;

    private String url;

    /**
     * The parameterizing caller fixes the type of this value; a raw MethodItem returns it as
     * Object.
     */
    private T value;


    public String getId() {
        return id;
    }

    public String getPageType() {
        return pageType;
    }

    public String getPayVersion() {
        return payVersion;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public T getValue() {
        return value;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void setPayVersion(String payVersion) {
        this.payVersion = payVersion;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
