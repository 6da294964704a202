/*
 * Builds anchored, modal dropdown lists for picking one item from a list of app data objects. Both
 * factory methods create a ListPopupWindow with wrap-content size and a LimitAdapter over the
 * caller's list. On a click, the item at that position is looked up in the same list and handed to
 * the listener (with its position in the second variant), and then the popup is dismissed. The
 * popup is returned unshown, so the caller must call show(). LimitAdapter turns each item into a
 * label by checking its runtime type.
 */
package com.mivevan.juancash.ui.view.widget.pop;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;

import com.mivevan.juancash.JuanCashApplication;
import com.mivevan.juancash.bean.card.Bank;
import com.mivevan.juancash.bean.charge.SupplierBean;
import com.mivevan.juancash.bean.emq.Purpose;
import com.mivevan.juancash.bean.envelope.EnvelopeTitle;
import com.mivevan.juancash.bean.home.ExchangeBank;
import com.mivevan.juancash.bean.market.CategoryBean;
import com.mivevan.juancash.bean.market.release.init.BehaviorBean;
import com.mivevan.juancash.bean.market.release.init.CityBean;
import com.mivevan.juancash.bean.market.release.init.ExpiredDayBean;
import com.mivevan.juancash.bean.market.release.init.GuaranteeTypeBean;
import com.mivevan.juancash.bean.market.release.init.ProvinceBean;
import com.mivevan.juancash.bean.pmerchant.EntType;
import com.mivevan.juancash.bean.trade.TradeTypeBean;
import com.mivevan.juancash.util.common.language.JuanCashLanguageUtils;

import java.util.ArrayList;

public class CommonPopUtil {
    /**
     * 通用选择器
     */
    public static <T> ListPopupWindow getCommonPopWin(final Context context, final View anchorView, final ArrayList<T> list, final PopItemListener swithOnSelectListener) {
        final ListPopupWindow mListPop = new ListPopupWindow(context);
        LimitAdapter mAdapter = new LimitAdapter(list, context);
        mListPop.setAdapter(mAdapter);
        mListPop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mListPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mListPop.setAnchorView(anchorView);
        // Modal, so while shown the popup receives all touch and key input.
        mListPop.setModal(true);
        mListPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes the caller's list directly, which matches the rows because the
                // adapter wraps that same list object.
                T bean = list.get(position);
                swithOnSelectListener.onItemSelect(bean);
                mListPop.dismiss(); //让popwindow消失
            }
        });
        return mListPop;
    }

    /**
     * Same popup as getCommonPopWin, except the listener also receives the clicked position.
     */
    public static <T> ListPopupWindow getPopWinCallPosition(final Context context, final View anchorView, final ArrayList<T> list, final PopItemListenerWithPosition swithOnSelectListener) {
        final ListPopupWindow mListPop = new ListPopupWindow(context);
        LimitAdapter mAdapter = new LimitAdapter(list, context);
        mListPop.setAdapter(mAdapter);
        mListPop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mListPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mListPop.setAnchorView(anchorView);
        mListPop.setModal(true);
        mListPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                T bean = list.get(position);
                swithOnSelectListener.onItemSelect(bean, position);
                mListPop.dismiss(); //让popwindow消失
            }
        });
        return mListPop;
    }

    /**
     * 设置 Pop 的 Item 选中监听
     */
    public interface PopItemListener<T> {
        void onItemSelect(T t);
    }


    public interface PopItemListenerWithPosition<T> {
        void onItemSelect(T t, int postion);
    }


    /**
     * Stored on each row through setTag, so the text view is looked up once per inflated row.
     */
    private static class ViewHolder {

        TextView itemTextView;
    }


    /**
     * Rows are the platform simple_list_item_1 layout, each holding one text view.
     */
    public static class LimitAdapter<T> extends BaseAdapter {
        /**
         * listview要显示的数据
         */

        private ArrayList<T> list;
        /**
         * 按位置缓存的条目视图
         */
        SparseArray<View> sparseArray = new SparseArray<View>();
        private Context mContext;

        /**
         * Constructor
         *
         * @param list     listview中的项的数据
         * @param mContext 显示listview的类对应的context
         */
        public LimitAdapter(ArrayList<T> list, Context mContext) {
            this.list = list;
            this.mContext = mContext;
        }

        /**
         * Picks the label by testing the item's runtime type in a fixed order and using the first
         * match; any type not listed shows an empty row. Strings are shown as they are. For a
         * country entry the abbreviation is followed by the Chinese or English name in
         * parentheses, chosen by the application context's language, e.g. abbreviation "X" with
         * English name "Y" gives "X (Y)".
         */
        private void setHolder(final int position, ViewHolder holder) {
            T bean = this.list.get(position);
            String nameStr;
            if (bean instanceof Bank) {
                nameStr = ((Bank) bean).getBankName();
            } else if (bean instanceof TradeTypeBean) {
                nameStr = ((TradeTypeBean) bean).getNameShow();
            } else if (bean instanceof String) {
                nameStr = bean.toString();
            } else if (bean instanceof CategoryBean) {
                nameStr = ((CategoryBean) bean).getName();
            } else if (bean instanceof ProvinceBean) {
                nameStr = ((ProvinceBean) bean).getName();
            } else if (bean instanceof CityBean) {
                nameStr = ((CityBean) bean).getName();
            } else if (bean instanceof ExpiredDayBean) {
                nameStr = ((ExpiredDayBean) bean).getName();
            } else if (bean instanceof BehaviorBean) {
                nameStr = ((BehaviorBean) bean).getName();
            } else if (bean instanceof GuaranteeTypeBean) {
                nameStr = ((GuaranteeTypeBean) bean).getName();
            } else if (bean instanceof ExchangeBank) {
                nameStr = ((ExchangeBank) bean).getName();
            } else if (bean instanceof SupplierBean) {
                nameStr = ((SupplierBean) bean).getName();
            } else if (bean instanceof Purpose) {
                nameStr = ((Purpose) bean).getName();
            }else if (bean instanceof EnvelopeTitle) {
                nameStr = ((EnvelopeTitle) bean).getTitle();
            }else if (bean instanceof EmqCountryPopWin.CountryAbbreviation) {
                EmqCountryPopWin.CountryAbbreviation item = (EmqCountryPopWin.CountryAbbreviation) bean;
                nameStr = JuanCashLanguageUtils.isZh(JuanCashApplication.getAppContext())?
                        (item.getAbbreviation()+" ("+item.getNameCn()+")"):(item.getAbbreviation()+" ("+item.getNameEn()+")");
            }  else if (bean instanceof EntType){
                nameStr = ((EntType) bean).getName();
            } else {
                nameStr = "";
            }
            holder.itemTextView.setText(nameStr);
        }

        @Override
        public int getCount() {
            return this.list.size();
        }

        @Override
        public T getItem(int position) {
            return this.list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so they stay stable only while the list keeps its order.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // The convertView passed in is ignored: each position inflates its own row once and
            // keeps it in sparseArray for the adapter's lifetime, so rows are never shared between
            // positions. The text is still rebound on every call, so a changed item at a cached
            // position shows its new label.
            ViewHolder holder = null;
            if (sparseArray.get(position) == null) {
                holder = new ViewHolder();
                //通过LayoutInflater来加载一个xml的布局文件作为一个View对象
                convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
                holder.itemTextView = (TextView) convertView.findViewById(android.R.id.text1);
                sparseArray.put(position, convertView);
                convertView.setTag(holder);
            } else {
                convertView = sparseArray.get(position);
                holder = (ViewHolder) convertView.getTag();
            }

            setHolder(position, holder);
            return convertView;
        }
    }
}
