/*
 * Shows a tap-to-open drop-down of StringL choices. The inflated anchor layout displays the
 * current choice, and a click opens a PopupWindow whose ListView reads the shared items list
 * through an inner BaseAdapter. Picking a row writes that entry's CN or EN name into the text
 * view, stores it as selectedItem and reports its index to the listener.
 * JuanCashLanguageUtils.isZh chooses which name appears, both in the rows and in the chosen text.
 * The popup and its height are built only once, so items should be added with setData before the
 * first click.
 */
package com.mivevan.juancash.ui.module.certifacate.views;

import android.app.Activity;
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
import com.mivevan.juancash.bean.verify.StringL;
import com.mivevan.juancash.util.common.language.JuanCashLanguageUtils;

import java.util.ArrayList;
import java.util.List;

public class SpinnerLayout extends RelativeLayout {

    private TextView textView;
    private TextView leftTextView;
    private ImageView icon;

    private View anchorView;
    private PopupWindow popupWindow;
    private List<StringL> items;
    private StringL selectedItem;
    int popupHeight = 600;

    private OnItemChosenListener listener;


    public SpinnerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // With a non-null root, View.inflate attaches the layout and returns that root, so
        // anchorView is this SpinnerLayout itself; the click listener covers the whole view, and
        // the popup width later equals its width.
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

    private void togglePopup() {
        // The popup is created lazily on the first click, when the view has been laid out and
        // getWidth is meaningful; later clicks reuse it, so its width and height stay as computed
        // then.
        if (popupWindow == null) {
            int anchorWidth = anchorView.getWidth();

            if (items.size() > 0) {
                // One 50 dp row per item: three items and a dpToPx(50) of 100 give a 300-pixel
                // popup; an empty list keeps the 600 default.
                popupHeight =  items.size() * AppUtils.dpToPx(50);
            }
            popupWindow = new PopupWindow(anchorWidth, popupHeight);
            ListView listView = new ListView(getContext());
            listView.setBackgroundResource(R.drawable.bg_spinner);



            listView.setAdapter(adapter);
            listView.setOnItemClickListener(itemClickListener);
            popupWindow.setContentView(listView);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);

        }
        // Toggles, so a click while the list is showing closes it instead of reopening it.
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(anchorView);
        } else {
            popupWindow.dismiss();
        }
    }

    public StringL getCurData(){
        return selectedItem;
    }


    public String getText(){
        return textView.getText().toString();
    }


    /**
     * name must be non-null because its names are read; it becomes what getCurData returns, and
     * the CN name is shown when isZh is true, otherwise the EN name.
     */
    public void setSelectedItem(Activity context, StringL name) {
        selectedItem = name;
        if (textView != null) {
            if(JuanCashLanguageUtils.isZh(context)){
                textView.setText(name.getCnName());
            }else{
                textView.setText(name.getEnName());
            }
        }
    }
    /**
     * Appends without clearing or de-duplicating, so calling it twice lists entries twice; indexes
     * passed to the listener are positions in this combined list.
     */
    public void setData(ArrayList<StringL> data){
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
            togglePopup();
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            if(JuanCashLanguageUtils.isZh(view.getContext())){
                textView.setText(items.get(position).getCnName());
            }else{
                textView.setText(items.get(position).getEnName());
            }


            // selectedItem is set before dismissing and notifying, so a listener that calls
            // getCurData already sees the new choice.
            selectedItem = items.get(position);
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

            if(JuanCashLanguageUtils.isZh(convertView.getContext())){
                curData = items.get(position).getCnName();
            }else{
                curData = items.get(position).getEnName();
            }

            holder.textView.setText(curData);
            // The last row hides its divider; both branches set visibility because a recycled row
            // may still carry the other state.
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
