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
 * Keeps a looping banner list in its middle copy and reports real page indices to the listener f.
 */
public class CBLoopScaleHelper {

    /**
     * 当前的真实位置
     */
    private int d;


    private CBLoopViewPager a;

    private PagerSnapHelper e;

    private OnPageChangeListener f;

    private int b = 0;

    private int c = 0;

    public CBLoopScaleHelper() {
        e = new PagerSnapHelper();
    }

    /**
     * One-shot: it removes itself before jumping to position d, so later layouts never reset the
     * page.
     */
    private void i() {
        a.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                a.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                scrollToPosition(d);
            }
        });
    }

    public void attachToRecyclerView(final CBLoopViewPager viewPager) {
        if (viewPager == null) {
            return;
        }
        this.a = viewPager;
        this.a.addOnScrollListener(new RecyclerView.OnScrollListener() {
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
                    // With 4 real items, snapped position 2 jumps to 6 and position 9 jumps back
                    // to 5. The jump is not animated and lands on the same item.
                    if (position < realItemCount) {
                        position += realItemCount;
                        setCurrentItem(position);
                    } else if (position >= 2 * realItemCount) {
                        position -= realItemCount;
                        setCurrentItem(position);
                    }
                }
                if (f != null) {
                    f.onScrollStateChanged(recyclerView, newState);

                    // Guards the modulo below against an empty adapter.
                    if (realItemCount != 0) {
                        //回调真实的页面
                        f.onPageSelected(position % realItemCount);
                    }
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (f != null) {
                    f.onScrolled(recyclerView, dx, dy);
                }
                j();
            }
        });
        i();
        //居中对其
        e.attachToRecyclerView(this.a);
    }


    private void j() {


    }


    /**
     * 当前坐标点
     */
    public int getCurrentItem() {
        // Returns the adapter position of the snapped view, or 0 if none is found or the pager or
        // its layout manager is not there yet.
        try {
            RecyclerView.LayoutManager layoutManager = a.getLayoutManager();
            View snapView = e.findSnapView(layoutManager);
            if (snapView != null) {
                return layoutManager.getPosition(snapView);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return 0;
    }


    public int getFirstItemPos() {
        return d;
    }


    /**
     * Read by the first-layout jump in i(), so set it before that layout to start on a chosen
     * position.
     */
    public void setFirstItemPos(int currentPage) {
        this.d = currentPage;
    }

    public int getRealCurrentItem() {
        CBPageAdapter adapter = (CBPageAdapter) a.getAdapter();
        int realItemCount = adapter.getRealCount();
        // In loop mode this maps positions 0..3n-1 back to 0..n-1.
        return realItemCount == 0 ? 0 : getCurrentItem() % realItemCount;
    }


    public void scrollToPosition(int position) {
        if (a == null) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) a.getLayoutManager();
        // Jumps without animation, using the offset b + c.
        layoutManager.scrollToPositionWithOffset(position, b + c);
        a.post(new Runnable() {
            @Override
            public void run() {
                j();
            }
        });
    }

    public void setCurrentItem(int position) {
        setCurrentItem(position, false);
    }

    public void setCurrentItem(int position, boolean smooth) {
        if (a == null) {
            return;
        }

        // Smooth scrolling animates; otherwise it jumps through k with the same offset.
        if (smooth)
            a.smoothScrollToPosition(position);
        else {
            scrollToPosition(position);
        }
    }


    public void setOnPageChangeListener(OnPageChangeListener pageChangeListener) {
        this.f = pageChangeListener;
    }
}
