/*
 * Wraps one inflated error layout that holds three panes: a 404 page, a network-error page and a
 * no-data page. Each show method makes exactly one pane visible and hides the other two. Both
 * retry buttons call the stored RefreshListener. show404, showNetError, showNoNet and
 * setRefreshListener replace that listener, while showNoData keeps the current one. The no-data
 * text can come from the tips_text attribute, setNoDataTips or showNoData.
 */
package com.mivevan.juancash.ui.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivevan.juancash.R;

public class NetErrorTipsLayout extends LinearLayout {
    private Button retry404;
    private Button refreshNetWork;
    private TextView net_work_tips;
    private View network_404_layout;
    private View network_error_layout;
    private View no_data_layout;
    private Button btnNoData;
    private String noDataTxt;
    private TextView noDataTips;
    /**
     * Read at click time, so a listener set after init still receives retry clicks; null makes the
     * buttons do nothing.
     */
    private RefreshListener refreshListener;

    public NetErrorTipsLayout(Context context) {
        super(context);
        init(context, null);
    }

    public NetErrorTipsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NetErrorTipsLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * No click handler is attached to this button here; the getter exposes it for setup from
     * outside.
     */
    public Button getBtnNoData() {
        return btnNoData;
    }

    public RefreshListener getRefreshListener() {
        return refreshListener;
    }

    public void init(Context context, AttributeSet attrs) {
        // Inflated without a parent, so the layout's own root parameters are dropped; the explicit
        // MATCH_PARENT params passed to addView below make the panes fill this view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_net_error_tips, null);
        retry404 = (Button) view.findViewById(R.id.retry_404);
        refreshNetWork = (Button) view.findViewById(R.id.refresh_network);

        noDataTips = (TextView) view.findViewById(R.id.no_data_tips);

        network_404_layout = view.findViewById(R.id.network_404_layout);
        network_error_layout = view.findViewById(R.id.network_error_layout);
        no_data_layout = view.findViewById(R.id.no_data_layout);

        net_work_tips = (TextView) view.findViewById(R.id.net_work_tips);

        btnNoData = (Button) view.findViewById(R.id.btn_no_data);

        if (null != attrs) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NetErrorTipsLayout);
            // A missing or empty tips_text keeps the layout's default text.
            String tipsText = typedArray.getString(R.styleable.NetErrorTipsLayout_tips_text);
            // Recycled as soon as the single attribute is read, since a TypedArray must be
            // recycled after use.
            typedArray.recycle();
            if (!TextUtils.isEmpty(tipsText)) {
                noDataTips.setText(tipsText);
            }
        }
        refreshNetWork.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != refreshListener) {
                    refreshListener.refresh();
                }
            }
        });
        retry404.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != refreshListener) {
                    refreshListener.refresh();
                }
            }
        });
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setNoDataTips(String tips) {
        // Null or empty tips are ignored, so the previous text stays.
        if (null != noDataTips && !TextUtils.isEmpty(tips)) {
            noDataTips.setText(tips);
        }
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Replaces the listener, so retry on the 404 pane calls this one; passing null leaves retry
     * doing nothing.
     */
    public void show404(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
        network_error_layout.setVisibility(GONE);
        no_data_layout.setVisibility(GONE);
        network_404_layout.setVisibility(VISIBLE);
    }

    /**
     * Uses the same pane as showNoNet; only the message differs.
     */
    public void showNetError(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
        network_error_layout.setVisibility(VISIBLE);
        no_data_layout.setVisibility(GONE);
        network_404_layout.setVisibility(GONE);
        if (null != net_work_tips) {
            net_work_tips.setText(getContext().getString(R.string.network_error_tips));
        }
    }

    public void showNoData(String... tips) {
        network_error_layout.setVisibility(GONE);
        no_data_layout.setVisibility(VISIBLE);
        network_404_layout.setVisibility(GONE);
        // Only the first argument is used. Calling with no argument, or with an empty first value,
        // keeps the current text, e.g. showNoData() after showNoData("x") still shows x.
        if (null != tips && tips.length > 0) {
            setNoDataTips(tips[0]);
        }
    }

    public void showNoNet(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
        network_error_layout.setVisibility(VISIBLE);
        no_data_layout.setVisibility(GONE);
        network_404_layout.setVisibility(GONE);
        if (null != net_work_tips) {
            net_work_tips.setText(getContext().getString(R.string.network_not_connected));
        }
    }

    /**
     * Callback run when the retry button on the 404 pane or the network-error pane is tapped.
     */
    public interface RefreshListener {
        void refresh();
    }

}
