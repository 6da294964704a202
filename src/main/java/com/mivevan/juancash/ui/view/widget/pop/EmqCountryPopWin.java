/*
 * Shows a popup listing country names with their abbreviations, closed by its OK button or by a
 * touch outside. The constructor sizes the window from the screen and creates the adapter. It then
 * wires the views and loads the data, in that order because initView attaches the adapter and
 * initList fills it. Rows come from JsonUtils and are drawn by CoutriesAdapter, which styles the
 * first row apart from the rest. CountryAbbreviation holds each row's data and is also labelled by
 * the CommonPopUtil adapters.
 */
package com.mivevan.juancash.ui.view.widget.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.mivevan.juancash.ui.view.custom.LimitTextView;
import com.mivevan.juancash.util.common.language.JuanCashLanguageUtils;
import com.mivevan.juancash.util.json.JsonUtils;

import java.util.ArrayList;

/**
 * 国家缩写选择弹窗
 */

public class EmqCountryPopWin extends PopupWindow {


    private Button btOk;
    private RecyclerView rvCountry;
    private ArrayList<CountryAbbreviation> countryList = new ArrayList<>();
    private View window;

    private Context context;
    CoutriesAdapter adapter;
    public EmqCountryPopWin(Context context) {

        this.context = context;
        window = LayoutInflater.from(context).inflate(R.layout.pop_emq_country, null);
        setContentView(window);
        // Width leaves 80dp of the screen width free.
        setWidth(ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80));
        // Uses 562dp when the screen is at least that tall with 120dp to spare, otherwise the
        // screen height minus 200dp. At 2 px per dp, a 1920 px screen leaves 796 px, which is at
        // least 240, so the height is 1124 px. A 1280 px screen leaves only 156 px, so the height
        // becomes 1280 - 400 = 880 px.
        int viewHeight = ConvertUtils.dp2px(562);
        int screenHeight = ScreenUtils.getScreenHeight();
        //判断要设置的popupwindow高度是否超出可显示区域（需至少留出120dp）
        if (screenHeight >= viewHeight && screenHeight - viewHeight >= ConvertUtils.dp2px(120)) {
            //不超出可显示区域，设置正常高度
            setHeight(viewHeight);
        } else {
            //超出可显示区域，高度设为屏幕高度减去200dp
            setHeight(screenHeight - ConvertUtils.dp2px(200));
        }

        // Focusable plus outside-touchable lets the popup take focus and close when touched
        // outside.
        setFocusable(true);
        setOutsideTouchable(true);
        adapter = new CoutriesAdapter();
        initView(window, context);
        initList(context);
        update();
        setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_emq_country_pop));
    }

    private void initList(Context context){
        // Replaces the list field with the parsed data and hands that same list to the adapter.
        countryList = JsonUtils.INSTANCE.getCountriesAbbreviation(context,null);
        adapter.setNewData(countryList);
    }

    private void initView(View rootView, Context context) {
        btOk = (Button) rootView.findViewById(R.id.bt_ok);
        rvCountry = (RecyclerView) rootView.findViewById(R.id.rv_countries);
        rvCountry.setLayoutManager(new LinearLayoutManager(context));
        rvCountry.setAdapter(adapter);

        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }



    class CoutriesAdapter extends BaseQuickAdapter<CountryAbbreviation, BaseViewHolder> {

        public CoutriesAdapter() {
            super(R.layout.item_emq_country_pop);
        }

        @Override
        protected void convert(BaseViewHolder helper, CountryAbbreviation item) {

            // The name follows the context's language, Chinese or English; the abbreviation is
            // shown as stored.
            LimitTextView lable = (LimitTextView) helper.getView(R.id.tv_name);
            LimitTextView lableRes = (LimitTextView) helper.getView(R.id.lableRes);
            lable.setTxt(JuanCashLanguageUtils.isZh(context)?item.nameCn:item.nameEn);
            lableRes.setTxt(item.abbreviation);
            if (helper.getAdapterPosition() == 0){
                lable.setBackground(R.color.color_7fb2dd);
                lable.setColor(R.color.white);

                lableRes.setBackground(R.color.color_7fb2dd);
                lableRes.setColor(R.color.white);
                // This styling is not undone on rebind, so keep the row out of reuse.
                helper.setIsRecyclable(false);
            }

            // The last row drops its bottom line and, like the first row, is kept out of reuse so
            // a recycled holder never carries these changes to other rows. In a one-item list, the
            // single row gets both stylings.
            if (helper.getAdapterPosition() == getData().size()-1){
                lable.setBottomLine(false);
                lableRes.setBottomLine(false);
                helper.setIsRecyclable(false);
            }

        }
    }


    /**
     * Plain holder for one country: its Chinese name, English name and abbreviation. The
     * no-argument constructor and the setters let the fields be filled one by one.
     */
    public static class CountryAbbreviation{
        private String nameCn;
        private String nameEn;
        private String abbreviation;


        public CountryAbbreviation() {
        }

        public CountryAbbreviation(String nameCn, String nameEn, String abbreviation) {
            this.nameCn = nameCn;
            this.nameEn = nameEn;
            this.abbreviation = abbreviation;
        }

        public String getAbbreviation() {
            return abbreviation;
        }

        public String getNameCn() {
            return nameCn;
        }

        public String getNameEn() {
            return nameEn;
        }

        public void setAbbreviation(String abbreviation) {
            this.abbreviation = abbreviation;
        }

        public void setNameCn(String nameCn) {
            this.nameCn = nameCn;
        }

        public void setNameEn(String nameEn) {
            this.nameEn = nameEn;
        }
    }

}
