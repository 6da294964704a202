/*
 * Keeps a RecyclerView adapter and an optional backing list in step for adding, removing,
 * refreshing and load-more. Each method first checks whether the adapter is a BaseQuickAdapter. If
 * so, it works through that adapter's own data calls; otherwise it edits the caller's list and
 * sends a plain notify. The loadType value shared by updateData and finishLoading picks the path:
 * 1 means a refresh that replaces content, and any other value means a page appended to it.
 */
package com.mivevan.juancash.adapter

import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout

//业务图层 list 适配器相关操作
object ListAdapterHelper {
    //添加一个数据
    fun <T> addItem(
        item: T,
        mAdapter: RecyclerView.Adapter<BaseViewHolder>,
        list: MutableList<T>?
    ) {
        // On this branch the adapter owns its data, so the list argument is neither read nor
        // changed.
        if (mAdapter is BaseQuickAdapter<*, *>) {
            val newList = (mAdapter as BaseQuickAdapter<T, *>).data
            // A null or empty adapter list is replaced through setNewData with a new one-item
            // list, instead of appending through addData.
            if (newList.isNullOrEmpty()) {
                (mAdapter as BaseQuickAdapter<T, *>).setNewData(mutableListOf(item))
            } else {
                try {
                    (mAdapter as BaseQuickAdapter<T, *>).addData(item)
                } catch (e: Exception) {
                    Log.e("ListAdapterHelper", "addItem failed", e)
                }
            }
        } else {
            // Plain adapters are assumed to read from the caller's list; when list is null nothing
            // is added, but the full notify still runs.
            list?.add(item)
            mAdapter.notifyDataSetChanged()
        }
    }

    //删除某个数据
    fun <T> removeItem(index: Int, mAdapter: RecyclerView.Adapter<BaseViewHolder>) {
        if (mAdapter is BaseQuickAdapter<*, *>) {
            try {
                (mAdapter as BaseQuickAdapter<T, *>).remove(index)
            } catch (e: Exception) {
            }
        } else {
            // This only notifies the removal, so the item must already be gone from the adapter's
            // backing data before this call.
            mAdapter.notifyItemRemoved(index)
        }
    }

    //通知适配器改变
    fun <T> updateData(
        data: List<T>?, loadType: Int, mAdapter: RecyclerView.Adapter<BaseViewHolder>, list: MutableList<T>? = null
    ) {
        // Example: loadType 1 with 5 items replaces the contents with those 5 items, while
        // loadType 2 appends the same 5 after the existing items.
        if (loadType == 1) {
            if (mAdapter is BaseQuickAdapter<*, *>) {
                if (data != null && data.isNotEmpty()) {
                    //如果list 和 adapter 均存在, list 也维护一份
                    list?.clear()
                    list?.addAll(data)
                }
                (mAdapter as BaseQuickAdapter<T, *>).setNewData(data)
                return
            } else {
                // On a refresh with null or empty data, a plain adapter's list keeps its old
                // content and no notify is sent, while the BaseQuickAdapter branch above still
                // calls setNewData(data).
                if (data == null || data.isEmpty()) return
                list?.clear()
                list?.addAll(data)
            }
        } else {
            // For load-more, the caller's list is appended to on both adapter types; the
            // BaseQuickAdapter then also gets addData with the same items.
            data?.let {
                if (it.isNotEmpty()) {
                    list?.addAll(it)
                }
            }
            if (mAdapter is BaseQuickAdapter<*, *>) {
                data?.let {
                    if (it.isNotEmpty()) {
                        (mAdapter as BaseQuickAdapter<T, *>).addData(it)
                    }
                }
                return
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    //停止刷新或加载更多
    fun finishLoading(refreshLayout: SmartRefreshLayout?, loadType: Int) {
        // Same loadType rule as updateData: 1 calls finishRefresh(), anything else calls finishLoadMore().
        if (loadType == 1) {
            refreshLayout?.finishRefresh()
        } else {
            refreshLayout?.finishLoadMore()
        }
    }
}
