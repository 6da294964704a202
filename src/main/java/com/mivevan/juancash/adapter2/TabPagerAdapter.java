/*
 * Supplies the four pages of the main tabbed screen: the home, web, contact list and mine
 * fragments. The constructor reads the titles from string resources, and their count sets the page
 * count. getItem maps a position to a new fragment, and any position other than 1, 2 or 3 gets the
 * home fragment.
 */
package com.mivevan.juancash.adapter2;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mivevan.juancash.R;
import com.mivevan.juancash.ui.module.contact.ContactListFragment2;
import com.mivevan.juancash.ui.module.home.HomeFragment;
import com.mivevan.juancash.ui.module.mine.MineFragment;
import com.mivevan.juancash.ui.module.web.view.LoadingWebActivityH5Fragment;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private String[] titles;

    public TabPagerAdapter(FragmentManager fm, Context context) {
        // Off-screen fragments are capped at the started state; only the fragment being shown is
        // resumed.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        titles = new String[]{context.getString(R.string.home),
                context.getString(R.string.mail),
                context.getString(R.string.message),
                context.getString(R.string.mine)};
    }

    @Override
    public Fragment getItem(int position) {
        // Each branch builds a new instance; the pager calls this only when it holds no fragment
        // yet for that position's id.
        if (position==1){
            return new LoadingWebActivityH5Fragment();
        }else if (position==2){
            ContactListFragment2.Companion companion = ContactListFragment2.Companion;
            return companion.newInstance(companion.getFromFull());
        }else if (position==3){
            return MineFragment.Companion.newInstance();
        }
        return HomeFragment.newInstance("home");
    }

    @Override
    public long getItemId(int position) {
        // Item ids are the hash of each title, so two tabs with the same title text would share an
        // id.
        return titles[position].hashCode();
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
