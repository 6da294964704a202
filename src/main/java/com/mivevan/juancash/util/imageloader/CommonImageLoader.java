package com.mivevan.juancash.util.imageloader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

/**
 * Loads network images into ImageViews through Glide, with a placeholder while loading and an
 * image for a failed load. The int tag (callers pass the row item's hashCode) is part of the cache
 * key, so a changed item loads afresh.
 */
public class CommonImageLoader {
    private static final CommonImageLoader INSTANCE = new CommonImageLoader();

    private CommonImageLoader() {
    }

    public static CommonImageLoader getInstance() {
        return INSTANCE;
    }

    public void displayImage(String url, ImageView view, int placeHolderResId, int errorResId) {
        load(url, view, new RequestOptions().placeholder(placeHolderResId).error(errorResId));
    }

    public void displayImage(int tag, String url, ImageView view, int placeHolderResId) {
        displayImage(tag, url, view, placeHolderResId, placeHolderResId);
    }

    public void displayImage(int tag, String url, ImageView view, int placeHolderResId, int errorResId) {
        load(url, view, new RequestOptions().placeholder(placeHolderResId).error(errorResId)
                .signature(new ObjectKey(tag)));
    }

    public void displayCircleImage(int tag, String url, ImageView view, int placeHolderResId) {
        load(url, view, new RequestOptions().placeholder(placeHolderResId).error(placeHolderResId)
                .signature(new ObjectKey(tag)).circleCrop());
    }

    private void load(String url, ImageView view, RequestOptions options) {
        if (view == null) {
            return;
        }
        Glide.with(view.getContext()).load(url).apply(options).into(view);
    }
}
