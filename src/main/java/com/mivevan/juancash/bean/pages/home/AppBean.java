/*
 * Holds one home-page app entry as plain data: its name, type, icon URL and an attached
 * MethodItem. It has no logic; values go in and come out unchanged through the setters and
 * getters.
 */
package com.mivevan.juancash.bean.pages.home;

import com.mivevan.juancash.bean.pages.MethodItem;

/**
 * 主页APP图标定义
 */

public class AppBean {

    private String name;  //app名称
    private String type;   //app类型
    private String icon;   //app图标url
    /**
     * This field is public and also has a getter and setter, so direct field writes and
     * setMethodItem both change the same reference.
     */
    public   MethodItem methodItem;

    public String getIcon() {
        return icon;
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

    public void setIcon(String icon) {
        this.icon = icon;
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
