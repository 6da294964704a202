/*
 * Decides for each adapter position, from the contacts list it was given, whether a divider goes
 * under that item: only when the next contact's name starts with the same uppercased first
 * character. getItemOffsets reserves the divider's height for those items and nothing for the
 * others, and onDraw draws the drawable into exactly that reserved strip. The list is kept by
 * reference, so it must match the adapter's data for the positions to line up.
 */
package com.mivevan.juancash.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.mivevan.juancash.bean.contact.JContact;

import java.util.List;
import java.util.Locale;

/**
 * The list divider for contact lists: a divider under a contact only when the next one starts
 * with the same letter, so letter groups are not split by a line.
 */
public class MyDividerItemDecoration extends DividerItemDecoration {
    private final List<JContact> contacts;

    public MyDividerItemDecoration(Context context, int orientation, List<JContact> contacts) {
        super(context, orientation);
        this.contacts = contacts;
    }

    private static String letter(JContact contact) {
        String name = contact.getTarget();
        // A null or empty target gives "", so consecutive contacts without a name count as one
        // group.
        return TextUtils.isEmpty(name) ? "" : name.substring(0, 1).toUpperCase(Locale.getDefault());
    }

    private boolean sameGroupAsNext(int position) {
        // NO_POSITION (-1) and the last contact both fail this test, so neither gets a divider.
        return position >= 0 && position + 1 < contacts.size()
                && letter(contacts.get(position)).equals(letter(contacts.get(position + 1)));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (sameGroupAsNext(parent.getChildAdapterPosition(view))) {
            super.getItemOffsets(outRect, view, parent, state);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        Drawable divider = getDrawable();
        if (divider == null) {
            return;
        }
        Rect bounds = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!sameGroupAsNext(parent.getChildAdapterPosition(child))) {
                continue;
            }
            parent.getDecoratedBoundsWithMargins(child, bounds);
            // Adding translationY keeps the line attached to an item while that item is being
            // animated.
            int bottom = bounds.bottom + Math.round(child.getTranslationY());
            // The line fills the bottom strip reserved by super.getItemOffsets and spans the width
            // between the list's paddings.
            divider.setBounds(parent.getPaddingLeft(), bottom - divider.getIntrinsicHeight(),
                    parent.getWidth() - parent.getPaddingRight(), bottom);
            divider.draw(c);
        }
    }
}
