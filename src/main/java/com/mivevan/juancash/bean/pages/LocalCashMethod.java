/*
 * Plain holder for one cash method entry: a type, a display name, an image url, an optional
 * numeric id and the MethodItem it points to.
 */
package com.mivevan.juancash.bean.pages;

public class LocalCashMethod {
    private String type;

    /**
     * Raw MethodItem reference, so its getValue result is seen here as Object.
     */
    private MethodItem methodItem;

    private String name;

    private String imgUrl;

    private int id;

    /**
     * Leaves id at 0; use the five-argument form when an id is known.
     */
    public LocalCashMethod(String type, String name, String imgUrl, MethodItem methodItem) {
        this.type = type;
        this.name = name;
        this.imgUrl = imgUrl;
        this.methodItem = methodItem;
    }

    public LocalCashMethod(String type, String name, String imgUrl, int id, MethodItem methodItem) {
        this.type = type;
        this.name = name;
        this.imgUrl = imgUrl;
        this.id = id;
        this.methodItem = methodItem;
    }

    /**
     * Sets only type. name, imgUrl and methodItem stay null and id stays 0, so readers must treat
     * those as absent.
     */
    public LocalCashMethod(String type) {
        this.type = type;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public MethodItem getMethodItem() {
        return methodItem;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setMethodItem(MethodItem methodItem) {
        this.methodItem = methodItem;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }
}
