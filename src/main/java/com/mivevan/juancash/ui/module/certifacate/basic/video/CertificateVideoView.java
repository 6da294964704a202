package com.mivevan.juancash.ui.module.certifacate.basic.video;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The certificate screen's video player: plays the first usable URL of a {@link PlayerBean}
 * and follows the screen's pause, resume and release.
 */
public class CertificateVideoView extends VideoView {
    private boolean pausedByHost;

    public CertificateVideoView(Context context) {
        super(context);
    }

    public CertificateVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CertificateVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Stops whatever is playing so the next start begins from a clean state. */
    public void resetPlayer() {
        pausedByHost = false;
        stopPlayback();
    }

    /** Plays the bean's first non-empty player URL, else its url; does nothing without one. */
    public void startPlay(PlayerBean bean) {
        if (bean == null) return;
        String source = null;
        if (bean.getPlayerUrls() != null) {
            for (String u : bean.getPlayerUrls()) {
                if (!TextUtils.isEmpty(u)) {
                    source = u;
                    break;
                }
            }
        }
        if (source == null && !TextUtils.isEmpty(bean.getUrl())) source = bean.getUrl();
        if (source == null) return;
        setVideoURI(Uri.parse(source));
        start();
    }

    public void pausePlay() {
        if (isPlaying()) {
            pause();
            pausedByHost = true;
        }
    }

    public void resumePlay() {
        if (pausedByHost) {
            pausedByHost = false;
            start();
        }
    }

    /** Lays the video out again for the new orientation. */
    public void onOrientationChanged(int orientation) {
        requestLayout();
    }

    public void release() {
        pausedByHost = false;
        stopPlayback();
    }
}
