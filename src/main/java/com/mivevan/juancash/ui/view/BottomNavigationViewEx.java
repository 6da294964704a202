/*
 * Links a bottom navigation bar and a ViewPager in both directions by position: an item tap moves
 * the pager to that item's index, and a page change selects the item at that index. Both paths
 * pass through one internal item-selected listener, which first asks the listener stored by
 * setOnNavigationItemSelectedListener. The syncingFromPager flag stops a selection made by the
 * pager from moving the pager again. Item taps move no page until setupWithViewPager has been
 * called.
 */
package com.mivevan.juancash.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * BottomNavigationView that can be tied to a ViewPager: selecting an item shows its page (item
 * index = page index) and turning a page selects its item. The item-selected listener set on it
 * still runs first and decides whether the selection happens.
 */
public class BottomNavigationViewEx extends BottomNavigationView {
    private OnNavigationItemSelectedListener userListener;
    private ViewPager viewPager;
    private boolean smoothScroll;
    private boolean syncingFromPager;

    public BottomNavigationViewEx(Context context) {
        super(context);
        installListener();
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        installListener();
    }

    /**
     * Installed from both constructors; because setOnNavigationItemSelectedListener below only
     * stores the listener, this internal one stays in place.
     */
    private void installListener() {
        super.setOnItemSelectedListener(this::onItemSelected);
    }

    @Override
    public void setOnNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        userListener = listener;
    }

    private boolean onItemSelected(MenuItem item) {
        // With no stored listener every selection is accepted; a false return cancels the
        // selection and leaves the pager alone.
        boolean selected = userListener == null || userListener.onNavigationItemSelected(item);
        if (selected && viewPager != null && !syncingFromPager) {
            // Items are compared by reference, so an item not found in this menu gives -1 and the
            // pager is not moved.
            int index = indexOf(item);
            if (index >= 0) {
                viewPager.setCurrentItem(index, smoothScroll);
            }
        }
        return selected;
    }

    private int indexOf(MenuItem item) {
        Menu menu = getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i) == item) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Turns the items' shift animation on or off.
     */
    public void enableAnimation(boolean enable) {
        setItemHorizontalTranslationEnabled(enable);
    }

    public void setupWithViewPager(ViewPager viewPager, boolean smoothScroll) {
        this.viewPager = viewPager;
        this.smoothScroll = smoothScroll;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Menu menu = getMenu();
                // Skips positions beyond the menu, and pages whose item is already selected, so no
                // needless selection callback runs.
                if (position < menu.size() && getSelectedItemId() != menu.getItem(position).getItemId()) {
                    syncingFromPager = true;
                    setSelectedItemId(menu.getItem(position).getItemId());
                    syncingFromPager = false;
                }
            }
        });
    }
}
