// Stand-in for CountryPicker (com.sahooz.library:countrypicker), which Maven Central does not serve;
// the holder of a country row: name, dialing code and flag (ids tv_name, tv_code, iv_flag of the row layout).
package com.sahooz.library;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class VH extends RecyclerView.ViewHolder {
    public final TextView tvName;
    public final TextView tvCode;
    public final ImageView ivFlag;

    public VH(View itemView) {
        super(itemView);
        tvName = itemView.findViewById(com.mivevan.juancash.R.id.tv_name);
        tvCode = itemView.findViewById(com.mivevan.juancash.R.id.tv_code);
        ivFlag = itemView.findViewById(com.mivevan.juancash.R.id.iv_flag);
    }
}
