/*
 * Describes one display row as a type string, a value of any type and a show key, with int
 * constants naming the type codes; it is Serializable so rows travel inside a serialized
 * OrderData.
 */
package com.mivevan.juancash.bean.order;

import java.io.Serializable;

public class ShowVo implements Serializable {
    // 客户端要求显示的字段类型
    // 1=居中  2=超链接  4=普通文字显示  5=大标题第一种样式 6=大标题第二种样式
    public static final int TYPE_TEXT_CENTER = 1;
    public static final int TYPE_LINK_ = 2;
    public static final int TYPE_TEXT_ORDINARY = 4;
    public static final int TYPE_HEAD_1 = 5;
    public static final int TYPE_HEAD_2 = 6;
    /**
     * Codes 7 and 8 go beyond the list above, and code 3 has no constant.
     */
    public static final int TYPE_UNDER_LINE = 7;
    public static final int TYPE_CENTER_ICON = 8;


    private static final long serialVersionUID = 12313L;
    private String key;
    private String tips;
    /**
     * type is held as a String while the constants are ints, so a match needs a conversion such as
     * String.valueOf(TYPE_HEAD_1) or Integer.parseInt(type), the latter throwing
     * NumberFormatException for non-numeric text.
     */
    private String type;
    /**
     * value must be Serializable at runtime for this row, and the OrderData holding it, to
     * serialize.
     */
    private Object value;
    private String showKey;

    public String getShowKey() {
        return showKey;
    }

    public String getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }

    public void setShowKey(String key) {
        this.showKey = key;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
