/*
 * Spinner-like view that shows the chosen text in a label and opens a drop-down list of strings
 * when tapped. A tap anywhere on the inflated layout calls showPopupWindow, which builds the
 * PopupWindow and its ListView on first use and reuses them afterwards. The adapter and the
 * item-click handler both read mDataList, so setDatas must have been called before the first tap.
 * Picking a row copies that string into the label and dismisses the popup, and getText reads the
 * label back.
 */
package com.mivevan.juancash.ui.view.custom;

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

import com.mivevan.juancash.R;

import java.util.ArrayList;
import java.util.List;

public class CustomSpinnerView extends RelativeLayout {
    private static final String TAG = "CustomSpinnerView";
    private ImageView mArrow;
    private TextView mTv_content;
    private View mView;
    private PopupWindow mPopupWindow;
    private List<String> mDataList;

    /**
     * This constructor calls init, so the child views and tap handling are set up.
     */
    public CustomSpinnerView(Context context) {
        super(context);
        init();
    }

    public CustomSpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mView = View.inflate(getContext(), R.layout.custom_spinner_layout, this);
        mArrow = findViewById(R.id.arrow);
        mTv_content = findViewById(R.id.tv);
        mView.setOnClickListener(mOnClickListener);

    }

    /**
     * The popup is built once, so its width is this view's width at the first tap; later size
     * changes do not resize it.
     */
    private void showPopupWindow() {
        if (mPopupWindow==null) {
            // A fixed height of 200 pixels, not dp, so the visible list height varies with screen
            // density.
            int height = 200;
            int width = mView.getWidth();
            mPopupWindow = new PopupWindow(width, height);
            ListView listView = new ListView(getContext());
            listView.setBackgroundResource(R.mipmap.bg_spinner_list);
            listView.setAdapter(mBaseAdapter);
            listView.setOnItemClickListener(mOnItemClickListener);
            mPopupWindow.setContentView(listView);
            // Outside touches plus focusability let a tap outside the list, or the back key,
            // dismiss the popup.
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);

        }
        mPopupWindow.showAsDropDown(mView);
    }

    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            showPopupWindow();
        }
    };
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Only the position is used to find the chosen string, which is why getItem and
            // getItemId can return placeholders.
            String content = mDataList.get(position);
            mTv_content.setText(content);
            mPopupWindow.dismiss();
        }
    };
    private BaseAdapter mBaseAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mDataList.size();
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
            // Standard view-holder reuse: a row is inflated and tagged once, then recycled rows
            // hand back their holder through the tag.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.new_record_regestration_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String text = mDataList.get(position);
            holder.mUserId.setText(text);


            return convertView;
        }
    };


    /**
     * Copies the given strings into a fresh list, so later changes to the caller's list do not
     * reach the spinner. Passing null throws.
     */
    public void setDatas(List<String> datas) {
        mDataList = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            mDataList.add(datas.get(i));
        }
    }

    /**
     * Returns whatever the label currently shows, which is the layout's initial text until a row
     * is picked.
     */
    public String getText() {

        return mTv_content.getText().toString();
    }


    private class ViewHolder {

        TextView mUserId;

        public ViewHolder(View view) {
            mUserId = view.findViewById(R.id.tv_user_id);
        }
    }
}
