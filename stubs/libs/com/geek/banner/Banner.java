// Stand-in for the "geek" Banner library (package com.geek.banner; no artifact found on Maven Central).
// A ViewPager-based banner: pages made by a BannerLoader for each entry, page taps and page changes reported.
// setOnBannerClickListener / setBannerPagerChangedListener are the library's names; the others are chosen here.
package com.geek.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.geek.banner.loader.BannerEntry;
import com.geek.banner.loader.BannerLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    public interface OnBannerClickListener {
        void onBannerClick(int position);
    }

    public interface OnBannerPagerChangedListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    /** Override only what is needed. */
    public abstract static class OnBannerSimplePageChangeListener implements OnBannerPagerChangedListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    private final ViewPager mBannerPager;
    private final List<BannerEntry> mEntries = new ArrayList<>();
    @SuppressWarnings("rawtypes")
    private BannerLoader mLoader;
    private OnBannerClickListener mClickListener;
    private OnBannerPagerChangedListener mPagerChangedListener;

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBannerPager = new ViewPager(context);
        mBannerPager.setId(View.generateViewId());
        addView(mBannerPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mBannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mPagerChangedListener != null) {
                    mPagerChangedListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (mPagerChangedListener != null) {
                    mPagerChangedListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mPagerChangedListener != null) {
                    mPagerChangedListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public ViewPager getBannerPager() {
        return mBannerPager;
    }

    @SuppressWarnings("rawtypes")
    public void setBannerLoader(BannerLoader loader) {
        mLoader = loader;
    }

    /** Shows one page per entry, made by the loader. */
    public void setBannerData(List<? extends BannerEntry> entries) {
        mEntries.clear();
        if (entries != null) {
            mEntries.addAll(entries);
        }
        mBannerPager.setAdapter(new EntryAdapter());
    }

    public void setCurrentItem(int position, boolean smoothScroll) {
        mBannerPager.setCurrentItem(position, smoothScroll);
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        mClickListener = listener;
    }

    public void setBannerPagerChangedListener(OnBannerPagerChangedListener listener) {
        mPagerChangedListener = listener;
    }

    private class EntryAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mLoader == null ? 0 : mEntries.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            View view = mLoader.createView(container.getContext(), position);
            mLoader.loadView(container.getContext(), mEntries.get(position), position, view);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.onBannerClick(position);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
