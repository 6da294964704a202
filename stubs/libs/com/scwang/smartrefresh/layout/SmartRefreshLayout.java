// Stand-in for SmartRefreshLayout 1.1.x (not served by Maven Central): only the members this app calls.
// The pull gesture is handed to androidx SwipeRefreshLayout; the served 2.0.5 kernel is built
// against the old support library and cannot be used on this androidx classpath.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps its content: pulling the content down past its top refreshes (the header shows above it
 * while refreshing); scrolling the content to its end loads more (the footer shows below it while
 * loading). The app calls finishRefresh()/finishLoadMore() when its data has arrived.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout, RefreshKernel {

    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private final SwipeRefreshLayout mSwipe;
    private RefreshHeader mRefreshHeader;
    private RefreshFooter mRefreshFooter;
    private View mScrollable;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private RefreshState mState = RefreshState.None;
    private boolean mEnableLoadMore;
    private boolean mManualLoadMore;
    private int[] mPrimaryColors;
    private final int mTriggerDistance;

    private final ViewTreeObserver.OnScrollChangedListener mScrollWatcher = this::checkLoadMore;

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTriggerDistance = (int) (64 * getResources().getDisplayMetrics().density);
        mSwipe = new SwipeRefreshLayout(context);
        mSwipe.setOnRefreshListener(this::startRefresh);
        mSwipe.setOnChildScrollUpCallback((parent, child) -> mScrollable != null && mScrollable.canScrollVertically(-1));
        if (sHeaderCreator != null) mRefreshHeader = sHeaderCreator.createRefreshHeader(context, this);
        if (sFooterCreator != null) mRefreshFooter = sFooterCreator.createRefreshFooter(context, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        List<View> children = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) children.add(getChildAt(i));
        removeAllViews();
        View content = null;
        // Only the first child that is neither header nor footer becomes the content, and any
        // later ones are dropped silently; the library throws when it has more than three
        // children.
        for (View child : children) {
            if (child instanceof RefreshHeader) mRefreshHeader = (RefreshHeader) child;
            else if (child instanceof RefreshFooter) mRefreshFooter = (RefreshFooter) child;
            else if (content == null) content = child;
        }
        if (mRefreshHeader != null) {
            addView(mRefreshHeader.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // The header stays gone until a refresh starts, and while pulling only the
            // SwipeRefreshLayout spinner moves, whereas the library slides the header in with the
            // finger and calls onMoving, which is never called here.
            mRefreshHeader.getView().setVisibility(GONE);
            // Both heights are passed as 0 here, while the library passes the header's measured
            // height and its extra drag height.
            mRefreshHeader.onInitialized(this, 0, 0);
            if (mPrimaryColors != null) mRefreshHeader.setPrimaryColors(mPrimaryColors);
        }
        if (content != null) {
            mSwipe.addView(content, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mScrollable = findScrollable(content);
        }
        addView(mSwipe, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        if (mRefreshFooter != null) {
            addView(mRefreshFooter.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            mRefreshFooter.getView().setVisibility(GONE);
            if (mPrimaryColors != null) mRefreshFooter.setPrimaryColors(mPrimaryColors);
        }
    }

    private static View findScrollable(View view) {
        if (view instanceof RecyclerView || view instanceof AbsListView || view instanceof ScrollView
                || view instanceof NestedScrollView) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollWatcher);
        super.onDetachedFromWindow();
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        mState = state;
        // The header and footer hear only of the refreshing, loading and finished states; the
        // library also reports pull states such as ReleaseToRefresh.
        if (mRefreshHeader != null && (state == RefreshState.Refreshing || state == RefreshState.RefreshFinish
                || old == RefreshState.RefreshFinish)) {
            mRefreshHeader.onStateChanged(this, old, state);
        }
        if (mRefreshFooter != null && (state == RefreshState.Loading || state == RefreshState.LoadFinish
                || old == RefreshState.LoadFinish)) {
            mRefreshFooter.onStateChanged(this, old, state);
        }
    }

    private void startRefresh() {
        if (mState != RefreshState.None) {
            mSwipe.setRefreshing(mState == RefreshState.Refreshing);
            return;
        }
        setState(RefreshState.Refreshing);
        if (mRefreshHeader != null) {
            View header = mRefreshHeader.getView();
            header.setVisibility(VISIBLE);
            mRefreshHeader.onReleased(this, header.getHeight(), 0);
            mRefreshHeader.onStartAnimator(this, header.getHeight(), 0);
        }
        if (mRefreshListener != null) mRefreshListener.onRefresh(this);
    }

    private void checkLoadMore() {
        if (!mEnableLoadMore || mState != RefreshState.None || mLoadMoreListener == null || mScrollable == null) return;
        // Loading starts only when the content is scrolled to its end and can also scroll up, so
        // content that fits the screen never loads more; the library also loads when the content
        // is pulled up.
        if (!mScrollable.isShown() || mScrollable.canScrollVertically(1) || !mScrollable.canScrollVertically(-1)) return;
        setState(RefreshState.Loading);
        if (mRefreshFooter != null) mRefreshFooter.getView().setVisibility(VISIBLE);
        mLoadMoreListener.onLoadMore(this);
    }

    // ---- RefreshLayout ----

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mSwipe.setEnabled(enabled);
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setPrimaryColorsId(int... primaryColorId) {
        int[] colors = new int[primaryColorId.length];
        for (int i = 0; i < colors.length; i++) colors[i] = ContextCompat.getColor(getContext(), primaryColorId[i]);
        mPrimaryColors = colors;
        if (colors.length > 0) mSwipe.setProgressBackgroundColorSchemeColor(colors.length > 1 ? colors[1] : colors[0]);
        if (colors.length > 1) mSwipe.setColorSchemeColors(colors[0]);
        if (mRefreshHeader != null) mRefreshHeader.setPrimaryColors(colors);
        if (mRefreshFooter != null) mRefreshFooter.setPrimaryColors(colors);
        return this;
    }

    /**
     * With the 64 dp base, a rate of 0.5 needs a 128 dp pull; the library applies the rate to how
     * far the content moves instead.
     */
    @Override
    public SmartRefreshLayout setDragRate(float rate) {
        // A lower rate moves the spinner less per finger movement, so a longer pull is needed.
        if (rate > 0) mSwipe.setDistanceToTriggerSync((int) (mTriggerDistance / rate));
        return this;
    }

    /**
     * Here the slingshot is 64 dp times the rate, so 2.5 gives 160 dp; the library takes a
     * multiple of the header height.
     */
    @Override
    public SmartRefreshLayout setHeaderMaxDragRate(float rate) {
        if (rate > 0) mSwipe.setSlingshotDistance((int) (mTriggerDistance * rate));
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        if (!mManualLoadMore) mEnableLoadMore = listener != null;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        mSwipe.setRefreshing(false);
        if (mState != RefreshState.Refreshing) return this;
        int delay = 0;
        if (mRefreshHeader != null) {
            setState(RefreshState.RefreshFinish);
            delay = mRefreshHeader.onFinish(this, true);
        }
        postDelayed(() -> {
            if (mState != RefreshState.RefreshFinish && mState != RefreshState.Refreshing) return;
            if (mRefreshHeader != null) mRefreshHeader.getView().setVisibility(GONE);
            setState(RefreshState.None);
        }, Math.max(delay, 0));
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        if (mState != RefreshState.Loading) return this;
        int delay = 0;
        if (mRefreshFooter != null) {
            setState(RefreshState.LoadFinish);
            delay = mRefreshFooter.onFinish(this, true);
        }
        postDelayed(() -> {
            if (mState != RefreshState.LoadFinish && mState != RefreshState.Loading) return;
            if (mRefreshFooter != null) mRefreshFooter.getView().setVisibility(GONE);
            setState(RefreshState.None);
        }, Math.max(delay, 0));
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (!mSwipe.isEnabled() || mState != RefreshState.None) return false;
        mSwipe.setRefreshing(true);
        startRefresh();
        return true;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    // ---- RefreshKernel ----

    @Override
    public RefreshLayout getRefreshLayout() {
        return this;
    }
}
