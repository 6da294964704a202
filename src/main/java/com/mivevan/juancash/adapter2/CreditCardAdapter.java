/*
 * Shows credit cards in a RecyclerView and mixes card rows with an add-card row, chosen by each
 * item's own view type. getItemViewType returns the card's type, onCreateViewHolder inflates the
 * card layout for type 0 and the add-card layout for any other type, and onBindViewHolder branches
 * on the holder class to match. Card rows show their number on one of three background shapes,
 * which cycle by position. The add-card row starts the add-card screen from the held fragment with
 * the list fragment's request code, so the result comes back to that fragment.
 */
package com.mivevan.juancash.adapter2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mivevan.juancash.R;
import com.mivevan.juancash.bean.card.creditcard.CreditCard;
import com.mivevan.juancash.ui.module.mine.credit.AddCreditCardActivity;
import com.mivevan.juancash.ui.module.mine.credit.CreditCardListFragment;
import com.mivevan.juancash.ui.view.text.BankCardTextView;

import java.util.ArrayList;

public class CreditCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Backing list, held rather than copied; each entry also supplies the view type of its row.
     */
    private ArrayList<CreditCard> cards;
    private CreditCardAdapter.CreditCardItemClickListener listener;
    /**
     * Used both for string lookups and as the fragment that launches the add-card screen.
     */
    private Fragment fragment;

    public CreditCardAdapter(ArrayList<CreditCard> cards, Fragment fragment) {
        this.cards = cards;
        this.fragment = fragment;
    }

    public void setOnItemClickListener(CreditCardAdapter.CreditCardItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list the default type is returned, which is 0 and so maps to a card row.
        if (cards!=null&&cards.size()>0){
            return cards.get(position).getViewType();
        }
        return super.getItemViewType(position);
}

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The holder class mirrors the type chosen in onCreateViewHolder, so any holder that is
        // not a card row is treated as the add-card row.
        if (viewHolder instanceof CreditCardAdapter.CreditCardViewHolder){
            CreditCardViewHolder holder = (CreditCardAdapter.CreditCardViewHolder) viewHolder;
            CreditCard card = cards.get(position);
            if (holder.cardView!=null){
                holder.cardView.setCardText(card.getRealNum());
            }
            if (holder.backgroundView!=null){
                // Backgrounds cycle green, purple, yellow by position: position 4 leaves remainder
                // 1 and gets purple, and position 5 leaves 2 and gets yellow. The variable named
                // color holds a drawable resource id, not a colour value.
                int remainder = position%3;
                int color = 0;
                if (remainder == 0){
                    color = R.drawable.shape_creditcard_bg_green;
                }else if (remainder == 1){
                    color = R.drawable.shape_creditcard_bg_purple;
                }else {
                    color = R.drawable.shape_creditcard_bg_yellow;
                }
                holder.backgroundView.setBackgroundResource(color);
            }
            // No click handler is attached when no listener has been set at bind time.
            if (listener!=null){
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onItemClick(position);
                    }
                });
            }
        }else {
            AddCardViewHolder holder = (AddCardViewHolder) viewHolder;
            holder.bind();
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Type 0 is the only card-row type, so every other value, including an unknown one, gets
        // the add-card layout.
        if (type==0){
            View view = LayoutInflater
                    .from(viewGroup.getContext())
                    .inflate(R.layout.listitem_credit_card, viewGroup, false);
            return new CreditCardAdapter.CreditCardViewHolder(view);
        }else {
            View view = LayoutInflater
                    .from(viewGroup.getContext())
                    .inflate(R.layout.item_cardlist_addcard, viewGroup, false);
            return new AddCardViewHolder(view);
        }

    }



    public interface CreditCardItemClickListener {
        void onItemClick(int position);
    }



    class AddCardViewHolder extends RecyclerView.ViewHolder{

        private TextView addButton;

        public AddCardViewHolder(View view) {
            super(view);
            addButton = view.findViewById(R.id.tv_btn_add);
        }

        /**
         * Sets the button label from the fragment's resources and a handler that starts the
         * add-card screen, keyed by the request code of the credit card list fragment.
         */
        public void bind(){
            addButton.setText(fragment.getString(R.string.add));
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddCreditCardActivity.Companion.startFromFragment(fragment, CreditCardListFragment.Companion.getREQUEST_ADD_CARD());
                }
            });
        }
    }



    /**
     * Looks up the card number and background views once per inflated row; binding checks both for
     * null.
     */
    public class CreditCardViewHolder extends RecyclerView.ViewHolder {
        BankCardTextView cardView;
        View backgroundView;
        public CreditCardViewHolder(View view){
            super(view);
            cardView = view.findViewById(R.id.cardview_card);
            backgroundView = view.findViewById(R.id.bg_container);
        }
    }



}
