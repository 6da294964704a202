/*
 * Offers a dropdown picker of VerifityApplyVO entries. The row starts out showing the passport
 * string resource. A tap opens a PopupWindow, built on the first tap, that lists each entry's
 * getEn_name value. Picking one both shows that name and stores the entry as the current
 * selection. The list starts empty and is filled by setData(ArrayList), which appends and
 * refreshes the adapter; setData(VerifityApplyVO) sets the selection directly without touching the
 * list. getCurData returns null until a pick or a direct set has happened.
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
import com.mivevan.juancash.bean.verify.VerifityApplyVO;

import java.util.ArrayList;
import java.util.List;

public class ValidSpinnerLayout extends RelativeLayout{

    private static final String TAG = "SpinnerLayout";

    /**
     * Fixed popup height in pixels, passed to the PopupWindow when it is first built.
     */
    int height =  600;
    private View     mView;
    private TextView mTv_content;
    private ImageView mArrow;
    private List<VerifityApplyVO> mDataList;
    private PopupWindow mPopupWindow;
    private VerifityApplyVO mVerifityApplyVO;


    public ValidSpinnerLayout(Context context){
        super(context);
        init();
    }

    public ValidSpinnerLayout(Context context, AttributeSet attrs){
        super(context,attrs);
        init();
    }

    private void init(){
        mView = inflate(getContext(), R.layout.view_spinner_layout,this);
        mArrow = (ImageView) findViewById(R.id.im_down_arrow);
        mTv_content = (TextView) findViewById(R.id.tv_spinner_content);
        mTv_content.setText(getContext().getString(R.string.passport));
        mView.setOnClickListener(mOnClickListener);
        mockList();
    }

    /**
     * Starts with an empty list, so a tap before any data is set opens an empty popup.
     */
    private void mockList(){
        mDataList = new ArrayList<>();
    }

    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            showPopupWindow();
        }
    };

    /**
     * The width is read from the row at the first tap, and the window is reused after that. The
     * popup is outside-touchable but not focusable, so it does not take key focus from the window
     * beneath it.
     */
    private void showPopupWindow(){
        if (mPopupWindow == null){
            int width = mView.getWidth();
            mPopupWindow = new PopupWindow(width,height);
            ListView list = new ListView(getContext());
            list.setBackgroundResource(R.mipmap.bg_spinner_list);
            list.setAdapter(mBaseAdapter);
            list.setOnItemClickListener(mOnItemClickListener);
            mPopupWindow.setContentView(list);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(false);
        }

        mPopupWindow.showAsDropDown(mView);
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Keeps the whole picked entry alongside its shown name, so getCurData returns the
            // full object rather than just the text.
            mTv_content.setText(mDataList.get(i).getEn_name());
            mVerifityApplyVO = mDataList.get(i);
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
            ViewHolder holder;
            if (contentView == null){
                contentView = inflate(getContext(), R.layout.item_spinner_list,null);
                holder = new ViewHolder(contentView);
                contentView.setTag(holder);
            } else{
                holder = (ViewHolder) contentView.getTag();
            }
            // Rows show getEn_name for each position, matching the name that onItemClick writes
            // into the row.
            String item = mDataList.get(i).getEn_name();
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

    public VerifityApplyVO getCurData(){
        return mVerifityApplyVO;
    }

    public String getText(){
        return mTv_content.getText().toString();
    }

    /**
     * Sets the selection and its displayed name directly, without checking whether the entry is in
     * mDataList.
     */
    public void setData(VerifityApplyVO mVerifityApplyVO){
        this.mVerifityApplyVO = mVerifityApplyVO;
        if (mTv_content != null){
            mTv_content.setText(mVerifityApplyVO.getEn_name());
        }
    }

    /**
     * Appends to any existing entries rather than replacing them, so passing the same list twice
     * lists each entry twice. notifyDataSetChanged makes an open popup redraw.
     */
    public void setData(ArrayList<VerifityApplyVO> dataList){
        mDataList.addAll(dataList);
        mBaseAdapter.notifyDataSetChanged();
    }
}
