/*
 * Shows a three-page introduction in a ViewPager with a circle indicator and one button that steps
 * through it. Both the button's label and its action depend on the current page index. On pages 0
 * and 1 it shows next and moves forward one page, and on page 2 it shows done and closes the
 * activity.
 */
package com.mivevan.juancash.ui.module.juancard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.mivevan.juancash.R
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.view.TitleBar
import kotlinx.android.synthetic.main.activity_juancard_know_about.*
import me.relex.circleindicator.CircleIndicator

/**
 * juancard 说明页面
 */
class JuanCardKnowAboutActivity : RequestActivity() {

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_juancard_know_about)
        setupPages()
    }

    /**
     *   初始化view
     */
    private fun setupPages() {
        findViewById<TitleBar>(R.id.title_bar).setBackListener({ finish() })
        // Pages are inflated without a parent and given to the adapter in the order they are
        // added.
        val page1 = LayoutInflater.from(this).inflate(R.layout.view_pager_juancard_know_about_page1, null)
        val page2 = LayoutInflater.from(this).inflate(R.layout.view_pager_juancard_know_about_page2, null)
        val page3 = LayoutInflater.from(this).inflate(R.layout.view_pager_juancard_know_about_page3, null)
        val views = ArrayList<View>()
        views.add(page1)
        views.add(page2)
        views.add(page3)
        viewpager.setAdapter(KnowAboutPagerAdapter(this,views))
        findViewById<CircleIndicator>(R.id.indicator).setViewPager(viewpager)
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(i: Int, v: Float, i1: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Index 2 is the last of the three pages; the label changes only on selection, so
                // before any page change the button keeps its text from the layout.
                if (position == 2) {
                    button_confirm.setText(getString(R.string.action_done))
                } else {
                    button_confirm.setText(getString(R.string.action_next))
                }

            }

            override fun onPageScrollStateChanged(i: Int) {

            }
        })
        button_confirm.setOnClickListener(View.OnClickListener {
            // For example, on page 1 a tap moves to page 2, which fires onPageSelected and
            // relabels the button to done.
            if (viewpager.getCurrentItem() === 0 || viewpager.getCurrentItem() === 1) {
                viewpager.setCurrentItem(viewpager.getCurrentItem() + 1)
            } else {
                finish()
            }
        })
    }

}
