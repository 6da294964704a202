/*
 * Plain data holder for one button's settings: a key, a display name, a target page for each
 * platform (iOS, Android, H5), an event string and a deprecated event method. Each field has a
 * getter and a setter with no checks, so any field may be null until it is set. ButtonCallback and
 * ButtonTextCallback hand instances of it back to listeners.
 */
package com.android.framework.widget.bean;

public class ButtonConf {

    private String buttonKey;

    private String buttonName;

    private String iosPage;

    private String androidPage;

    private String h5Page;

    private String event;

    /**
     * Marked deprecated, yet its getter and setter still work like the others.
     */
    @Deprecated
    private String eventMethod;

    public String getAndroidPage() {
        return androidPage;
    }

    public String getButtonKey() {
        return buttonKey;
    }

    public String getButtonName() {
        return buttonName;
    }

    public String getEvent() {
        return event;
    }

    public String getEventMethod() {
        return eventMethod;
    }

    public String getH5Page() {
        return h5Page;
    }

    public String getIosPage() {
        return iosPage;
    }

    public void setAndroidPage(String androidPage) {
        this.androidPage = androidPage;
    }

    public void setButtonKey(String buttonKey) {
        this.buttonKey = buttonKey;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setEventMethod(String eventMethod) {
        this.eventMethod = eventMethod;
    }

    public void setH5Page(String h5Page) {
        this.h5Page = h5Page;
    }

    public void setIosPage(String iosPage) {
        this.iosPage = iosPage;
    }
}
