/*
 * Binds OrderData rows of the bill list, and a row with a monthHead also fills a month summary
 * above its entry. Money goes through BillAmountFormatter, time through QmkjTimeUtils, status
 * through StringUtils and the icon through loadPayIcon. Each row's divider depends on the next
 * item in data.
 */
package com.mivevan.juancash.ui.module.mine.bill.list

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.order.OrderData
import com.mivevan.juancash.util.common.imgload.ImageLoader
import com.mivevan.juancash.util.common.imgload.LoadManager
import com.mivevan.juancash.util.time.QmkjTimeUtils
import com.mivevan.juancash.util.txt.StringUtils

class BillOrderAdapter : BaseQuickAdapter<OrderData, BaseViewHolder>(R.layout.app_item_bill) {

    override fun convert(helper: BaseViewHolder, item: OrderData) {
        //非同一月份
        val monthHead = item.monthHead
        // Only rows with a non-blank monthHead fill the month summary; income and expenses show as
        // absolute values, and a null one clears its text.
        if (monthHead!=null && !monthHead.isBlank()){
            // Month-head rows pass true to setGone for mTitle, and all other rows pass false.
            helper.setGone(R.id.mTitle, true)
            item.inCome?.let{
                // The sign is dropped here, so an inCome of -300 passes 300.0 to the income format
                // string.
                val format = String.format(mContext.getString(R.string.income),Math.abs(it.toDouble()))
                helper.setText(R.id.mTxBillIn, format)
            } ?: helper.setText(R.id.mTxBillIn, "")
            item.expenses?.let{
                val format = String.format(mContext.getString(R.string.expenses),Math.abs(it.toDouble()))
                helper.setText(R.id.mTxexpense, format)
            } ?: helper.setText(R.id.mTxexpense, "")
            helper.setText(R.id.txtYear, monthHead)
        }else{
            helper.setGone(R.id.mTitle, false)
        }
        val paymentTime = item.paymentTime
        val formatAmount = BillAmountFormatter.formatAmount(mContext, item.money)
        //无有效付款时间时显示默认时间
        val time = if (!TextUtils.isEmpty(paymentTime)) {
            // toLong throws on non-numeric text, so paymentTime must be a digit string. A value of
            // 0 or below gets the same fixed text as an empty value.
            val longValue = paymentTime!!.toLong()
            if (longValue > 0) {
                QmkjTimeUtils.getTimeByLong(longValue, "MM-dd HH:mm:ss")
            }else{
                "16:16:16"
            }
        } else {
            "16:16:16"
        }

        //付款方
        helper.setText(R.id.mTxSource, item.paySourceShow)
        //账单金额
        helper.setText(R.id.mTvMoney, formatAmount.first)
        helper.setTextColor(R.id.mTvMoney, formatAmount.second)
        //交易状态
        helper.setText(R.id.mTvTxStatus,StringUtils.getPayStatus(mContext,item))
        //交易时间
        helper.setText(R.id.mTime, time)

        val iv = helper.getView<ImageView>(R.id.mImgIcon)

        loadPayIcon(iv, item.payIcon)


        //月份标题点击事件
        helper.addOnClickListener(R.id.txtYear)
        // Taps on either the month text or its container reach the adapter's child-click listener.
        helper.addOnClickListener(R.id.mTitle)
        //是否显示横线
        if (helper.adapterPosition!=data.size-1){
            // A null or blank next monthHead means the same month continues, so the divider shows.
            // With heads ["Mar", null, "Feb"], only row 0 shows it.
            if (data[helper.adapterPosition.plus(1)].monthHead.isNullOrBlank()){
                helper.setVisible(R.id.mDivider, true)
            }else{
                helper.setVisible(R.id.mDivider, false)
            }
        }else{
            helper.setVisible(R.id.mDivider, false)
        }
    }

    /**
     * Empty URLs set ic_bill_order_default directly; otherwise it serves as both LoadManager
     * display option images.
     */
    private fun loadPayIcon(view: ImageView, url:String){
        if (!TextUtils.isEmpty(url)){
            LoadManager.getInstance().glideLoadCache(
                mContext,
                view,url,
                ImageLoader.DisplayOption(R.mipmap.ic_bill_order_default,
                R.mipmap.ic_bill_order_default), null)
        }else{
            view.setImageResource(R.mipmap.ic_bill_order_default)
        }

    }
}
