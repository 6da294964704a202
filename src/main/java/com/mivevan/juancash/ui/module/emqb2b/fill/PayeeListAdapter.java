/*
 * Renders a mixed list of FillInfoB2BBean rows, choosing one of five row layouts from each item's
 * getType value. The five setters store callbacks that onCreateViewHolder passes into the holder
 * constructors, so a listener reaches only holders created after it was set. Binding casts each
 * holder to the class built for the same type, so the type decides both the layout and the bind
 * call.
 */
package com.mivevan.juancash.ui.module.emqb2b.fill;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivevan.juancash.R;
import com.mivevan.juancash.bean.emqb2b.FillInfoB2BBean;

import java.util.List;

public class PayeeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<FillInfoB2BBean> items;
    private Context context;

    private OnAddPayeeClickListener addPayeeListener;
    private OnAddRemitterClickListener addRemitterListener;
    private OnEditPayeeClickListener editPayeeListener;
    private OnEditRemitterClickListener editRemitterListener;
    private OnPayeeSelectListener payeeSelectListener;

    public PayeeListAdapter(Context context, List<FillInfoB2BBean> items){
        this.context = context;
        this.items = items;
    }

    public void setOnAddPayeeListener(OnAddPayeeClickListener listener){
        this.addPayeeListener = listener;
    }

    public void setOnAddRemitterListener(OnAddRemitterClickListener listener){
        this.addRemitterListener = listener;
    }

    public void setOnEditPayeeListener(OnEditPayeeClickListener listener){
        this.editPayeeListener = listener;
    }

    public void setOnEditRemitterListener(OnEditRemitterClickListener listener){
        this.editRemitterListener = listener;
    }

    public void setOnPayeeSelectListener(OnPayeeSelectListener listener){
        this.payeeSelectListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list means no rows, which also keeps getItemViewType and onBindViewHolder from
        // reading it.
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type is the view type, so every item must report a value from 1 to 5 to
        // get a holder.
        return items.get(position).getType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is read again so that each cast below matches the holder class that
        // onCreateViewHolder made for the same type; a mismatch would throw ClassCastException.
        int type = getItemViewType(position);
        switch (type){
            case 1:
                ((RemittedInfoHolder) holder).bind(items.get(position));
                break;
            case 2:
                ((PayeeInfoHolder) holder).bind(items.get(position));
                break;
            // Types 3 to 5 bind without the item, so these rows get nothing from the list entry.
            case 3:
                ((AddRemitterInfoHolder) holder).bindAddRemitterInfo();
                break;
            case 4:
                ((AddPayeeInfoHolder) holder).bindAddPayeeInfo();
                break;
            case 5:
                ((AddPayeeButtonHolder) holder).bindAddPayeeButton();
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType){
            case 1:
                // Each layout is inflated with a null parent, so root layout attributes from the
                // XML are not applied. Remitter rows receive only the edit-remitter callback.
                return new RemittedInfoHolder(LayoutInflater.from(context).inflate(R.layout.emqb2b_remitter_info_piece, null, false),editRemitterListener);
            case 2:
                // Payee rows receive two callbacks, one for select and one for edit.
                return new PayeeInfoHolder(LayoutInflater.from(context).inflate(R.layout.emqb2b_payee_info_piece, null, false),payeeSelectListener,editPayeeListener);
            case 3:
                return new AddRemitterInfoHolder(LayoutInflater.from(context).inflate(R.layout.emqb2b_add_remitter_info_piece, null, false),addRemitterListener);
            case 4:
                // Types 4 and 5 share addPayeeListener.
                return new AddPayeeInfoHolder(LayoutInflater.from(context).inflate(R.layout.emqb2b_add_payee_info_piece, null, false),addPayeeListener);
            case 5:
                return new AddPayeeButtonHolder(LayoutInflater.from(context).inflate(R.layout.emqb2b_add_payee_button_piece, null, false),addPayeeListener);
            // Any type outside 1 to 5 gets no holder, so getType values must stay in that range.
            default:
                return null;
        }
    }


}
