/*
 * Runs on the UI thread after AppletLoader's database read and passes the result to
 * checkAppletVersion. When a stored applet with a non-empty URL exists, it ensures the URL has a
 * scheme, copies the name and logo onto the activity and passes the record as the old version.
 * Otherwise it shows the progress view and passes null, which makes the version check treat the
 * applet as not cached.
 */
package com.mivevan.juancash.ui.module.web.local;

import android.text.TextUtils;

import com.android.framework.logger.AppLogger;
import com.mivevan.juancash.bean.applet.AppletBean;

class AppletUrlRunnable implements Runnable {
    final AppletLoader loader;
    AppletUrlRunnable(AppletLoader loader) {
        this.loader = loader;
    }
    @Override
    public void run() {
        if (loader.activity.applet != null && loader.activity.applet.getAppletVersionVo() != null &&
                !TextUtils.isEmpty(loader.activity.applet.getAppletVersionVo().getUrl())) {
            String url = loader.activity.applet.getAppletVersionVo().getUrl();
            AppLogger.instance.debugWithTag("hzd", "url1 == " + url);
            if (!url.contains("http://") && !url.contains("https://")) {
                url = "https://" + loader.activity.applet.getAppletVersionVo().getUrl();
                loader.activity.applet.getAppletVersionVo().setUrl(url);
            }

            loader.activity.setAppletName(loader.activity.applet.getName());
            loader.activity.setLogoUrl(loader.activity.applet.getLogoUrl());

            loader.activity.checkAppletVersion(loader.appletId, loader.activity.applet);
        } else {
            loader.activity.progressView.show();
            loader.activity.checkAppletVersion(loader.appletId, null);
        }
    }
}
