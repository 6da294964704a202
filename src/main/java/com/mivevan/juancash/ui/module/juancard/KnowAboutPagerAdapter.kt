/*
 * Serves a fixed list of prebuilt views to a ViewPager, adding and removing the same view objects
 * as pages come and go.
 */
package com.mivevan.juancash.ui.module.juancard

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * Pages of the "know about" guide: one already inflated view per page.
 */
class KnowAboutPagerAdapter(private val context: Context, private val views: List<View>) : PagerAdapter() {

    override fun getCount(): Int = views.size

    /**
     * instantiateItem returns the page view itself as its key, so an identity check is enough.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = views[position]
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // The view stays in the list, so it can be added again when its page comes back.
        container.removeView(obj as View)
    }
}
