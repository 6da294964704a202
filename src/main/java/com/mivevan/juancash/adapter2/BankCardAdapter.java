/*
 * Shows a list of bank cards in a RecyclerView, one row per card, each built from the same row
 * layout. onCreateViewHolder inflates the row and the holder looks up its views once, then
 * onBindViewHolder fills in the card number and the bank name from the card at that position. The
 * list given to the constructor is held rather than copied, so changes to it show only after the
 * caller notifies the adapter. A click listener has to be set before rows are bound, because
 * binding attaches a click handler only when one is present.
 */
package com.mivevan.juancash.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivevan.juancash.R;
import com.mivevan.juancash.bean.card.BankCard;
import com.mivevan.juancash.ui.view.text.BankCardTextView;

import java.util.ArrayList;

public class BankCardAdapter extends RecyclerView.Adapter{

    /**
     * Backing list whose size is the row count, so it must not be null.
     */
    private ArrayList<BankCard> cards;
    private Context context;
    private BankCardAdapter.OnItemClickListener listener;

    public BankCardAdapter(ArrayList<BankCard> cards, Context context) {
        this.cards = cards;
        this.context = context;
    }

    /**
     * Rows bound before this call keep no click handler until they are bound again.
     */
    public void setOnItemClickListener(BankCardAdapter.OnItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        BankCard cardBean = cards.get(position);
        String cardNum = cardBean.getCardNumber();
        BankCardViewHolder holder = (BankCardViewHolder) viewHolder;
        //卡号
        if (holder.cardNumberView != null) {
            holder.cardNumberView.setCardText(cardNum);
        }
        //银行名称
        holder.bankNameView.setText(cardBean.getBankName());
        if (listener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing false gives the row the parent's layout params without attaching it, since the
        // RecyclerView attaches rows itself.
        View view =LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.listitem_bankcard, viewGroup, false);
        return new BankCardAdapter.BankCardViewHolder(view);

    }



    public interface OnItemClickListener {
        void onItemClick(int position);
    }


    public class BankCardViewHolder extends RecyclerView.ViewHolder {
        View container;
        TextView bankNameView;
        BankCardTextView cardNumberView;
        public BankCardViewHolder(View view){
            super(view);
            container = view.findViewById(R.id.cardview_card);
            bankNameView = view.findViewById(R.id.tv_bank_name);
            cardNumberView = view.findViewById(R.id.cardview_card);
        }
    }



}
