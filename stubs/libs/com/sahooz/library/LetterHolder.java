// Stand-in for CountryPicker (com.sahooz.library:countrypicker), which Maven Central does not serve;
// the holder of a letter header row: the row itself if it is a TextView, else its view with id tv_letter.
package com.sahooz.library;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class LetterHolder extends RecyclerView.ViewHolder {
    public final TextView textView;

    public LetterHolder(View itemView) {
        super(itemView);
        textView = itemView instanceof TextView ? (TextView) itemView
                : (TextView) VH.find(itemView, "tv_letter");
    }
}
