package com.mivevan.juancash.bean.resp.articles;

/**
 * The type (class) of a list of articles, shown by its name.
 */
public class ArticleClass {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
