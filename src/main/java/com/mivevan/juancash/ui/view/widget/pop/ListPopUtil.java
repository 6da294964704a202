/*
 * Builds a modal dropdown of plain strings, anchored to a view and using the platform
 * simple_list_item_1 row layout, that reports the clicked string back through PopItemListener. The
 * window is returned configured but not shown.
 */
package com.mivevan.juancash.ui.view.widget.pop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.ListPopupWindow;

import java.util.List;

public class ListPopUtil {


    public interface PopItemListener {

        void onItemSelect(String item);

    }

    public static ListPopupWindow getListPop(Context context,
                                             View anchor, final List<String> list, final PopItemListener listener) {

        final ListPopupWindow mListPop = new ListPopupWindow(context);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, list);
        mListPop.setAdapter(adapter);
        mListPop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mListPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        mListPop.setAnchorView(anchor);

        mListPop.setModal(true);

        mListPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The popup is dismissed before the callback runs. The string is looked up in the
                // original list by click position, and a null listener only dismisses.
                mListPop.dismiss();
                if (listener != null) {
                    listener.onItemSelect(list.get(position));
                }
            }
        });
        return mListPop;
    }




}
