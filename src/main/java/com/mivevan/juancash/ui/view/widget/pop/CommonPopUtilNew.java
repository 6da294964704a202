/*
 * Builds the same kind of anchored, modal single-choice dropdown as CommonPopUtil, restyled with
 * its own popup background, a row layout with a divider, and a highlight on the chosen row.
 * getCommonPopWin creates a fresh LimitAdapter over the caller's list. On a click it passes the
 * item at that position to the listener, records the position as selected, refreshes the rows and
 * dismisses. The highlight lives in that adapter, so it is seen only if the same returned popup is
 * shown again. The popup is returned unshown.
 */
package com.mivevan.juancash.ui.view.widget.pop;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;

import com.luck.picture.lib.R;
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
import com.mivevan.juancash.bean.trade.TradeTypeBean;
import com.mivevan.juancash.util.common.language.JuanCashLanguageUtils;

import java.util.ArrayList;

public class CommonPopUtilNew {
    /**
     * 通用选择器
     */
    public static <T> ListPopupWindow getCommonPopWin(final Context context, final View anchorView, final ArrayList<T> list, final PopItemListener swithOnSelectListener) {
        final ListPopupWindow mListPop = new ListPopupWindow(context);
        mListPop.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_common_pop));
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
                swithOnSelectListener.onItemSelect(bean);
                // Recorded before dismissing, so the next show of this same popup repaints the
                // chosen row with the highlight colour.
                mAdapter.selectPos = position;
                mAdapter.notifyDataSetChanged();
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

    /**
     * Held as each row's tag: the label view and the divider under it.
     */
    private static class ViewHolder {
        TextView itemTextView;
        View line;
    }


    /**
     * Unlike CommonPopUtil's adapter, this one tracks one selected position and paints that row
     * differently.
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
         * Defaults to 0, so the first row is highlighted until another row is clicked.
         */
        private int selectPos;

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
         * Same type-to-label mapping as CommonPopUtil's adapter but without the EntType case, so
         * such items show an empty row here.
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
            }else {
                nameStr = "";
            }
            // Hides the divider only under the last row: with three items, positions 0 and 1 show
            // it and position 2 does not.
            holder.line.setVisibility(position == list.size() - 1 ? View.GONE : View.VISIBLE);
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
            // Ids are positions, stable only while the list order holds.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // Each position inflates its item_common_pop row once and keeps it in sparseArray,
            // ignoring convertView, so no row is shared between positions.
            if (sparseArray.get(position) == null) {
                holder = new ViewHolder();
                //通过LayoutInflater来加载一个xml的布局文件作为一个View对象
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_common_pop, parent, false);
                holder.itemTextView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.line = convertView.findViewById(R.id.line);
                sparseArray.put(position, convertView);
                convertView.setTag(holder);
            } else {
                convertView = sparseArray.get(position);
                holder = (ViewHolder) convertView.getTag();
            }

            // The background is set on every bind, not only at inflation, so after
            // notifyDataSetChanged the old selected row goes back to white and the new one takes
            // the eaeaea colour.
            Resources resources = convertView.getResources();
            convertView.setBackgroundColor(selectPos == position ? resources.getColor(R.color.eaeaea) :
                    resources.getColor(R.color.white));
            setHolder(position, holder);
            return convertView;
        }
    }
}
