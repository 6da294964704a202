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
        tvName = (TextView) find(itemView, "tv_name");
        tvCode = (TextView) find(itemView, "tv_code");
        ivFlag = (ImageView) find(itemView, "iv_flag");
    }

    /** The view of the row layout whose id has this name (the row layouts are the app's). */
    static View find(View itemView, String idName) {
        int id = itemView.getResources().getIdentifier(idName, "id", itemView.getContext().getPackageName());
        return id == 0 ? null : itemView.findViewById(id);
    }
}
