package com.mivevan.juancash.ui.module.certifacate.views;

import com.geek.banner.loader.BannerEntry;

/**
 * Keeps an icon resource and a title; getBannerTitle() returns the title.
 */
public class BannerItem implements BannerEntry  {

    public BannerItem(Integer image, String title) {
        iconRes = image;
        this.title = title;
    }

    private Integer iconRes;

    private String title;


    @Override
    public String getBannerTitle() {
        return title;
    }
}
