package com.bigkoo.convenientbanner.a;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * In loop mode the data is presented three times over, so scrolling can run past either end.
 */
public class a_2<T> extends RecyclerView.Adapter<com.bigkoo.convenientbanner.c.b_2> {

    private b_2 c;

    private com.bigkoo.convenientbanner.c.a_2 b;

    protected List<T> a;

    private com.bigkoo.convenientbanner.d.b_2 e;

    private boolean d;

    public a_2(com.bigkoo.convenientbanner.c.a_2 holderCreator, List<T> data, boolean loop) {
        this.b = holderCreator;
        this.a = data;
        this.d = loop;
        c = new b_2();
    }

    /**
     * The real data count, unlike getItemCount, which triples it when looping.
     */
    public int b() {
        return a.size();
    }

    public boolean c() {
        return d;
    }

    @NonNull
    @Override
    public com.bigkoo.convenientbanner.c.b_2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId = b.a();
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        c.b(parent, view);
        return b.b(view);
    }

    @Override
    public void onBindViewHolder(@NonNull com.bigkoo.convenientbanner.c.b_2 holder, int position) {
        c.a(holder.itemView, position, getItemCount());
        // Maps the adapter position to a data index. For example, 4 items with loop give 12
        // positions, and position 9 binds item 1.
        int realPosition = position % a.size();
        holder.b(a.get(realPosition));
        if (e != null) {
            // The listener is attached only if e is set at bind time, and it captures the data
            // index rather than the adapter position.
            holder.itemView.setOnClickListener(new a_3(realPosition));
        }
    }

    public void f(boolean loop) {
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
                e.a(a);
            }
        }
    }
}
