/*
 * A dropdown selector built on RelativeLayout. Tapping it opens a PopupWindow whose ListView lists
 * the VerifityApplyVO items in mDataList. Picking a row writes that item's localized name into the
 * text view, stores the item as the current selection, closes the popup and posts a
 * FlagHolder(true) on the default EventBus. The adapter, the item listener and setData(list) all
 * share mDataList, so the rows shown are whatever setData(list) has appended.
 * setData(VerifityApplyVO) can also set the selection directly, without opening the popup.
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
import com.mivevan.juancash.event.FlagHolder;
import com.mivevan.juancash.util.common.language.JuanCashLanguageUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ValidSpinnerNew extends RelativeLayout{

    private static final String TAG = "SpinnerLayout";
    /**
     * Popup height in pixels, passed to the PopupWindow constructor when the popup is first built.
     */
    int height = 600;
    private ImageView mArrow;
    private TextView mTv_content;
    private PopupWindow mPopupWindow;
    private List<VerifityApplyVO> mDataList;
    /**
     * Current selection; stays null until a row is picked or setData(VerifityApplyVO) is called.
     */
    private VerifityApplyVO mVerifityApplyVO;
    private View mView;

    //item点击回调
    interface ItemClickCallBack {
        void callback(int position);
    }

    public ValidSpinnerNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ValidSpinnerNew(Context context) {
        super(context);
        init();
    }

    private void init() {
        mView=inflate(getContext(), R.layout.view_valid_spinner_new, this );
        mArrow = (ImageView) findViewById(R.id.iv_arrow);
        mTv_content = (TextView) findViewById(R.id.tv_content);
        // The passport string is shown only until a selection replaces it.
        mTv_content.setText(getContext().getString(R.string.passport));
        // inflate with this as parent returns this view itself, so a tap anywhere on the spinner
        // opens the list.
        mView.setOnClickListener(mOnClickListener);
        // The list starts empty, so the popup has no rows until setData(list) runs.
        mockList();
    }

    private void mockList(){
        mDataList = new ArrayList<>();
    }

    /**
     * 显示下拉弹框
     */
    private void showPopupWindow(){
        // The popup is built once and then reused. Its width is the view's width at that first
        // show, so later size changes do not resize it.
        if(null == mPopupWindow){

            int measuredWidth = mView.getWidth();
            mPopupWindow = new PopupWindow(measuredWidth, height);
            //下拉显示Item列表
            ListView listView = new ListView(getContext());
            listView.setBackgroundResource(R.mipmap.bg_spinner_list);
            listView.setAdapter(mBaseAdapter);
            listView.setOnItemClickListener(mOnItemClickListener);
            mPopupWindow.setContentView(listView);
            mPopupWindow.setOutsideTouchable(true);
            //设置PopupWindow没有焦点
            mPopupWindow.setFocusable(false);
        }

        mPopupWindow.showAsDropDown(mView);
    }

    /**
     * 返回给外界用户点击的Item
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new ListView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes mDataList directly because the adapter maps its rows one-to-one
            // onto that list.
            if (JuanCashLanguageUtils.isZh(view.getContext())) {
                mTv_content.setText(mDataList.get(position).getZh_name());
            }else {
                mTv_content.setText(mDataList.get(position).getEn_name());
            }
            mVerifityApplyVO = mDataList.get(position);
            mPopupWindow.dismiss();
            // Posted after the popup closes, on every pick, including a second pick of the same
            // item.
            EventBus.getDefault().post(new FlagHolder(true));
        }
    };



    /**
     * 给下拉列表赋值
     */
    private BaseAdapter mBaseAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            // The row count follows mDataList, which is why setData(list) must call
            // notifyDataSetChanged before appended items can appear.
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
            //优化listView item view
            ViewHolder holder = null;
            // Recycled rows carry their ViewHolder as a tag, so findViewById runs only when a row
            // is first inflated.
            if(convertView == null){
                convertView = View.inflate(getContext(), R.layout.item_spinner_list, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);

            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            String name;
            if (JuanCashLanguageUtils.isZh(convertView.getContext())) {
                name = mDataList.get(position).getZh_name();
            }else {
                name = mDataList.get(position).getEn_name();
            }
            holder.mUserId.setText(name);
            return convertView;
        }
    };

    /**
     * 执行打开点击事件
     */
    private OnClickListener mOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            showPopupWindow();
        }
    };


    /**
     * 获取当前选中的实体类数据
     */
    public VerifityApplyVO getCurData(){
        return mVerifityApplyVO;
    }
    public String getText() {
        return mTv_content.getText().toString();
    }

    /**
     * Sets the selection without checking that it is in mDataList and shows its localized name; no
     * EventBus event is posted.
     */
    public void setData(VerifityApplyVO verifityApplyVO){
        mVerifityApplyVO = verifityApplyVO;
        if (mTv_content != null) {
            if (JuanCashLanguageUtils.isZh(mTv_content.getContext())) {
                mTv_content.setText(verifityApplyVO.getZh_name());
            }else {
                mTv_content.setText(verifityApplyVO.getEn_name());
            }
        }
    }

    /**
     * Appends rather than replaces: two calls with three items each leave six rows.
     */
    public void setData(ArrayList<VerifityApplyVO> list) {
        mDataList.addAll(list);
        mBaseAdapter.notifyDataSetChanged();
    }

    private class ViewHolder{
        TextView mUserId;

        public  ViewHolder(View view){
            mUserId = (TextView) view.findViewById(R.id.tv_user_id);
        }
    }
}
