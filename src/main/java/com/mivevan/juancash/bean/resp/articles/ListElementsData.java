package com.mivevan.juancash.bean.resp.articles;

import java.util.List;

/**
 * A page of articles: its elements and how many there are.
 */
public class ListElementsData {

    private List<Article> elements;
    private int numberOfElements;

    public List<Article> getElements() {
        return elements;
    }

    public void setElements(List<Article> elements) {
        this.elements = elements;
    }

    public int getNumberOfElements() {
        return numberOfElements;
    }

    public void setNumberOfElements(int numberOfElements) {
        this.numberOfElements = numberOfElements;
    }
}
