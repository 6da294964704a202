// Stand-in for ConvenientBanner 2.1.x (com.bigkoo:convenientbanner), which Maven Central does not serve;
// a looping page banner: pages from a holder creator, dot indicator, auto turning.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.adapter.CBPageAdapter;
import com.bigkoo.convenientbanner.helper.CBLoopScaleHelper;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;
import com.bigkoo.convenientbanner.view.CBLoopViewPager;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner extends RelativeLayout {
    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    private static final long DEFAULT_TURNING_TIME = 5000;

    private final CBLoopViewPager viewPager;
    private final LinearLayout loPageTurningPoint;
    private final CBLoopScaleHelper cbLoopScaleHelper = new CBLoopScaleHelper();
    private final ArrayList<ImageView> mPointViews = new ArrayList<>();
    private CBPageAdapter<Object> pageAdapter;
    private List<?> mDatas;
    private int[] pageIndicatorId;
    private boolean attached;
    private boolean turning;
    private boolean canTurn;
    private long autoTurningTime = DEFAULT_TURNING_TIME;

    private final Runnable adSwitchTask = new Runnable() {
        @Override
        public void run() {
            if (turning && pageAdapter != null && pageAdapter.getItemCount() > 1) {
                cbLoopScaleHelper.setCurrentItem(cbLoopScaleHelper.getCurrentItem() + 1, true);
                postDelayed(this, autoTurningTime);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    /**
     * The layout attributes go only to RelativeLayout, so a canLoop attribute set in XML has no
     * effect here, unlike the library, which reads it in its constructor.
     */
    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new CBLoopViewPager(context);
        viewPager.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loPageTurningPoint = new LinearLayout(context);
        loPageTurningPoint.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(loPageTurningPoint, lp);
        cbLoopScaleHelper.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onPageSelected(int index) {
                selectPoint(index);
            }
        });
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** The pages loop when there are two or more (see setCanLoop). */
    @SuppressWarnings("unchecked")
    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<?> datas) {
        mDatas = datas;
        boolean canLoop = datas.size() > 1;
        pageAdapter = new CBPageAdapter<>(holderCreator, (List<Object>) datas, canLoop);
        viewPager.setAdapter(pageAdapter);
        cbLoopScaleHelper.setFirstItemPos(canLoop ? datas.size() : 0);
        if (!attached) {
            attached = true;
            cbLoopScaleHelper.attachToRecyclerView(viewPager);
        } else {
            cbLoopScaleHelper.scrollToPosition(cbLoopScaleHelper.getFirstItemPos());
        }
        if (pageIndicatorId != null) {
            setPageIndicator(pageIndicatorId);
        }
        return this;
    }

    public ConvenientBanner setCanLoop(boolean canLoop) {
        if (pageAdapter != null) {
            pageAdapter.setCanLoop(canLoop);
            pageAdapter.notifyDataSetChanged();
            cbLoopScaleHelper.setFirstItemPos(canLoop ? mDatas.size() : 0);
            cbLoopScaleHelper.scrollToPosition(cbLoopScaleHelper.getFirstItemPos());
        }
        return this;
    }

    /** Two drawables: the dot of a page that is not shown, and of the page shown. */
    public ConvenientBanner setPageIndicator(int[] pageIndicatorId) {
        this.pageIndicatorId = pageIndicatorId;
        loPageTurningPoint.removeAllViews();
        mPointViews.clear();
        if (mDatas == null) {
            return this;
        }
        for (int i = 0; i < mDatas.size(); i++) {
            ImageView point = new ImageView(getContext());
            point.setPadding(dp(4), 0, dp(4), 0);
            point.setImageResource(pageIndicatorId[0]);
            mPointViews.add(point);
            loPageTurningPoint.addView(point);
        }
        selectPoint(cbLoopScaleHelper.getFirstItemPos() % Math.max(1, mDatas.size()));
        return this;
    }

    private void selectPoint(int index) {
        if (pageIndicatorId == null) {
            return;
        }
        for (int i = 0; i < mPointViews.size(); i++) {
            mPointViews.get(i).setImageResource(pageIndicatorId[i == index ? 1 : 0]);
        }
    }

    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams lp = (LayoutParams) loPageTurningPoint.getLayoutParams();
        lp.addRule(ALIGN_PARENT_LEFT, align == PageIndicatorAlign.ALIGN_PARENT_LEFT ? TRUE : 0);
        lp.addRule(ALIGN_PARENT_RIGHT, align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? TRUE : 0);
        lp.addRule(CENTER_HORIZONTAL, align == PageIndicatorAlign.CENTER_HORIZONTAL ? TRUE : 0);
        loPageTurningPoint.setLayoutParams(lp);
        return this;
    }

    public ConvenientBanner startTurning() {
        return startTurning(autoTurningTime);
    }

    public ConvenientBanner startTurning(long autoTurningTime) {
        if (turning) {
            stopTurning();
        }
        canTurn = true;
        turning = true;
        this.autoTurningTime = autoTurningTime;
        postDelayed(adSwitchTask, autoTurningTime);
        return this;
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(adSwitchTask);
    }

    /** A finger on the banner pauses the turning; lifting it resumes. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_OUTSIDE) {
            if (canTurn) {
                startTurning(autoTurningTime);
            }
        } else if (action == MotionEvent.ACTION_DOWN) {
            if (canTurn) {
                stopTurning();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
