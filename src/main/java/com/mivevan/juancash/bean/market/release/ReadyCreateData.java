package com.mivevan.juancash.bean.market.release;

import com.mivevan.juancash.bean.market.CategoryBean;
import java.util.List;

/**
 * Data for starting a release: the categories to choose from.
 */
public class ReadyCreateData {

    private List<CategoryBean> category;

    public List<CategoryBean> getCategory() {
        return category;
    }

    public void setCategory(List<CategoryBean> category) {
        this.category = category;
    }
}
