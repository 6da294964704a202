/*
 * Shows a table of privilege limits per level. The "data" intent extra is turned by
 * PrivilegeHelp.getAllPrivilege into VerifyLimit rows, and LimitAdapter renders them in a ListView
 * with a name column and four tier columns. The adapter treats row 0 as a header: its texts are
 * shown as given, in grey. Every later row has its tier values formatted by
 * NumberHelp.getStrFromDouble, and the platinum value also gets a "+" suffix. The title bar's back
 * button finishes the activity.
 */
package com.mivevan.juancash.ui.module.certifacate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.luck.picture.lib.R;
import com.mivevan.juancash.bean.verify.VerifyLimit;
import com.mivevan.juancash.ui.base.activity.RequestActivity;
import com.mivevan.juancash.ui.view.TitleBar;
import com.mivevan.juancash.ui.view.custom.LimitTextView;
import com.mivevan.juancash.util.help.cer.PrivilegeHelp;
import com.mivevan.juancash.util.txt.NumberHelp;

import java.util.ArrayList;

public class LevelLimitShowActivity extends RequestActivity {
    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        setContentView(R.layout.activity_level_limit_question);
        Intent intent = getIntent();
        // Returns null when the intent has no "data" extra; that null is passed unchanged to
        // getAllPrivilege.
        ArrayList<com.mivevan.juancash.bean.verify.VerifyData.AuthListMapBean> localLimits = intent.getParcelableArrayListExtra("data");

        ArrayList<VerifyLimit> allPrivilege = PrivilegeHelp.INSTANCE.getAllPrivilege(LevelLimitShowActivity.this, localLimits);

        ListView listViewNotification = findViewById(R.id.notificationLv);
        LimitAdapter limitAdapter = new LimitAdapter(allPrivilege, LevelLimitShowActivity.this);
        listViewNotification.setAdapter(limitAdapter);

