/*
 * Renders one home-page ad inside a banner carousel and decides where a tap on its image leads.
 * initView finds the image view, then updateUI loads the ad image with a default drawable and sets
 * the click handler. A tap prefers the ad's configured page jump. Without one it opens a web
 * screen, using the holder's title string as the URL when that is set, and otherwise the ad's own
 * link, but only if the link starts with "http".
 */
package com.mivevan.juancash.adapter2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.mivevan.juancash.R;
import com.mivevan.juancash.bean.HomePageAds;
import com.mivevan.juancash.bean.pages.ConfigPages;
import com.mivevan.juancash.ui.module.web.PayWebActivity1;
import com.mivevan.juancash.util.imageloader.CommonImageLoader;
import com.mivevan.juancash.util.pageJump.ConfigPageHelp;

public class ImageBannerHolder extends Holder<HomePageAds.ListBean> {
    private String title;
    /**
     * Only gates image loading: with no activity the image is not loaded, but the click handler is
     * still set.
     */
    private Activity activity;
    private ImageView imageView;

    public ImageBannerHolder(View itemView, Activity activity) {
        super(itemView);
        this.activity = activity;
    }

    /**
     * A non-empty title is passed as the URL for every ad this holder shows, taking the place of
     * each ad's own link.
     */
    public ImageBannerHolder(View itemView, Activity activity, String title) {
        super(itemView);
        this.activity = activity;
        this.title = title;
    }

    @Override
    protected void initView(View itemView) {
        imageView = itemView.findViewById(R.id.iv_item_image);
    }

    @Override
    public void updateUI(final HomePageAds.ListBean data) {
        if (activity!=null){
            // The ad's hash code is passed as the load key, and the same default drawable serves
            // as both placeholder and error image.
            CommonImageLoader.getInstance().displayImage(data.hashCode(),data.getImage(),imageView,
                R.drawable.icon_default_image, R.drawable.icon_default_image);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConfigPages configPages = data.getCommonPageVO();
                if(configPages != null){
                    ConfigPageHelp.INSTANCE.pageJumps(activity, configPages);
                }else{
                    if (!TextUtils.isEmpty(title)){
                        PayWebActivity1.startWithUrl(activity, data.getName(), title);
                    }else {
                        // An empty link, or one not starting with "http", makes the tap do
                        // nothing.
                        if (TextUtils.isEmpty(data.getLink())||!data.getLink().startsWith("http")){
                            return;
                        }
                        PayWebActivity1.startWithUrl(activity, data.getName(), data.getLink());
                    }
                }
            }
        });
    }
}
