/*
 * Lists payment orders in a RecyclerView, one row per order, and opens the trade details screen
 * when a row is tapped. Binding turns the order's amount into a text and colour pair, shows the
 * payment source and the payment time, and attaches the click handler. A null order list counts as
 * empty both in getItemCount and when binding.
 */
package com.mivevan.juancash.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivevan.juancash.R;
import com.mivevan.juancash.bean.order.OrderData;
import com.mivevan.juancash.ui.module.mine.bill.list.BillAmountFormatter;
import com.mivevan.juancash.ui.module.pay.detail.TradeDetailsActivity;
import com.mivevan.juancash.util.DateUtils;
import com.mivevan.juancash.util.txt.StringUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

public class OrderAdapter extends RecyclerView.Adapter{

    private List<OrderData> orders;
    /**
     * Used to inflate rows, to format amounts and sources, and to start the details screen.
     */
    public Context context;

    public OrderAdapter(Context context, List<OrderData> records) {
        this.context = context;
        this.orders = records;
    }

    @Override
    public int getItemCount() {
        if (orders != null) {
            return orders.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ArrayList<Integer> color = new ArrayList<>();
        if(orders == null){
            return;
        }
        final OrderData order = orders.get(position);
        // The formatter returns the display text first and the text colour second, and both are
        // applied to the amount view below.
        Pair<String, Integer> pair = BillAmountFormatter.INSTANCE.formatAmount(context, order.getMoney());
        if(viewHolder instanceof OrderViewHolder){
            OrderViewHolder holder = (OrderViewHolder) viewHolder;
            holder.amountView.setText(pair.getFirst());
            holder.amountView.setTextColor(pair.getSecond());
            //支付的哪个应用
            holder.sourceView.setText(StringUtils.getPaySourceOfType(order,context));
            holder.timeView.setText(DateUtils.getStringToMills(order.getPaymentTime(),null));

        }

        // The handler is set outside the holder type check, so every row opens the details screen,
        // not only OrderViewHolder rows.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order id is parsed to a long only at tap time, so an id that is not a number
                // throws NumberFormatException on the click.
                long orderId = Long.valueOf(order.getOrderId());
                TradeDetailsActivity.Companion.start(context,orderId);
            }
        });

    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflates with the adapter's context rather than the parent's; false leaves attaching the
        // row to the RecyclerView.
        View view =LayoutInflater
                .from(context)
                .inflate(R.layout.listitem_order, viewGroup, false);
        return new OrderViewHolder(view);

    }



    /**
     * Looks up the row's text views once for each inflated row.
     */
    class OrderViewHolder extends RecyclerView.ViewHolder {
        TextView sourceView;
        TextView statusView;
        TextView amountView;
        TextView timeView;
        public OrderViewHolder(View view){
            super(view);

            sourceView = view.findViewById(R.id.tv_order_source);
            statusView = view.findViewById(R.id.tv_order_status);
            amountView = view.findViewById(R.id.tv_amount);
            timeView = view.findViewById(R.id.tv_time);
        }
    }

}