        final TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setBackListener(new TitleBar.OnBackClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }
        });
    }

    /**
     * Holds the five cells of one row, looked up once when the row is inflated and kept as the row
     * view's tag.
     */
    private static class LimitViewHolder {
        LimitTextView nameView;
        LimitTextView browseView;
        LimitTextView silverView;
        LimitTextView goldView;
        LimitTextView platinumView;
    }

    public static class LimitAdapter extends BaseAdapter {
        private ArrayList<VerifyLimit> limits;
        private Context context;
        /**
         * Maps each position to the row view inflated for it and is kept for the adapter's whole
         * life. getView ignores convertView and reuses views only from here, so each position is
         * inflated once and the cache grows with the number of distinct rows shown.
         */
        SparseArray<View> viewCache = new SparseArray<>();

        public LimitAdapter(ArrayList<VerifyLimit> limits, Context context) {
            this.limits = limits;
            this.context = context;
        }

        /**
         * Any null or empty text becomes two spaces, so the cell is always given some text.
         */
        private void setTextOrBlank(LimitTextView textView, String text) {
            // 内容为空时用空格占位
            String txt = TextUtils.isEmpty(text) ? "  " : text;
            textView.setTxt(txt);
        }

        /**
         * Runs on every getView call and restyles every cell, so a cached row ends up with the
         * same look each time it is shown. Position 0 is the header row and keeps its raw strings.
         * Other positions send their tier contents through getStrFromDouble.
         */
        private void bindRow(int position, LimitViewHolder viewHolder) {

            // The platinum cell is the last column, so its right divider is turned off.
            viewHolder.platinumView.setRightLine(false);

            VerifyLimit verifyLimit = limits.get(position);
            String limitName = verifyLimit.getLimitName();
            String brozeContent = verifyLimit.getBrozeContent();
            String silverContent = verifyLimit.getSilverContent();
            String goldContent = verifyLimit.getGoldContent();
            String platinumContent = verifyLimit.getPlatinumContent();

            // 偶数行
            if (position % 2 == 0) {
                // Rows alternate colours: positions 0, 2 and 4 get F5F9FF, and positions 1, 3 and
                // 5 get white.
                viewHolder.nameView.setBackground(R.color.color_F5F9FF);
                viewHolder.browseView.setBackground(R.color.color_F5F9FF);
                viewHolder.silverView.setBackground(R.color.color_F5F9FF);
                viewHolder.goldView.setBackground(R.color.color_F5F9FF);
                viewHolder.platinumView.setBackground(R.color.color_F5F9FF);
            } else { // Color white
                viewHolder.nameView.setBackground(R.color.white);
                viewHolder.browseView.setBackground(R.color.white);
                viewHolder.silverView.setBackground(R.color.white);
                viewHolder.goldView.setBackground(R.color.white);
                viewHolder.platinumView.setBackground(R.color.white);
            }
            String platinumContent1;
            // Platinum bypasses setTextOrBlank and the empty check used for the other tiers. The
            // header shows the content as given, while row 3, for example, shows the
            // getStrFromDouble result followed by "+".
            platinumContent1 = position != 0 ?
                    NumberHelp.INSTANCE.getStrFromDouble(platinumContent) + "+" : platinumContent;

            viewHolder.platinumView.setTxt(platinumContent1);
            // The tier colours set here are then overwritten by the branch below in both cases.
            viewHolder.browseView.setColor(R.color.homeText);
            viewHolder.silverView.setColor(R.color.homeText);
            viewHolder.goldView.setColor(R.color.homeText);
            viewHolder.platinumView.setColor(R.color.homeText);
            if (position == 0) {
                viewHolder.browseView.setColor(R.color.txt_828D9D);
                viewHolder.silverView.setColor(R.color.txt_828D9D);
                viewHolder.goldView.setColor(R.color.txt_828D9D);
                viewHolder.platinumView.setColor(R.color.txt_828D9D);
            } else {
                // The name cell's colour is set only for non-header rows, so the header's name
                // keeps its layout colour. That holds because each cached view is only ever bound
                // to its own position.
                viewHolder.nameView.setColor(R.color.txt_828D9D);
                viewHolder.browseView.setColor(R.color.homeText);
                viewHolder.silverView.setColor(R.color.homeText);
                viewHolder.goldView.setColor(R.color.homeText);
                viewHolder.platinumView.setColor(R.color.homeText);
            }
            viewHolder.nameView.setBottomLine(false);
            viewHolder.browseView.setBottomLine(false);
            viewHolder.silverView.setBottomLine(false);
            viewHolder.goldView.setBottomLine(false);
            viewHolder.platinumView.setBottomLine(false);

            setTextOrBlank(viewHolder.nameView, limitName);

            // Bronze, silver and gold are written only when non-empty. An empty value leaves the
            // cell's current text, which for a freshly inflated row is the layout's text.
            if (!TextUtils.isEmpty(brozeContent)) {
                String s;
                s = position != 0 ? NumberHelp.INSTANCE.getStrFromDouble(brozeContent) : brozeContent;
                setTextOrBlank(viewHolder.browseView, s);
            }
            if (!TextUtils.isEmpty(silverContent)) {
                String ss;
                ss = position != 0 ? NumberHelp.INSTANCE.getStrFromDouble(silverContent) : silverContent;
                setTextOrBlank(viewHolder.silverView, ss);
            }
            if (!TextUtils.isEmpty(goldContent)) {
                String sss;
                sss = position != 0 ? NumberHelp.INSTANCE.getStrFromDouble(goldContent) : goldContent;
                setTextOrBlank(viewHolder.goldView, sss);
            }

        }

        @Override
        public int getCount() {
            return limits.size();
        }

        @Override
        public VerifyLimit getItem(int position) {
            return limits.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply the positions, so they are not stable if the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View retView = null;
            LimitViewHolder viewholder = null;
            // The first request for a position inflates item_lvl_desc and caches it. Later
            // requests for that position get back the same view and the holder stored in its tag.
            if (viewCache.get(position) == null) {
                viewholder = new LimitViewHolder();
                retView = LayoutInflater.from(context).inflate(R.layout.item_lvl_desc, parent, false);
                viewholder.nameView = retView.findViewById(R.id.limit_name);
                viewholder.browseView = retView.findViewById(R.id.color_tag_gray);
                viewholder.silverView = retView.findViewById(R.id.color_tag_blue);
                viewholder.goldView = retView.findViewById(R.id.color_tag_yellow);
                viewholder.platinumView = retView.findViewById(R.id.color_tag_orange);
                viewCache.put(position, retView);
                retView.setTag(viewholder);
            } else {
                retView = viewCache.get(position);
                viewholder = (LimitViewHolder) retView.getTag();
            }
            // Bound whether the view came from the cache or was just inflated.
            bindRow(position, viewholder);
            return retView;
        }
    }
}
