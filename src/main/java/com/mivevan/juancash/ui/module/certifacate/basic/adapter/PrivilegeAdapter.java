/*
 * Shows a list of VerifyPrivilege items as RecyclerView rows, each row holding an icon and a
 * label. onCreateViewHolder inflates the row layout and wraps it in a PrivilegeViewHolder.
 * onBindViewHolder hands the item at that position to bind, which chooses an icon from substrings
 * of the item's name and sets the label's opacity from isNoFuc.
 */
package com.mivevan.juancash.ui.module.certifacate.basic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appsflyer.R;
import com.mivevan.juancash.bean.verify.VerifyPrivilege;

import java.util.ArrayList;

public class PrivilegeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<VerifyPrivilege> privileges;

    public PrivilegeAdapter(Context context, ArrayList<VerifyPrivilege> privileges) {
        this.context = context;
        this.privileges = privileges;
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows, so the adapter can be built before
        // any data arrives.
        if (privileges != null && privileges.size() > 0) {
            return privileges.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns only PrivilegeViewHolder; adding a
        // second view type would need a check here.
        PrivilegeViewHolder privilegeViewHolder = (PrivilegeViewHolder) holder;
        VerifyPrivilege privilege = privileges.get(position);
        privilegeViewHolder.bind(privilege);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row gets its layout params, and false is passed because
        // RecyclerView attaches the row itself.
        View mView = LayoutInflater.from(context).inflate(R.layout.item_privilege, parent, false);
        return new PrivilegeViewHolder(mView);
    }

    class PrivilegeViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView nameView;

        public PrivilegeViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder, so bind does not search the view tree on each
            // recycle.
            this.iconView = (ImageView) itemView.findViewById(R.id.image);
            this.nameView = (TextView) itemView.findViewById(R.id.txt_name);
        }

        // Picks the active or greyed-out icon depending on whether the privilege is available
        public void bind(VerifyPrivilege privilege) {
            // Branches are tested in order with case-sensitive substring matches, so the first
            // match wins; a name matching none leaves the icon and alpha unchanged, and a recycled
            // row keeps what its previous item set.
            if (privilege.getName().contains("Bills Payment")) {
                if (!privilege.isNoFuc()) {
                    iconView.setImageResource(R.mipmap.ic_privilege_bills_payment);
                    nameView.setAlpha(1);
                } else {
                    iconView.setImageResource(R.mipmap.ic_privilege_bills_payment_off);
                    nameView.setAlpha(0.5f);
                }
            } else if (privilege.getName().contains("Top-up")) {
                if (!privilege.isNoFuc()) {
                    iconView.setImageResource(R.mipmap.ic_privilege_top_up);
                    nameView.setAlpha(1);
                } else {
                    iconView.setImageResource(R.mipmap.ic_privilege_top_up_off);
                    nameView.setAlpha(0.5f);
                }
            } else if (privilege.getName().contains("Fund Transfer")) {
                if (!privilege.isNoFuc()) {
                    iconView.setImageResource(R.mipmap.ic_privilege_fund_transfer);
                    nameView.setAlpha(1);
                } else {
                    iconView.setImageResource(R.mipmap.ic_privilege_fund_transfer_off);
                    nameView.setAlpha(0.5f);
                }
            } else if (privilege.getName().contains("Virtual Currency Trading")) {
                if (!privilege.isNoFuc()) {
                    iconView.setImageResource(R.mipmap.ic_privilege_virtual_currency);
                    nameView.setAlpha(1);
                } else {
                    iconView.setImageResource(R.mipmap.ic_privilege_virtual_currency_off);
                    nameView.setAlpha(0.5f);
                }
            }
            // The label comes from getNameShow while matching uses getName, so the two strings can
            // differ.
            nameView.setText(privilege.getNameShow());
        }
    }
}
