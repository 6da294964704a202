/*
 * Wraps two nested values, a ListElementsData kept as page and an ArticleClass kept as typeDTO.
 * Both stay null until their setters are called.
 */
package com.mivevan.juancash.bean.resp.articles;

public class ArticleData {
    private ListElementsData page;
    private ArticleClass typeDTO;

    public ListElementsData getPage() {
        return page;
    }

    public ArticleClass getTypeDTO() {
        return typeDTO;
    }

    public void setPage(ListElementsData page) {
        this.page = page;
    }

    public void setTypeDTO(ArticleClass typeDTO) {
        this.typeDTO = typeDTO;
    }
}
