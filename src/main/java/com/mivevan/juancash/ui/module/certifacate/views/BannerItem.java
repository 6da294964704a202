package com.mivevan.juancash.ui.module.certifacate.views;

import com.geek.banner.a.a_2;

/**
 * Keeps an icon resource and a title; a() returns the title.
 */
public class BannerItem implements a_2  {

    public BannerItem(Integer image, String title) {
        iconRes = image;
        this.title = title;
    }

    private Integer iconRes;

    private String title;


    @Override
    public String a() {
        return title;
    }
}
