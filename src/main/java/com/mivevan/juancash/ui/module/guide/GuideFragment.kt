/*
 * Shows one onboarding page inside GuideActivity. Its layout is chosen by an index stored in its
 * arguments. initComponents has to set the index before getLayoutId runs; otherwise index is still
 * 0 and page 0's layout is used. loadData reports the index back to the host to update the dots.
 * Only index 3 wires the start button, and short screens get smaller margins.
 */
package com.mivevan.juancash.ui.module.guide

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.mivevan.juancash.R
import com.mivevan.juancash.base.fragment.LazyLoadFragment

class GuideFragment : LazyLoadFragment() {
    /**
     * Defaults to 0, so a fragment created without arguments shows the first page.
     */
    private var index: Int = 0

    override fun loadData() {
        (activity as GuideActivity).updateIndicator(index)
    }

    override fun shouldReload(): Boolean {
        return true
    }

    fun setIndex(index: Int) {
        this.index = index
    }

    override fun initComponents() {
        super.initComponents()
        // When arguments are null, index keeps its current value.
        arguments?.apply {
            setIndex(getInt(indexKey))
        }
    }

    override fun getLayoutId(): Int {
        // Any index outside 1..3, for example -1 or 7, falls through to the item0 layout.
        return when (index) {
            1 -> {
                R.layout.fragment_guide_item1
            }
            2 -> {
                R.layout.fragment_guide_item2
            }
            3 -> {
                R.layout.fragment_guide_item3
            }
            else -> {
                R.layout.fragment_guide_item0
            }
        }
    }

    override fun initData() {
        if (index == 3) {
            // Only the item3 layout is searched for btn_start, so that layout must contain it.
            requireView().findViewById<Button>(R.id.btn_start).setOnClickListener {
                (activity as GuideActivity).startExperience()
            }
        }
        // When ScreenUtils.getScreenHeight() is under 2100, every page layout must contain iv_new_guide and tv_desc as
        // RelativeLayout children, or the lookup or the cast fails.
        if (ScreenUtils.getScreenHeight() < 2100) {
            val imageParams: RelativeLayout.LayoutParams =
                requireView().findViewById<ImageView>(R.id.iv_new_guide).layoutParams as RelativeLayout.LayoutParams
            // The top margin is 80dp converted to pixels, which is 240px at a density of 3.
            imageParams.setMargins(0, ConvertUtils.dp2px(80F), 0, 0)
            // Assigning layoutParams back requests a new layout pass so the changed margins take
            // effect.
            requireView().findViewById<ImageView>(R.id.iv_new_guide).layoutParams = imageParams

              val txtParams: RelativeLayout.LayoutParams =
                requireView().findViewById<TextView>(R.id.tv_desc).layoutParams as RelativeLayout.LayoutParams
            // The side margins of 40 are raw pixels while the top margin is converted from dp. At
            // a density of 3 this gives a 120px top margin and 40px sides.
            txtParams.setMargins(40, ConvertUtils.dp2px(40F), 40, 0)
            requireView().findViewById<TextView>(R.id.tv_desc).layoutParams = txtParams

        }
    }

    companion object {
        private val indexKey = "KEY_INDEX"

        fun getKey(): String {
            return indexKey
        }

        fun newInstance(index: Int): GuideFragment {
            val args = Bundle()
            val frag = GuideFragment()
            // The same Bundle object is attached before putInt, so the index written afterwards is
            // still visible through arguments.
            frag.arguments = args
            args.putInt(GuideFragment.getKey(), index)
            return frag

        }
    }
}
