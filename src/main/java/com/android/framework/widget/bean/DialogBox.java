package com.android.framework.widget.bean;

import java.util.List;

/**
 * Message the server sends with a reply for the app to show: a toast (msgType, msg) or a dialog
 * (title, msg, icon, buttons). dialogBoxType is "PLAIN", "MESSAGE" or "INPUT".
 */
public class DialogBox {

    private String dialogBoxType;

    private String msgType;

    private String title;

    private String msg;

    private String icon;

    private List<ButtonConf> buttonList;

    public String getDialogBoxType() {
        return dialogBoxType;
    }

    public void setDialogBoxType(String dialogBoxType) {
        this.dialogBoxType = dialogBoxType;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public List<ButtonConf> getButtonList() {
        return buttonList;
    }

    public void setButtonList(List<ButtonConf> buttonList) {
        this.buttonList = buttonList;
    }
}
