/*
 * Hosts a two page ViewPager with the debit card list at index 0 and the credit card list at index
 * 1, using the title bar's tab layout as its page switcher. onInit sets the layout and wires the
 * tab and page listeners, then builds both fragments and the adapter. The two listeners mirror
 * each other, so picking a tab moves the pager and a swipe moves the selected tab.
 */
package com.mivevan.juancash.ui.module.mine.bankcard

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.listener.OnTabSelectListener
import com.mivevan.juancash.R
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.mine.credit.CreditCardListFragment
import kotlinx.android.synthetic.main.activity_my_card.*

/**
 * 信用卡 & 储蓄卡 ViewPager容器
 *
 */
class MyCardActivity : RequestActivity() {

    // The order of this list fixes the page positions and must match the tab titles given in
    // initView and getPageTitle.
    private lateinit var fragments: ArrayList<Fragment>
    lateinit var debitCardFragment: BankCardListFragment
    lateinit var credidCardFragment: CreditCardListFragment

    companion object {}

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_my_card)
        initView()
        setupViewPager()
    }

    private fun setupViewPager() {
        fragments = ArrayList()
        debitCardFragment = BankCardListFragment.newInstance(true)
        credidCardFragment = CreditCardListFragment.newInstance(true)
        fragments.add(debitCardFragment)
        fragments.add(credidCardFragment)
        viewpager.adapter = CardPagerAdapter(supportFragmentManager, fragments)
    }

    private fun initView() {
        title_bar.setBackListener { finish() }
        // Tab 0 is debit and tab 1 is credit, the same order in which the fragments are added in
        // setupViewPager.
        title_bar.setInitChooseTitle(getString(R.string.debit_card), getString(R.string.credit_card))
        title_bar.commonTabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                viewpager.currentItem = position
            }

            override fun onTabReselect(position: Int) {
            }
        })
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Keeps the tab in step when the page changes by a swipe rather than by a tab tap.
                title_bar.commonTabLayout.currentTab = position
            }
        })
    }

    inner class CardPagerAdapter(
        fm: FragmentManager,
        list: ArrayList<Fragment>
    ) : FragmentPagerAdapter(fm) {

        private val fragments: List<Fragment> = list

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            // Any position other than 0 is titled as credit, which holds only while the list has
            // exactly these two fragments.
            return if (position == 0) getString(R.string.debit_card) else getString(R.string.credit_card)
        }
    }
}
