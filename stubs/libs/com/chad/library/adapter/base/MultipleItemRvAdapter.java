// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by Maven Central): only the members this app calls.
package com.chad.library.adapter.base;

import android.view.ViewGroup;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.util.ProviderDelegate;

import java.util.List;

/**
 * An adapter whose rows come in several kinds: {@link #getViewType} names the kind of an item and
 * the provider registered for that kind gives its layout and binds it. Subclasses call
 * {@link #finishInitialize()} from their constructor, which calls {@link #registerItemProvider()}.
 */
public abstract class MultipleItemRvAdapter<T, V extends BaseViewHolder> extends BaseQuickAdapter<T, V> {

    protected ProviderDelegate mProviderDelegate;

    public MultipleItemRvAdapter(List<T> data) {
        super(data);
    }

    public void finishInitialize() {
        mProviderDelegate = new ProviderDelegate();
        registerItemProvider();
    }

    protected abstract int getViewType(T t);

    public abstract void registerItemProvider();

    @Override
    protected int getDefItemViewType(int position) {
        T item = getItem(position);
        return item == null ? 0 : getViewType(item);
    }

    @Override
    protected V onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, provider(viewType).layout());
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void convert(final V helper, final T item) {
        final BaseItemProvider<T, V> provider = (BaseItemProvider<T, V>) provider(helper.getItemViewType());
        provider.mContext = helper.itemView.getContext();
        provider.mData = mData;
        provider.convert(helper, item, helper.getAdapterPosition());
    }

    private BaseItemProvider provider(int viewType) {
        BaseItemProvider p = mProviderDelegate.getItemProviders().get(viewType);
        if (p == null) throw new IllegalStateException("no item provider registered for view type " + viewType);
        return p;
    }
}
