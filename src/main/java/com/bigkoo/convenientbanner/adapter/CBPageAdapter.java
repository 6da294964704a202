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

/**
 * In loop mode the data is presented three times over, so scrolling can run past either end.
 */
public class CBPageAdapter<T> extends RecyclerView.Adapter<Holder> {

    private CBPageAdapterHelper c;

    private CBViewHolderCreator b;

    protected List<T> a;

    private OnItemClickListener e;

    private boolean d;

    public CBPageAdapter(CBViewHolderCreator holderCreator, List<T> data, boolean loop) {
        this.b = holderCreator;
        this.a = data;
        this.d = loop;
        c = new CBPageAdapterHelper();
    }

    /**
     * The real data count, unlike getItemCount, which triples it when looping.
     */
    public int getRealCount() {
        return a.size();
    }

    public boolean isCanLoop() {
        return d;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId = b.getLayoutId();
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        c.onCreateViewHolder(parent, view);
        return b.createHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        c.onBindViewHolder(holder.itemView, position, getItemCount());
        // Maps the adapter position to a data index. For example, 4 items with loop give 12
        // positions, and position 9 binds item 1.
        int realPosition = position % a.size();
        holder.updateUI(a.get(realPosition));
        if (e != null) {
            // The listener is attached only if e is set at bind time, and it captures the data
            // index rather than the adapter position.
            holder.itemView.setOnClickListener(new a_3(realPosition));
        }
    }

    public void setCanLoop(boolean loop) {
        this.d = loop;
    }

    @Override
    public int getItemCount() {
        // Empty data yields no items, so the modulo in onBindViewHolder never divides by zero.
        if (a.size() == 0) {
            return 0;
        }
        return d ? 3 * a.size() : a.size();
    }

    class a_3 implements View.OnClickListener {
        private int a;

        public a_3(int position) {
            this.a = position;
        }

        @Override
        public void onClick(View v) {
            if (e != null) {
                e.onItemClick(a);
            }
        }
    }
}
