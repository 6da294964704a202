package com.mivevan.juancash.bean.emqb2b;

import com.google.gson.JsonObject;
import java.util.List;

/**
 * A page of the user's B2B/global payees; each row is kept as a raw JSON object, as its fields depend on the country.
 */
public class PayeeInfoListBean {

    private List<JsonObject> list;
    private int pageCount;

    public List<JsonObject> getList() {
        return list;
    }

    public void setList(List<JsonObject> list) {
        this.list = list;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
