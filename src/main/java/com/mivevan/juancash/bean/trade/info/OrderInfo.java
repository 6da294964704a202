/*
 * Gson-mapped block of an order display, made of a module type, a top section and a list of column
 * entries. The MODULE_* constants give the numeric module kinds (head, second head, list, button).
 * The stored moduleType, however, is a String.
 */
package com.mivevan.juancash.bean.trade.info;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OrderInfo {

    public static int MODULE_HEAD = 1;//头部展示模块
    public static int MODULE_HEAD2 = 2;//头部展示模块(2)
    public static int MODULE_LIST = 3;//列表展示模块
    public static int MODULE_BUTTON = 5;//按钮展示模块

    @SerializedName(value = "clientShowVOList")
    private ArrayList<OrderColumnVO> clientShowVOList;
    @SerializedName(value = "moduleType")
    private String moduleType;
    @SerializedName(value = "top")
    private TopDTO top;

    /**
     * Returns the stored ArrayList itself rather than a copy, so changes made through it alter
     * this object.
     */
    public List<OrderColumnVO> getClientShowVOList() {
        return clientShowVOList;
    }

    public String getModuleType() {
        return moduleType;
    }

    public TopDTO getTop() {
        return top;
    }

    public void setClientShowVOList(ArrayList<OrderColumnVO> clientShowVOList) {
        this.clientShowVOList = clientShowVOList;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public void setTop(TopDTO top) {
        this.top = top;
    }


}
