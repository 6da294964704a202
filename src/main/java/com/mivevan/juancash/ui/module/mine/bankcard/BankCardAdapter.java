/*
 * Adapts a caller-owned list of BankCard items for a RecyclerView inside a fragment. The list
 * reference is kept, not copied, so every mutator changes the caller's list and then calls
 * notifyDataSetChanged. Each item's own getViewType picks the row: type 0 becomes a card row, and
 * any other value becomes an "add card" row. Card rows cycle through three backgrounds by position
 * and report taps to the OnCardClickListener. The add row opens AddCardActivity from the fragment,
 * so the new card's result is delivered to that fragment.
 */
package com.mivevan.juancash.ui.module.mine.bankcard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mivevan.juancash.R;
import com.mivevan.juancash.bean.card.BankCard;
import com.mivevan.juancash.ui.view.text.BankCardTextView;

import java.util.ArrayList;
import java.util.List;

public class BankCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<BankCard> cards;
    private Fragment fragment;
    private OnCardClickListener listener;

    public BankCardAdapter(Fragment fragment, ArrayList<BankCard> cards){
        this.cards = cards;
        this.fragment = fragment;
    }

    /**
     * Inserts at index 0 so the new card shows first; a null list ignores the call.
     */
    public void addFirst(BankCard card){
        if(cards != null){
            cards.add(0,card);
            notifyDataSetChanged();
        }
    }

    /**
     * Skips the refresh when the list is null or already empty.
     */
    public void clear(){
        if(cards != null && cards.size() > 0){
            cards.clear();
            notifyDataSetChanged();
        }
    }

    public void addCard(BankCard card){
        if(cards != null){
            cards.add(card);
            notifyDataSetChanged();
        }
    }

    public void addCards(List<BankCard> data){
        if(cards != null){
            cards.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Positions at or past the list size are ignored.
     */
    public void removeAt(int position){
        if(cards.size() > 0 && position < cards.size()){
            cards.remove(position);
            notifyDataSetChanged();
        }
    }

    public void setListener(OnCardClickListener listener){
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (cards != null && !cards.isEmpty()) {
            return cards.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the item, so the "add card" row is a list entry carrying a nonzero
        // view type.
        if (cards != null && cards.size() > 0) {
            BankCard bc = cards.get(position);
            return bc.getViewType();
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
       if(holder instanceof CardViewHolder){
           CardViewHolder cardVh = (CardViewHolder) holder;
           cardVh.bind(cards.get(position),position);
       }else{
           AddViewHolder addVh = (AddViewHolder) holder;
           addVh.bind();
       }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // view type 0 is a regular card, anything else is the "add card" item
        if (viewType == 0) {
            // Both layouts are inflated with the fragment's context and attached to no parent, as
            // RecyclerView requires.
            View itemView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.item_card, parent, false);
            return new CardViewHolder(itemView);
        } else {
            View addView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.item_card_add, parent, false);
            return new AddViewHolder(addView);
        }
    }

    /**
     * 正常的银行卡项
     */
    class CardViewHolder extends RecyclerView.ViewHolder {
        TextView bankNameView;
        BankCardTextView cardView;
        View background;
        public CardViewHolder(View itemView) {
            super(itemView);
            bankNameView = itemView.findViewById(R.id.tv_bank_name);
            cardView = itemView.findViewById(R.id.v_card);
            background = itemView.findViewById(R.id.bg_view);
        }

        public void bind(BankCard card, int position) {
            String cardNo = card.getCardNumber();
            cardView.setCardText(cardNo);
            bankNameView.setText(card.getBankName());
            // For example, position 4 gives index 1 and theme 2, and position 5 gives index 2 and
            // falls to theme 3.
            int colorIndex = position % 3;
            // Replaced on every bind, so a recycled row reports the position and card it was last
            // bound to; nothing happens while no listener is set.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null){
                        listener.onCardClick(position,card);
                    }
                }
            });
            switch (colorIndex) {
                case 0:
                    background.setBackgroundResource(R.mipmap.back_card_theme_1);
                    break;

                case 1:
                    background.setBackgroundResource(R.mipmap.back_card_theme_2);
                    break;
                default:
                    background.setBackgroundResource(R.mipmap.back_card_theme_3);
            }
        }
    }

    /**
     * 添加银行卡项目
     */
    class AddViewHolder extends RecyclerView.ViewHolder {
        private TextView addButton ;
        public AddViewHolder(View itemView) {
            super(itemView);
            addButton = itemView.findViewById(R.id.btn_add_card);
        }

        public void bind() {
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Started from the fragment so that the fragment's onActivityResult receives
                    // the bankCardCreate result.
                    AddCardActivity.startFromFragment(fragment,RequestCodes.Companion.getBankCardCreate());
                }
            });
        }
    }

    interface OnCardClickListener{
        void onCardClick(int position, BankCard card);
    }
}
