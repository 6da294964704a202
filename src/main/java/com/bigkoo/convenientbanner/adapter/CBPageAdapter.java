/*
 * RecyclerView adapter for banner pages. When looping, it presents the data list three times in a
 * row so the helper can keep the user in the middle copy. Every adapter position maps to a data
 * index by taking the position modulo the list size. The view holder and its layout come from the
 * CBViewHolderCreator, and clicks report the data index rather than the adapter position.
 */
package com.bigkoo.convenientbanner.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.List;

public class CBPageAdapter<T> extends RecyclerView.Adapter<Holder> {

    private CBPageAdapterHelper pageAdapterHelper;

    private CBViewHolderCreator holderCreator;

    protected List<T> datas;

    private OnItemClickListener onItemClickListener;

    private boolean canLoop;

    public CBPageAdapter(CBViewHolderCreator holderCreator, List<T> data, boolean loop) {
        this.holderCreator = holderCreator;
        this.datas = data;
        this.canLoop = loop;
        pageAdapterHelper = new CBPageAdapterHelper();
    }

    /**
     * Size of the data list without the looping copies; it throws if datas is null.
     */
    public int getRealCount() {
        return datas.size();
    }

    public boolean isCanLoop() {
        return canLoop;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId = holderCreator.getLayoutId();
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        pageAdapterHelper.onCreateViewHolder(parent, view);
        return holderCreator.createHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        pageAdapterHelper.onBindViewHolder(holder.itemView, position, getItemCount());
        // Example with 4 items and looping: adapter position 9 gives 9 % 4 = 1, the second item.
        int realPosition = position % datas.size();
        holder.updateUI(datas.get(realPosition));
        if (onItemClickListener != null) {
            // The listener is attached only if onItemClickListener is set at bind time, and it captures the data
            // index rather than the adapter position.
            holder.itemView.setOnClickListener(new OnPageClickListener(realPosition));
        }
    }

    public void setCanLoop(boolean loop) {
        this.canLoop = loop;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // An empty list yields 0 items, so onBindViewHolder is never asked to take a modulo by
        // zero.
        if (datas.size() == 0) {
            return 0;
        }
        // With 4 items this gives 12 positions when looping and 4 when not.
        return canLoop ? 3 * datas.size() : datas.size();
    }

    /**
     * Holds the data index captured at bind time and forwards it only while a listener is still
     * set.
     */
    class OnPageClickListener implements View.OnClickListener {
        private int position;

        public OnPageClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position);
            }
        }
    }
}
