/*
 * Loads data when the fragment resumes. The first onResume calls onFirstResume and then loadData;
 * later resumes reload only when shouldReload returns true. onResumed runs on every resume.
 */
package com.mivevan.juancash.base.fragment;

/**
 * @描述: 懒加载
 */
public abstract class LazyLoadFragment extends BaseFragment {
    private boolean isFirstResume = true;

    public void onFirstResume() {

    }

    protected abstract void loadData();

    public void onResumed() {

    }

    public boolean shouldReload() {
        return false;
    }

    protected final void releaseView() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseView();
        // Because of this reset, a fragment whose view is rebuilt does not count as a first resume
        // again.
        isFirstResume = false;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstResume) {
            onFirstResume();
        }
        if (isFirstResume || shouldReload()) {
            loadData();
        }
        isFirstResume = false;
        onResumed();
    }
}
