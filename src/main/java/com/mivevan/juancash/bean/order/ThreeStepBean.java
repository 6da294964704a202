package com.mivevan.juancash.bean.order;

/**
 * A step of an order's progress line; type 2 is the step reached.
 */
public class ThreeStepBean {

    private String title;
    private String time;
    private int type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
