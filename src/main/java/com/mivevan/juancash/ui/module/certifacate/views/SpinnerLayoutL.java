/*
 * Drop-down picker over plain strings. A click on the anchor layout opens a PopupWindow listing
 * the items through an inner BaseAdapter. Choosing a row writes that string into the text view,
 * keeps it as selectedText and passes its index to the listener. The popup is built on the first
 * click and reused afterwards, so the list should be filled with setData before then.
 */
package com.mivevan.juancash.ui.module.certifacate.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.framework.logger.AppUtils;
import com.luck.picture.lib.R;

import java.util.ArrayList;
import java.util.List;

public class SpinnerLayoutL extends RelativeLayout {

    private TextView textView;
    private TextView leftTextView;
    private ImageView icon;

    private View anchorView;
    private PopupWindow popupWindow;
    private List<String> items;
    private String selectedText;
    int popupHeight = 600;

    private OnItemChosenListener listener;


    public SpinnerLayoutL(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        anchorView = View.inflate(getContext(), R.layout.spinner_anchor, this);
        icon = (ImageView) findViewById(R.id.iconView);
        leftTextView = (TextView) findViewById(R.id.left_tv);
        textView =  findViewById(R.id.textView);
        textView.setText(getContext().getString(R.string.juan_intro_hint_select));

        anchorView.setOnClickListener(clickListener);
        initItems();
    }



    private void initItems() {
        items = new ArrayList<>();
    }

    /**
     * Each click shows the popup; choosing a row is what dismisses it in this class.
     */
    private void showPopup() {
        if (popupWindow == null) {
            int anchorWidth = anchorView.getWidth();

            if (items.size() > 0) {
                // Height is one 50 dp row per item: four items and a dpToPx(50) of 100 give 400
                // pixels; with no items the 600 default stays.
                popupHeight =  items.size() * AppUtils.dpToPx(50);
            }
            popupWindow = new PopupWindow(anchorWidth, popupHeight);
            ListView listView = new ListView(getContext());
            listView.setBackgroundResource(R.drawable.bg_spinner);



            listView.setAdapter(adapter);
            listView.setOnItemClickListener(itemClickListener);
            popupWindow.setContentView(listView);
            popupWindow.setOutsideTouchable(true);
            // Not focusable, so the popup does not take key focus from the window beneath it.
            popupWindow.setFocusable(false);

        }
        popupWindow.showAsDropDown(anchorView);
    }

    public String getCurData(){
        return selectedText;
    }


    public String getText(){
        return textView.getText().toString();
    }


    /**
     * Sets the shown text and the selection directly, without checking the string against items;
     * the ArrayList overload below adds choices instead.
     */
    public void setData(String name) {
        selectedText = name;
        if (textView != null) {
                textView.setText(name);
        }
    }
    /**
     * Appends without clearing, so repeated calls list entries again after the existing ones.
     */
    public void setData(ArrayList<String> data){
        items.addAll(data);
    }

    public void setLeftText(String text){
        if(leftTextView != null){
            leftTextView.setText(text);
        }
    }


    public void setOnItemChosseListener(OnItemChosenListener listener) {
        this.listener = listener;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showPopup();
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            textView.setText(items.get(position));
            // Stored before dismiss and the callback, so a listener reading getCurData gets this
            // string.
            selectedText = items.get(position);
            popupWindow.dismiss();
            if (listener != null) {
                listener.onItemChosen(position);
            }
        }
    };

    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if(convertView == null) {
                convertView = View.inflate(getContext(), R.layout.adapter_spinner, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }
            String curData = "";


            curData = items.get(position);

            holder.textView.setText(curData);
            // The last row hides its divider; both branches set visibility because recycled rows
            // may carry the other state.
            if(position == items.size() -1){
                holder.divider.setVisibility(GONE);
            }else{
                holder.divider.setVisibility(VISIBLE);
            }
            return convertView;
        }
    };



    private class ViewHolder {
        TextView textView;
        View divider;


        public ViewHolder(View view){
            textView = view.findViewById(R.id.item_text);
            divider = (View) view.findViewById(R.id.line);
        }
    }

    public interface OnItemChosenListener {
        void onItemChosen(int index);
    }

}
