/*
 * Hosts a ViewPager of card-list fragments under a title bar with a tab strip, and keeps tab and
 * page in step in both directions. Selecting a tab moves the pager, and settling on a page moves
 * the tab. onInit wires the listeners in initView before initFragments sets the adapter. Only one
 * BankCardListFragment is added, so the pager has a single page even though the title bar is given
 * two titles.
 */
package com.mivevan.juancash.ui.module.mine.bankcard

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.listener.OnTabSelectListener
import com.mivevan.juancash.R
import com.mivevan.juancash.ui.base.activity.RequestActivity
import kotlinx.android.synthetic.main.activity_card.*

class CardActivity : RequestActivity() {

    private lateinit var fragments: ArrayList<Fragment>
    // Public and lateinit: reading it before initFragments has run in onInit throws
    // UninitializedPropertyAccessException.
    lateinit var debitCardFragment: BankCardListFragment


    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_card)

        initView()
        initFragments()
    }

    private fun initFragments() {
        fragments = ArrayList()
        debitCardFragment = BankCardListFragment.newInstance(true)

        fragments.add(debitCardFragment)

        val adapter = FragmentAdapter(supportFragmentManager, fragments)
        viewpager.adapter = adapter
        // Keeps one page on each side of the current page alive when swiping.
        viewpager.offscreenPageLimit = 1
    }

    private fun onBackClick(v: View) {
        finish()
    }

    private fun initView() {
        title_bar.setBackListener { v -> onBackClick(v) }
        title_bar.setInitChooseTitle(getString(R.string.debitcard), getString(R.string.liantele))
        title_bar.commonTabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // ViewPager clamps the item to its page count, so the tab is synced back from the
                // pager. For example, tapping tab 1 with one page leaves the pager at 0, and the
                // tab resets to 0.
                viewpager.currentItem = position
                title_bar.commonTabLayout.currentTab = viewpager.currentItem
            }

            override fun onTabReselect(position: Int) {

            }
        })
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Moves the tab when the user swipes to a page, the reverse of onTabSelect.
                title_bar.commonTabLayout.currentTab = position
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    // An inner class, so getPageTitle can call the activity's getString.
    inner class FragmentAdapter(fm: FragmentManager, list: ArrayList<Fragment>) : FragmentPagerAdapter(fm) {

        private val fragmentList: List<Fragment> = list

        override fun getItem(position: Int): Fragment {
            return fragmentList[position]
        }

        override fun getCount(): Int {
            return fragmentList.size
        }

        override fun getPageTitle(position: Int): CharSequence? {

            // Every position other than 0 gets the second title.
            return if (position == 0) getString(R.string.debitcard) else getString(R.string.liantele)
        }
    }

    companion object {

    }
}
