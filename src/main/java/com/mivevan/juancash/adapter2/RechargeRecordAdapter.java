/*
 * Lists recharge records grouped by day, with one RecyclerView row per day that holds a view for
 * each record of that day. Each bind clears the row's container and builds a new record view for
 * every order of the day, filling in the amount, and the time and card id when present. The
 * divider line is hidden only under the last record of the last day, so the list ends without a
 * trailing line.
 */
package com.mivevan.juancash.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.mivevan.juancash.R;
import com.mivevan.juancash.bean.RechargeDayBean;
import com.mivevan.juancash.bean.order.OrderData;
import com.mivevan.juancash.ui.view.RechargeRecordItemView;
import com.mivevan.juancash.util.DateUtils;

import java.util.List;

public class RechargeRecordAdapter extends RecyclerView.Adapter{

    private List<RechargeDayBean> records;
    public Context context;

    public RechargeRecordAdapter(Context context, List<RechargeDayBean> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getItemCount() {
        if (records != null) {
            return records.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        RechargeDayBean recordsDayBean = records.get(position);
        int size = recordsDayBean.getList().size();
        LinearLayout layout = viewHolder.itemView.findViewById(R.id.ll_item_recharge_root);
        // Rows are recycled, so the container is emptied first; without this, records from a day
        // bound earlier would stay in the row.
        layout.removeAllViewsInLayout();
        for (int i=0;i<size;i++){
            RechargeRecordItemView view = new RechargeRecordItemView(context);
            OrderData order = recordsDayBean.getList().get(i);
            // The amount is the currency symbol string, a space, then the raw money value, with no
            // further formatting.
            view.setAmount(context.getString(R.string.rp_symbol)+" "+order.getMoney());
            if (!TextUtils.isEmpty(order.getPaymentTime())){
                view.setTime(DateUtils.getStringToMills(order.getPaymentTime(), "yyyy-MM-dd HH:mm"));
            }
            // The card id is shown only when the supplement map exists and its "cardId" entry is
            // non-null with non-empty text.
            if (order.getSupplement()!=null&&order.getSupplement().get("cardId")!=null&&
                    !TextUtils.isEmpty(order.getSupplement().get("cardId").toString())){
                view.setNumber(order.getSupplement().get("cardId").toString());
            }
            // For example, with 3 days and 2 records on the last day, only day position 2, record
            // index 1 hides its line.
            if (position == records.size()-1&&i ==size-1){
                view.hideLine(true);
            }else {
                view.hideLine(false);
            }
            layout.addView(view);
        }
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with no parent, so the row gets no layout params from the RecyclerView.
        View view =View
                .inflate(viewGroup.getContext(), R.layout.listitem_recharge_record, null);
        return new RechargeDayViewHolder(view);

    }



    class RechargeDayViewHolder extends RecyclerView.ViewHolder {
        public RechargeDayViewHolder(View view){
            super(view);
        }
    }

}
