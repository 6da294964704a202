/*
 * Builds a modal dropdown, anchored to a given view, that shows a table of VerifyLimit rows. Each
 * row has five LimitTextView cells: a name column plus four content columns filled from the
 * bronze, silver, gold and platinum getters. getLimitPopWin converts the raw AuthListMapBean list
 * into rows through PrivilegeHelp and hands them to LimitAdapter. The adapter inflates each row
 * once, caches it by position and restyles it on every getView call. Row 0 is styled as a header
 * and shows raw text, while later rows format their values through NumberHelp; the window is
 * returned configured but not shown, so the caller must show it.
 */
package com.mivevan.juancash.ui.view.widget.pop;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.ListPopupWindow;

import com.luck.picture.lib.R;
import com.mivevan.juancash.bean.verify.VerifyData;
import com.mivevan.juancash.bean.verify.VerifyLimit;
import com.mivevan.juancash.ui.view.custom.LimitTextView;
import com.mivevan.juancash.util.help.cer.PrivilegeHelp;
import com.mivevan.juancash.util.txt.NumberHelp;

import java.util.ArrayList;
import java.util.List;

public class FullLimitPopUtil {


    /**
     * Holds the five cells of one row, stored as the row view's tag, so setHolder can restyle them
     * without repeating findViewById.
     */
    private static class ViewHolder {
        LimitTextView itemTextView;
        LimitTextView itemTextView2;
        LimitTextView itemTextView3;
        LimitTextView itemTextView4;
        LimitTextView itemTextView5;


    }


    /**
     * The number of rows is whatever PrivilegeHelp returns for abean. The window wraps its content
     * in both dimensions and is modal, so it takes focus while it is open.
     */
    public static ListPopupWindow getLimitPopWin(Context context, View verifyCard,

                                                 List<VerifyData.AuthListMapBean> abean){

        final ListPopupWindow listPopupWindow = new ListPopupWindow(context);

        ArrayList<VerifyLimit> alist= PrivilegeHelp.INSTANCE.getAllPrivilege(context,abean);




        LimitAdapter adapter = new LimitAdapter(alist, context);
        listPopupWindow.setAdapter(adapter);
        listPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        listPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        listPopupWindow.setAnchorView(verifyCard);

        listPopupWindow.setModal(true);

        return listPopupWindow;
    }








    /**
     * Keeps one inflated view per position for the adapter's lifetime and ignores convertView, so
     * a position always gets back the view it was first given, and any styling left on that view
     * belongs to the same row.
     */
    public static class LimitAdapter extends BaseAdapter {

        /**
         * Position-to-row-view cache whose entries are never removed, so it grows to one view per
         * position requested.
         */
        SparseArray<View> sparseArray = new SparseArray<>();
        private ArrayList<VerifyLimit> list;
        private Context mContext;

        public LimitAdapter(ArrayList<VerifyLimit> list, Context context) {
            this.list = list;
            this.mContext = context;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public VerifyLimit getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View mView;
            ViewHolder mHolder;
            // The first request for a position inflates and caches a new row; later requests reuse
            // the cached view and read its holder back from the tag.
            if (sparseArray.get(position) == null) {
                mHolder = new ViewHolder();
                mView = LayoutInflater.from(mContext).inflate(R.layout.el_limit_item, parent, false);

                mHolder.itemTextView = mView.findViewById(R.id.itemTextView);
                mHolder.itemTextView2 = mView.findViewById(R.id.itemTextView2);
                mHolder.itemTextView3 = mView.findViewById(R.id.itemTextView3);
                mHolder.itemTextView4 = mView.findViewById(R.id.itemTextView4);
                mHolder.itemTextView5 = mView.findViewById(R.id.itemTextView5);


                sparseArray.put(position, mView);
                mView.setTag(mHolder);
            } else {
                mView = sparseArray.get(position);
                mHolder = (ViewHolder) mView.getTag();
            }

            // Binding runs on every call, cached or fresh, so the cells always reflect
            // list.get(position).
            setHolder(position, mHolder);


            return mView;
        }

