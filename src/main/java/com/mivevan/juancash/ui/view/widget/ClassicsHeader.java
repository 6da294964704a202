/*
 * Draws a pull-to-refresh header for a SmartRefresh layout as a centered row holding a spinner, an
 * arrow, a spacer and a status text. The layout drives it through callbacks. onStateChanged swaps
 * the text and picks the arrow or the spinner, onStartAnimator starts the spinner, and onFinish
 * stops it and shows the result. Drag offsets, horizontal drags and colors are ignored.
 */
package com.mivevan.juancash.ui.view.widget;

import com.mivevan.juancash.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.ArrowDrawable;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;

public class ClassicsHeader extends LinearLayout implements RefreshHeader {

    private TextView mHeaderText;
    private ImageView mArrowView;
    private ImageView mProgressView;
    private ProgressDrawable mProgressDrawable;

    public ClassicsHeader(final Context context) {
        this(context, null);
    }

    public ClassicsHeader(final Context context, final AttributeSet attrs) {
        super(context, attrs, 0);
        setGravity(Gravity.CENTER);

        mHeaderText = new TextView(context);
        mProgressDrawable = new ProgressDrawable();
        mArrowView = new ImageView(context);
        mProgressView = new ImageView(context);
        mProgressView.setImageDrawable(mProgressDrawable);
        mArrowView.setImageDrawable(new ArrowDrawable());
        // Progress and arrow each take a 20dp square at the left, and state changes keep only one
        // of them visible; the 20dp Space sets the gap before the text.
        addView(mProgressView, ConvertUtils.dp2px(20.0F), ConvertUtils.dp2px(20.0F));
        addView(mArrowView, ConvertUtils.dp2px(20.0F), ConvertUtils.dp2px(20.0F));
        addView(new Space(context), ConvertUtils.dp2px(20.0F), ConvertUtils.dp2px(20.0F));
        addView(mHeaderText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // Keeps the header at least 60dp tall even though its children are only 20dp high.
        setMinimumHeight(ConvertUtils.dp2px(60.0F));
    }

    @Override
    public void onMoving(final boolean isDragging, final float percent, final int offset, final int headerHeight, final int extendHeight) {

    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // The header moves along with the content while it is pulled, rather than staying in a
        // fixed place.
        return SpinnerStyle.Translate;
    }

    /**
     * 监听头部状态改变
     *
     * @param refreshLayout
     * @param oldState      改变之前的状态
     * @param newState      改变之后的状态
     */
    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

        // Any other state leaves the view unchanged, so the text set by onFinish stays until the
        // state returns to None or PullDownToRefresh.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                mHeaderText.setText(R.string.ps_begin_refresh);
                mArrowView.setVisibility(VISIBLE);
                mProgressView.setVisibility(GONE);
                // Turning back to 0 undoes the half turn made when the pull passed into
                // ReleaseToRefresh.
                mArrowView.animate().rotation(0.0F);
                break;
            case Refreshing:
                mHeaderText.setText(R.string.ps_refresh_ing);
                mProgressView.setVisibility(VISIBLE);
                mArrowView.setVisibility(GONE);
                break;
            case ReleaseToRefresh:
                mHeaderText.setText(R.string.ps_release_to_refresh);
                // Arrow visibility is left as PullDownToRefresh set it; only the text changes and
                // the arrow turns 180 degrees.
                mArrowView.animate().rotation(180.0F);
                break;
        }
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int extendHeight) {
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onInitialized(com.scwang.smartrefresh.layout.api.RefreshKernel kernel, int height, int extendHeight) {

    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int extendHeight) {
        mProgressDrawable.start();
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        mProgressDrawable.stop();
        // The arrow stays hidden from Refreshing on, so only the result text remains.
        mProgressView.setVisibility(GONE);
        mHeaderText.setText(success ? R.string.ps_refresh_done : R.string.ps_refresh_failed);
        // The refresh layout waits this many milliseconds, half a second, with the result showing
        // before it closes the header.
        return 500;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }
}
