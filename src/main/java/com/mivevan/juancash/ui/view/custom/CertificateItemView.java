/*
 * Compound row view that inflates cert_item_layout into itself and fills its left text from the
 * ci_left_text XML attribute. All setup runs once in the two-argument constructor. The
 * one-argument constructor passes null attributes, so the text comes out empty and the divider
 * stays visible.
 */
package com.mivevan.juancash.ui.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivevan.juancash.R;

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
        // ci_hide_divider hides the divider when true; a missing attribute leaves it shown.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CertificateItemView);
        String left = typedArray.getString(R.styleable.CertificateItemView_ci_left_text);
        Boolean hide = typedArray.getBoolean(R.styleable.CertificateItemView_ci_hide_divider, false);
        typedArray.recycle();
        // Inflation happens only after the attributes are read and recycled. Because this view is
        // passed as the root, the layout's children are attached here, and the returned view is
        // this layout, so the lookups below find them.
        View thisView = View.inflate(getContext(), R.layout.cert_item_layout, this);
        tvLeft = thisView.findViewById(R.id.tv_left);
        viewDivider = thisView.findViewById(R.id.view_divider);
       ivArrow = thisView.findViewById(R.id.iv_arrow);

        tvLeft.setText(left);

        // Only a true value changes visibility; otherwise the divider keeps whatever visibility
        // the layout gives it.
        if (hide) {
            viewDivider.setVisibility(View.GONE);
        }
    }


}
