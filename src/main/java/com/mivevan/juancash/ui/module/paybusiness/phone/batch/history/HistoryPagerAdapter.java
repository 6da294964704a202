package com.mivevan.juancash.ui.module.paybusiness.phone.batch.history;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class HistoryPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public HistoryPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        List<Fragment> list = this.fragments;
        // A null or empty list yields a blank Fragment instead of throwing; with a non-empty list,
        // position must be below its size.
        return (list == null || list.size() <= 0) ? new Fragment() : this.fragments.get(position);
    }

    @Override
    public int getCount() {
        List<Fragment> list = this.fragments;
        if (list != null) {
            return list.size();
        }
        return 0;
    }
}
