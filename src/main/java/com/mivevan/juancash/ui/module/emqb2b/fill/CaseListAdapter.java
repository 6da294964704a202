/*
 * Shows EmqClientShowVo entries as key/value rows, using getShowKey for the key and getValue for
 * the value, with a dashed divider under every row except the last.
 */
package com.mivevan.juancash.ui.module.emqb2b.fill;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivevan.juancash.R;
import com.mivevan.juancash.bean.emqb2b.EmqClientShowVo;

import java.util.ArrayList;

public class CaseListAdapter extends RecyclerView.Adapter<CaseListAdapter.CaseViewHolder> {
    private ArrayList<EmqClientShowVo> items;
    private Context context;

    public CaseListAdapter(@NonNull Context context, ArrayList<EmqClientShowVo> items){
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull CaseViewHolder holder, int position) {
        // Example with three items: only position 2 is last and hides the divider. bind sets the
        // visibility both ways, so a recycled view never keeps a stale divider state.
        boolean isLast = position == items.size() - 1;
        holder.bind(items.get(position),isLast);
    }

    @NonNull
    @Override
    public CaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout attributes on the XML root get no parent
        // to resolve against and are not applied.
        return new CaseViewHolder(LayoutInflater.from(context).inflate(R.layout.emqb2b_case_item_layout,null,false));
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder, which uses items without a check, is
        // never reached in that case.
        return items != null ? items.size() : 0;
    }


    class CaseViewHolder extends RecyclerView.ViewHolder{

        public CaseViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(EmqClientShowVo item,boolean isLast){
            // The views are looked up again on every bind, because the holder stores no
            // references.
            TextView caseKey = itemView.findViewById(R.id.tv_case_key);
            TextView caseValue = itemView.findViewById(R.id.tv_case_value);
            View dashLine = itemView.findViewById(R.id.view_dash_line);
            dashLine.setVisibility(isLast ? View.GONE : View.VISIBLE);
            caseKey.setText(item.getShowKey());
            caseValue.setText(item.getValue());
        }
    }

}
