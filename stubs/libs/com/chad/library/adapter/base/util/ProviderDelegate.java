// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by Maven Central): only the members this app calls.
package com.chad.library.adapter.base.util;

import android.util.SparseArray;

import com.chad.library.adapter.base.provider.BaseItemProvider;

/** Holds the item providers of a MultipleItemRvAdapter, keyed by the view type each one serves. */
public class ProviderDelegate {

    private final SparseArray<BaseItemProvider> mItemProviders = new SparseArray<>();

    public void registerProvider(BaseItemProvider provider) {
        if (provider == null) throw new IllegalArgumentException("ItemProvider can not be null");
        int viewType = provider.viewType();
        if (mItemProviders.get(viewType) == null) mItemProviders.put(viewType, provider);
    }

    public SparseArray<BaseItemProvider> getItemProviders() {
        return mItemProviders;
    }
}
