package com.mivevan.juancash.ui.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivevan.juancash.R;

/**
 * Row with a left label, an arrow and a divider. The layout is inflated into this view, so its
 * children become this view's children.
 */
public class CertificateItemView extends RelativeLayout {

    private ImageView ivArrow;
    private TextView tvLeft;
    private View viewDivider;


    public CertificateItemView(Context context) {
        this(context, null);
    }

    public CertificateItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getAttrs(context, attrs);


    }

    private void getAttrs(Context context, AttributeSet attrs) {
        // Index 1 is the label text. Index 0 hides the divider when true; a missing attribute
        // leaves the divider shown.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CertificateItemView);
        String left = typedArray.getString(1);
        Boolean hide = typedArray.getBoolean(0, false);
        typedArray.recycle();
        // The lookups below depend on this inflation, so they must come after it.
        View thisView = View.inflate(getContext(), R.layout.cert_item_layout, this);
        tvLeft = thisView.findViewById(R.id.tv_left);
        viewDivider = thisView.findViewById(R.id.view_divider);
       ivArrow = thisView.findViewById(R.id.iv_arrow);

        tvLeft.setText(left);

        if (hide) {
            viewDivider.setVisibility(View.GONE);
        }
    }


}
