/*
 * Acts as a dropdown picker. A clickable row shows the chosen text; tapping it opens a PopupWindow
 * that lists strings, and the tapped entry is written back into the row. The list is filled once
 * during setup from a string-array resource plus one extra entry. The adapter, the item listener
 * and getCount all read that same mDataList. The popup is built on the first tap and reused after
 * that, and picking an entry only changes the displayed text, which getText reads back.
 */
package com.mivevan.juancash.ui.view;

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

public class SpinnerLayout extends RelativeLayout{

    private static final String TAG = "SpinnerLayout";

    private View     mView;
    private TextView mTv_content;
    private ImageView mArrow;
    private List<String> mDataList;
    private PopupWindow mPopupWindow;

    public SpinnerLayout(Context context){
        super(context);
    }
    /**
     * Runs init, which inflates the row, attaches the click listener and fills the list.
     */
    public SpinnerLayout(Context context, AttributeSet attrs){
        super(context,attrs);
        init();
    }

    private void init(){
        mView = inflate(getContext(), R.layout.view_spinner_layout,this);
        mArrow = (ImageView) findViewById(R.id.im_down_arrow);
        mTv_content = (TextView) findViewById(R.id.tv_spinner_content);
        mView.setOnClickListener(mOnClickListener);
        mockList();
    }

    /**
     * Copies the resource entries in order and then appends "Philippines" last, so the list holds
     * the array length plus one entries.
     */
    private void mockList(){
        mDataList = new ArrayList<>();
        String[] data = getResources().getStringArray(R.array.spinner_default_countries);
        for (String wheel : data){
            mDataList.add(wheel);
        }
        mDataList.add("Philippines");
    }

    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            showPopupWindow();
        }
    };

    /**
     * The popup width is read from the row at the first tap only, because the same window is
     * reused afterwards. The height is fixed at 200 pixels. Being focusable and outside-touchable
     * lets an outside tap or the back key close it.
     */
    private void showPopupWindow(){
        if (mPopupWindow == null){
            int width = mView.getWidth();
            mPopupWindow = new PopupWindow(width,200);
            ListView list = new ListView(getContext());
            list.setBackgroundResource(R.mipmap.bg_spinner_list);
            list.setAdapter(mBaseAdapter);
            list.setOnItemClickListener(mOnItemClickListener);
            mPopupWindow.setContentView(list);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);
        }

        mPopupWindow.showAsDropDown(mView);
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The clicked position indexes mDataList directly, which matches what was shown
            // because getView reads the same list at the same position.
            mTv_content.setText(mDataList.get(i));
            mPopupWindow.dismiss();
        }
    };

    private BaseAdapter mBaseAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View contentView, ViewGroup viewGroup) {
            // A recycled row already carries its ViewHolder in its tag, so the text view lookup
            // runs only when a row is first inflated.
            ViewHolder holder;
            if (contentView == null){
                contentView = inflate(getContext(),R.layout.item_spinner_layout_row,null);
                holder = new ViewHolder(contentView);
                contentView.setTag(holder);
            } else{
                holder = (ViewHolder) contentView.getTag();
            }
            String item = mDataList.get(i);
            holder.mUserId.setText(item);
            return contentView;
        }
    };

    private class ViewHolder{
        TextView mUserId;
        public ViewHolder(View view){
            mUserId = (TextView) view.findViewById(R.id.person_name);
        }
    }

    /**
     * Returns the text currently shown, which is the last tapped entry or the last value passed to
     * setText.
     */
    public String getText(){
        return mTv_content.getText().toString();
    }

    public void setText(String text){
        if (mTv_content != null){
            mTv_content.setText(text);
        }
    }
}
