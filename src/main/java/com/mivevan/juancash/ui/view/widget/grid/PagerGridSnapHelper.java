/*
 * Keeps a RecyclerView that uses PagerGridLayoutManager on page boundaries through two hooks that
 * attachToRecyclerView installs. The fling listener takes over flings and smooth-scrolls one page
 * in the fling's direction. The scroll listener smooth-scrolls to the nearest page when scrolling
 * goes idle. Both get the distance in snapTo from the manager's offset and page length.
 */
package com.mivevan.juancash.ui.view.widget.grid;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Makes a RecyclerView laid out by PagerGridLayoutManager come to rest on whole pages: a fling
 * moves one page in its direction, a released drag settles on the nearest page.
 */
public class PagerGridSnapHelper {
    private RecyclerView recyclerView;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView view, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                PagerGridLayoutManager manager = manager();
                if (manager != null) {
                    // getCurrentPageIndex rounds, so a drag settles on the nearer page; when a
                    // snap ends here the delta is 0 and no new scroll starts.
                    snapTo(manager, manager.getCurrentPageIndex());
                }
            }
        }
    };

    private final RecyclerView.OnFlingListener flingListener = new RecyclerView.OnFlingListener() {
        @Override
        public boolean onFling(int velocityX, int velocityY) {
            PagerGridLayoutManager manager = manager();
            if (manager == null || manager.getPageLength() <= 0) {
                return false;
            }
            int velocity = manager.canScrollHorizontally() ? velocityX : velocityY;
            float position = manager.getOffset() / (float) manager.getPageLength();
            // Offset 1300 at 1000 px is 1.3 pages: a forward fling goes to page 2, and a backward
            // or zero one goes to page 1.
            int page = velocity > 0 ? (int) Math.ceil(position) : (int) Math.floor(position);
            snapTo(manager, Math.max(0, Math.min(manager.getPageCount() - 1, page)));
            // Returning true consumes the fling, so RecyclerView does not fling on its own.
            return true;
        }
    };

    public void attachToRecyclerView(RecyclerView recyclerView) {
        // A repeat attach does nothing, so the scroll listener is never added twice.
        if (this.recyclerView == recyclerView) {
            return;
        }
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(scrollListener);
            this.recyclerView.setOnFlingListener(null);
        }
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(scrollListener);
            recyclerView.setOnFlingListener(flingListener);
        }
    }

    private PagerGridLayoutManager manager() {
        RecyclerView.LayoutManager manager = recyclerView == null ? null : recyclerView.getLayoutManager();
        return manager instanceof PagerGridLayoutManager ? (PagerGridLayoutManager) manager : null;
    }

    private void snapTo(PagerGridLayoutManager manager, int page) {
        int delta = page * manager.getPageLength() - manager.getOffset();
        if (delta == 0) {
            return;
        }
        if (manager.canScrollHorizontally()) {
            recyclerView.smoothScrollBy(delta, 0);
        } else {
            recyclerView.smoothScrollBy(0, delta);
        }
    }
}
