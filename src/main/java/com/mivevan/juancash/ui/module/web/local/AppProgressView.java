package com.mivevan.juancash.ui.module.web.local;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.arialyy.aria.core.download.DownloadEntity;

/**
 * Shows how far a mini-program package download has got: a small spinning circle and the percent
 * of the package received. show/hide toggle the whole view, showProgress/hideProgress the circle
 * with it (the circle is what the applet screens show while a package loads).
 */
public class AppProgressView extends LinearLayout {

    /**
     * Actions a host can take on the view's buttons; the hosts so far only register one.
     */
    public interface ProgressActionListener {
    }

    private final ProgressBar circle;
    private final TextView percentText;
    private ProgressActionListener btListener;

    public AppProgressView(Context context) {
        this(context, null);
    }

    public AppProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        circle = new ProgressBar(context);
        addView(circle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        percentText = new TextView(context);
        percentText.setGravity(Gravity.CENTER);
        addView(percentText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    /**
     * Shows the download's percent; a missing entity clears the text.
     */
    public void setInfo(DownloadEntity entity) {
        if (entity == null) {
            percentText.setText("");
            return;
        }
        percentText.setText(entity.getPercent() + "%");
    }

    public void setBtListener(ProgressActionListener listener) {
        btListener = listener;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void showProgress() {
        circle.setVisibility(View.VISIBLE);
        show();
    }

    public void hideProgress() {
        circle.setVisibility(View.GONE);
        hide();
    }
}
