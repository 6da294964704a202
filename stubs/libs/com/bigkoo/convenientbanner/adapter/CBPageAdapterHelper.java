// Stand-in for ConvenientBanner 2.1.x (com.bigkoo:convenientbanner), which Maven Central does not serve;
// sizes each page to the pager's inner width (called by the copied CBPageAdapter).
package com.bigkoo.convenientbanner.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class CBPageAdapterHelper {
    private int pageWidth = ViewGroup.LayoutParams.MATCH_PARENT;

    public void onCreateViewHolder(ViewGroup parent, View itemView) {
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        if (width > 0) {
            pageWidth = width;
        }
        setWidth(itemView);
    }

    public void onBindViewHolder(View itemView, int position, int itemCount) {
        setWidth(itemView);
    }

    private void setWidth(View itemView) {
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        if (lp == null) {
            lp = new RecyclerView.LayoutParams(pageWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        } else if (lp.width == pageWidth) {
            return;
        }
        lp.width = pageWidth;
        itemView.setLayoutParams(lp);
    }
}
