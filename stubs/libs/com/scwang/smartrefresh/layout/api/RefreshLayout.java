// Stand-in for SmartRefreshLayout 1.1.x (not served by Maven Central): only the members this app calls.
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/** A layout that refreshes when pulled down and loads more when its content is scrolled to the end. */
public interface RefreshLayout {
    RefreshLayout setEnableRefresh(boolean enabled);
    RefreshLayout setEnableLoadMore(boolean enabled);
    /** Primary and accent colour resources of the header and footer. */
    RefreshLayout setPrimaryColorsId(int... primaryColorId);
    /** How far the content follows the finger (1 = fully). */
    RefreshLayout setDragRate(float rate);
    /** How far the header may be pulled, as a multiple of its height. */
    RefreshLayout setHeaderMaxDragRate(float rate);
    RefreshLayout setOnRefreshListener(OnRefreshListener listener);
    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);
    RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener);
    RefreshLayout finishRefresh();
    RefreshLayout finishLoadMore();
    boolean autoRefresh();
    ViewGroup getLayout();
}
