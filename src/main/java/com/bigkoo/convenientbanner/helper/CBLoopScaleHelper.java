/*
 * Drives a CBLoopViewPager as a snapping pager. attachToRecyclerView adds a scroll listener,
 * queues a one-time jump to firstItemPos on the next layout, and attaches a PagerSnapHelper that
 * snaps one page to the center. The current page is the snap view's adapter position. When
 * scrolling settles in the first or third copy of a looping CBPageAdapter, the helper jumps by one
 * copy length back into the middle without animation and then reports the real index to the
 * listener. Every jump goes through scrollToPosition with the offset pagePadding plus
 * showLeftCardWidth.
 */
package com.bigkoo.convenientbanner.helper;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.bigkoo.convenientbanner.adapter.CBPageAdapter;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;
import com.bigkoo.convenientbanner.view.CBLoopViewPager;

/**
 * Keeps a looping banner list in its middle copy and reports real page indices to its OnPageChangeListener.
 */
public class CBLoopScaleHelper {

    /**
     * 当前的真实位置
     */
    private int firstItemPos;


    private CBLoopViewPager viewPager;

    private PagerSnapHelper snapHelper;

    private OnPageChangeListener onPageChangeListener;

    /**
     * pagePadding and showLeftCardWidth both start at 0 and are added together as the left offset
     * of each jump.
     */
    private int pagePadding = 0;

    private int showLeftCardWidth = 0;

    public CBLoopScaleHelper() {
        snapHelper = new PagerSnapHelper();
    }

    /**
     * One-shot: it removes itself before jumping to position firstItemPos, so later layouts never reset the
     * page.
     */
    private void scrollToFirstItemOnLayout() {
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                scrollToPosition(firstItemPos);
            }
        });
    }

    public void attachToRecyclerView(final CBLoopViewPager viewPager) {
        // A null pager leaves the helper unattached, and the scroll and setCurrentItem methods
        // then return without effect.
        if (viewPager == null) {
            return;
        }
        this.viewPager = viewPager;
        this.viewPager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int position = getCurrentItem();
                // The pager's adapter must be a CBPageAdapter, or this cast
                // throws.
                CBPageAdapter adapter = (CBPageAdapter) viewPager.getAdapter();
                int realItemCount = adapter.getRealCount();
                //无限滚动 三个页面，前，后，和中间。
                if (adapter.isCanLoop()) {
                    // Example with 4 real pages (12 positions): settling on 2 jumps to 6, settling
                    // on 9 jumps to 5, and positions 4 to 7 stay put. The page reported is then 6
                    // % 4 = 2 or 5 % 4 = 1.
                    if (position < realItemCount) {
                        position += realItemCount;
                        setCurrentItem(position);
                    } else if (position >= 2 * realItemCount) {
                        position -= realItemCount;
                        setCurrentItem(position);
                    }
                }
                if (onPageChangeListener != null) {
                    onPageChangeListener.onScrollStateChanged(recyclerView, newState);

                    // No page is reported for an empty adapter, which avoids a modulo by zero;
                    // onScrollStateChanged is still forwarded.
                    if (realItemCount != 0) {
                        //回调真实的页面
                        onPageChangeListener.onPageSelected(position % realItemCount);
                    }
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (onPageChangeListener != null) {
                    onPageChangeListener.onScrolled(recyclerView, dx, dy);
                }
                onScrolledChangedCallback();
            }
        });
        scrollToFirstItemOnLayout();
        //居中对其
        snapHelper.attachToRecyclerView(this.viewPager);
    }


    private void onScrolledChangedCallback() {


    }


    /**
     * 当前坐标点
     */
    public int getCurrentItem() {
        // Returns 0 when no view is snapped or when the pager or its layout manager is missing, so
        // a result of 0 does not prove the first item is showing.
        try {
            RecyclerView.LayoutManager layoutManager = viewPager.getLayoutManager();
            View snapView = snapHelper.findSnapView(layoutManager);
            if (snapView != null) {
                return layoutManager.getPosition(snapView);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return 0;
    }


    public int getFirstItemPos() {
        return firstItemPos;
    }


    /**
     * Read by the first-layout jump in scrollToFirstItemOnLayout(), so set it before that layout to start on a chosen
     * position.
     */
    public void setFirstItemPos(int currentPage) {
        this.firstItemPos = currentPage;
    }

    public int getRealCurrentItem() {
        // Example with 4 real pages: current adapter position 6 gives 6 % 4 = 2; an empty adapter
        // gives 0.
        CBPageAdapter adapter = (CBPageAdapter) viewPager.getAdapter();
        int realItemCount = adapter.getRealCount();
        return realItemCount == 0 ? 0 : getCurrentItem() % realItemCount;
    }


    public void scrollToPosition(int position) {
        if (viewPager == null) {
            return;
        }
        // The layout manager must be a LinearLayoutManager, or this cast throws.
        LinearLayoutManager layoutManager = (LinearLayoutManager) viewPager.getLayoutManager();
        // Jumps without animation, using the offset pagePadding + showLeftCardWidth.
        layoutManager.scrollToPositionWithOffset(position, pagePadding + showLeftCardWidth);
        // onScrolledChangedCallback is posted, so it runs on a later pass of the message queue
        // after this call returns.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                onScrolledChangedCallback();
            }
        });
    }

    /**
     * Jumps without animation; the scroll-state listener uses this to move between copies.
     */
    public void setCurrentItem(int position) {
        setCurrentItem(position, false);
    }

    public void setCurrentItem(int position, boolean smooth) {
        if (viewPager == null) {
            return;
        }

        // Smooth scrolling animates; otherwise it jumps through scrollToPosition with the same offset.
        if (smooth)
            viewPager.smoothScrollToPosition(position);
        else {
            scrollToPosition(position);
        }
    }


    /**
     * Only one listener is kept: a new call replaces the previous one, and null turns reporting
     * off.
     */
    public void setOnPageChangeListener(OnPageChangeListener pageChangeListener) {
        this.onPageChangeListener = pageChangeListener;
    }
}
