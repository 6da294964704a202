/*
 * Places adapter items in a grid of pages, each page the size of the RecyclerView's padded area,
 * and scrolls them along one axis by a single pixel offset. itemRect maps a position to its cell
 * in unscrolled content coordinates. fill lays out only the items whose cell meets the window from
 * offset to offset plus one page length, shifted back by offset. Layout, scrolling and
 * setPageListener each end in notifyPages, which reports the page count and the rounded current
 * page only when they change. scrollBy clamps offset to the range 0 through maxOffset and returns
 * how much of the delta it used.
 */
package com.mivevan.juancash.ui.view.widget.grid;

import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Lays items out in pages of rows x columns, filled row by row, pages side by side (HORIZONTAL)
 * or stacked (VERTICAL). Each page is as large as the RecyclerView; with a wrap_content height
 * (horizontal) the height is rows times the first item's height. PagerGridSnapHelper makes the
 * scrolling stop on whole pages; a PageListener hears the page count and the current page.
 */
public class PagerGridLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    private final int rows;
    private final int columns;
    private final int orientation;
    /** Scroll position along the paging axis, in px. */
    private int offset;
    /**
     * -1 never equals a real count, so the first notifyPages always reports one.
     */
    private int lastPageCount = -1;
    /** Page length at the last layout, in px. */
    private int laidOutLength;
    private int lastPageIndex = -1;
    private PageListener pageListener;

    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        // Clamped to at least 1, so the page size used as a divisor is never 0.
        this.rows = Math.max(1, rows);
        this.columns = Math.max(1, columns);
        this.orientation = orientation;
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
        // Forgetting the last reported values makes the new listener hear the current count and
        // page at once.
        lastPageCount = -1;
        lastPageIndex = -1;
        notifyPages();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private int usableWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int usableHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int pageLength() {
        return orientation == HORIZONTAL ? usableWidth() : usableHeight();
    }

    public int getPageCount() {
        int pageSize = rows * columns;
        // Ceiling division: 10 items on 2 x 4 pages give (10 + 7) / 8 = 2 pages; no items give 0.
        return (getItemCount() + pageSize - 1) / pageSize;
    }

    public int getCurrentPageIndex() {
        int length = pageLength();
        // Rounds to the nearest page: offset 600 with length 1000 gives page 1.
        return length <= 0 ? 0 : Math.round(offset / (float) length);
    }

    /** Scroll position along the paging axis, in px. */
    public int getOffset() {
        return offset;
    }

    public int getPageLength() {
        return pageLength();
    }

    private int maxOffset() {
        // Start of the last page: 3 pages of 1000 px give 2000; with no items, the max keeps it at
        // 0.
        return Math.max(0, (getPageCount() - 1) * pageLength());
    }

    private Rect itemRect(int position) {
        int pageSize = rows * columns;
        int page = position / pageSize;
        int index = position % pageSize;
        // Integer division, so left-over pixels past the last column or row stay empty.
        int itemWidth = usableWidth() / columns;
        int itemHeight = usableHeight() / rows;
        int left = (index % columns) * itemWidth;
        int top = (index / columns) * itemHeight;
        if (orientation == HORIZONTAL) {
            // Example with 2 rows x 4 columns, horizontal, 400 px wide: position 13 is page 1,
            // index 5, so column 1 and row 1, with left 100 + 400 = 500.
            left += page * usableWidth();
        } else {
            top += page * usableHeight();
        }
        return new Rect(left, top, left + itemWidth, top + itemHeight);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        if (orientation == HORIZONTAL && View.MeasureSpec.getMode(heightSpec) != View.MeasureSpec.EXACTLY
                && state.getItemCount() > 0) {
            int width = View.MeasureSpec.getSize(widthSpec);
            // Measures only item 0, at the column width and unbounded height, and uses its height
            // for every row, then recycles it for the real layout.
            View first = recycler.getViewForPosition(0);
            int itemWidth = (width - getPaddingLeft() - getPaddingRight()) / columns;
            first.measure(View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int height = first.getMeasuredHeight() * rows + getPaddingTop() + getPaddingBottom();
            recycler.recycleView(first);
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            offset = 0;
            notifyPages();
            return;
        }
        // The pre-layout pass is skipped, so item changes get no predictive layout.
        if (state.isPreLayout()) {
            return;
        }
        int length = pageLength();
        if (length > 0) {
            if (laidOutLength > 0 && length != laidOutLength) {
                // Keeps the same page when the page length changes: offset 1500 at 1000 px rounds
                // to page 2 and becomes 1600 at 800 px.
                offset = Math.round(offset / (float) laidOutLength) * length;
            }
            laidOutLength = length;
        }
        // Pulls offset back when items were removed and the last page moved nearer.
        offset = Math.min(offset, maxOffset());
        fill(recycler);
        notifyPages();
    }

    private void fill(RecyclerView.Recycler recycler) {
        // Every attached view goes to scrap first, and getViewForPosition takes it back from there
        // when it is still visible.
        detachAndScrapAttachedViews(recycler);
        int length = pageLength();
        for (int i = 0; i < getItemCount(); i++) {
            Rect rect = itemRect(i);
            int start = orientation == HORIZONTAL ? rect.left : rect.top;
            int end = orientation == HORIZONTAL ? rect.right : rect.bottom;
            // Skips cells that end before the window or start at its far edge.
            if (end <= offset || start >= offset + length) {
                continue;
            }
            View child = recycler.getViewForPosition(i);
            addView(child);
            // The used space leaves exactly the cell size for the child to measure against.
            measureChildWithMargins(child, usableWidth() - rect.width(), usableHeight() - rect.height());
            int dx = orientation == HORIZONTAL ? -offset : 0;
            int dy = orientation == HORIZONTAL ? 0 : -offset;
            layoutDecoratedWithMargins(child, getPaddingLeft() + rect.left + dx, getPaddingTop() + rect.top + dy,
                    getPaddingLeft() + rect.right + dx, getPaddingTop() + rect.bottom + dy);
        }
        List<RecyclerView.ViewHolder> scrap = recycler.getScrapList();
        for (int i = scrap.size() - 1; i >= 0; i--) {
            // Whatever is still in scrap is now off screen; the loop runs backwards because
            // recycling removes entries from this list.
            recycler.recycleView(scrap.get(i).itemView);
        }
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler) {
        int target = Math.max(0, Math.min(maxOffset(), offset + delta));
        // Returning less than delta at an edge tells RecyclerView the scroll stopped: offset 1900,
        // max 2000 and delta 300 move only 100.
        int consumed = target - offset;
        if (consumed != 0) {
            offset = target;
            fill(recycler);
            notifyPages();
        }
        return consumed;
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler);
    }

    private int pageStart(int position) {
        return position / (rows * columns) * pageLength();
    }

    @Override
    public void scrollToPosition(int position) {
        // Jumps to the start of the page that holds the position; the layout pass then refills.
        offset = Math.min(pageStart(position), maxOffset());
        requestLayout();
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        // Points toward the target's page along the paging axis, or is 0 when offset is already at
        // that page's start.
        int direction = Integer.signum(pageStart(targetPosition) - offset);
        return orientation == HORIZONTAL ? new PointF(direction, 0) : new PointF(0, direction);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    private void notifyPages() {
        if (pageListener == null) {
            return;
        }
        int count = getPageCount();
        if (count != lastPageCount) {
            lastPageCount = count;
            pageListener.onPageSizeChanged(count);
        }
        int index = getCurrentPageIndex();
        if (index != lastPageIndex) {
            lastPageIndex = index;
            pageListener.onPageSelect(index);
        }
    }

    public interface PageListener {
        void onPageSizeChanged(int pageSize);

        void onPageSelect(int pageIndex);
    }
}