        private void setHolder(int position, ViewHolder mHolder) {


            // Every row hides the right border of its last cell.
            mHolder.itemTextView5.setRightLine(false);




            VerifyLimit itemLimit=list.get(position);
            String limitName=itemLimit.getLimitName();

            String brozecontent=itemLimit.getBrozeContent();
            String silvercontent=itemLimit.getSilverContent();
            String goldcontent=itemLimit.getGoldContent();
            String platinumcontent=itemLimit.getPlatinumContent();






            // Row 0 is the header: all five cells get the color_7fb2dd background and the platinum
            // text is shown as is. Other rows pass the platinum content through getStrFromDouble
            // and append "+".
            if(position==0){
                mHolder.itemTextView.setBackground(R.color.color_7fb2dd);
                mHolder.itemTextView2.setBackground(R.color.color_7fb2dd);
                mHolder.itemTextView3.setBackground(R.color.color_7fb2dd);
                mHolder.itemTextView4.setBackground(R.color.color_7fb2dd);

                mHolder.itemTextView5.setBackground(R.color.color_7fb2dd);
                mHolder.itemTextView5.setTxt(platinumcontent);


            }else{
                mHolder.itemTextView5.setTxt(NumberHelp.INSTANCE.getStrFromDouble(platinumcontent)+"+");
            }

            // Columns 2 to 5 default to homeText and are then overridden below. For example,
            // position 0 turns them white and leaves the name column's color unchanged, position 2
            // gets a green name column, and position 5 gets yellow_ff8a00.
            mHolder.itemTextView2.setColor(R.color.homeText);
            mHolder.itemTextView3.setColor(R.color.homeText);
            mHolder.itemTextView4.setColor(R.color.homeText);
            mHolder.itemTextView5.setColor(R.color.homeText);






            if(position==0){
                mHolder.itemTextView2.setColor(R.color.white);
                mHolder.itemTextView3.setColor(R.color.white);
                mHolder.itemTextView4.setColor(R.color.white);

                mHolder.itemTextView5.setColor(R.color.white);

            }else if(position<4) {
                mHolder.itemTextView.setColor(R.color.green);

            }else{
                mHolder.itemTextView.setColor(R.color.yellow_ff8a00);
            }




            // Only the row at position 6 drops the bottom border of all five cells; rows after it,
            // if any, keep theirs.
            if(position==6){
                mHolder.itemTextView.setBottomLine(false);
                mHolder.itemTextView2.setBottomLine(false);
                mHolder.itemTextView3.setBottomLine(false);
                mHolder.itemTextView4.setBottomLine(false);
                mHolder.itemTextView5.setBottomLine(false);

            }

            setContentExact(mHolder.itemTextView,limitName);

            // An empty bronze, silver or gold value leaves that cell untouched rather than
            // blanked, and each cached view serves a single position, so no other row's text can
            // appear there. Non-header values are formatted with getStrFromDouble, while the
            // header keeps the raw string.
            if(!TextUtils.isEmpty(brozecontent)){
                String thiscontent=position!=0? NumberHelp.INSTANCE.getStrFromDouble(brozecontent):brozecontent;
                setContentExact(mHolder.itemTextView2,thiscontent);
            }

            if(!TextUtils.isEmpty(silvercontent)){
                String thiscontent=position!=0? NumberHelp.INSTANCE.getStrFromDouble(silvercontent):silvercontent;
                setContentExact(mHolder.itemTextView3,thiscontent);
            }

            if(!TextUtils.isEmpty(goldcontent)){
                String thiscontent=position!=0? NumberHelp.INSTANCE.getStrFromDouble(goldcontent):goldcontent;
                setContentExact(mHolder.itemTextView4,thiscontent);
            }






        }

        /**
         * Empty or null content is replaced by two spaces, so the cell always receives non-empty
         * text.
         */
        private void setContentExact(LimitTextView textView,String content){
            textView.setTxt(TextUtils.isEmpty(content)? "  ":content);



        }





    }


}
