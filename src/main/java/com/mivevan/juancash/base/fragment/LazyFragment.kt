/*
 * Defers a fragment's first data load until its view exists and it is shown, then calls lazyLoad
 * at most once per instance. Visibility arrives by three paths: setUserVisibleHint for pager
 * pages, onHiddenChanged for show and hide transactions, and onResume or onPause, which dispatch
 * only while userVisibleHint is true. Every path that marks the fragment visible ends in
 * tryLazyLoad, which checks the view, visibility and loaded flags together.
 */
package com.mivevan.juancash.base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class LazyFragment : BaseFragment() {

    /**
     * Fragment当前状态是否可见
     */
    private var isVisible = false

    /**
     * View 是否已创建，执行 onCreateView 时即为true
     */
    private var isViewCreated = false
    /**
     * Never reset, so a later show or a recreated view does not load again.
     */
    private var isDataLoaded = false

    protected fun onHiddenHook() {
    }

    protected fun onUserHidden() {
        onHiddenHook()
    }

    protected abstract fun lazyLoad()

    protected fun onInvisible() {}

    protected fun onVisible() {
        isVisible = true
        tryLazyLoad()
    }

    protected fun onUserShown() {
        tryLazyLoad()
    }

    /**
     * The flag is set before lazyLoad, so a nested call made from inside lazyLoad cannot start a
     * second load.
     */
    open fun tryLazyLoad() {
        if (isViewCreated && isVisible && !isDataLoaded) {
            isDataLoaded = true
            lazyLoad()
        }
    }

    fun dispatchUserVisible(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            onVisible()
        } else {
            onInvisible()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Only marks the view; no load starts here, so the first load waits for the next
        // visibility event such as onResume.
        isViewCreated = true
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
        // userVisibleHint defaults to true outside a pager, so a plain fragment loads on its first
        // onResume once its view exists.
        if (userVisibleHint) {
            dispatchUserVisible(false)
        }
    }

    override fun onResume() {
        super.onResume()
        if (userVisibleHint) {
            dispatchUserVisible(true)
        }
    }

    /**
     * 由隐藏切换为显示时标记为可见，并尝试懒加载。
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            isVisible = true
            tryLazyLoad()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (userVisibleHint) {
            isVisible = true
            onUserShown()
        } else {
            isVisible = false
            onUserHidden()
        }
        // A resumed fragment also dispatches here, so tryLazyLoad can run twice in one call;
        // isDataLoaded stops the second.
        if (isResumed) {
            dispatchUserVisible(isVisibleToUser)
        }
    }
}
