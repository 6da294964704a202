/*
 * Runs on a worker thread: it reads the applet record for appletId through the activity's DAO into
 * activity.applet, then continues on the UI thread through AppletUrlRunnable.
 */
package com.mivevan.juancash.ui.module.web.local;

class AppletLoader implements Runnable {
    final LoadingWebActivityH5Activity2 activity;
    final String appletId;
    AppletLoader(LoadingWebActivityH5Activity2 activity, String appletId) {
        this.activity = activity;
        this.appletId = appletId;
    }
    @Override
    public void run() {
        activity.applet = activity.appletDao.getByAppId(appletId);
        activity.runOnUiThread(new AppletUrlRunnable(this));
    }
}
