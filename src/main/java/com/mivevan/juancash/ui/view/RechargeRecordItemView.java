/*
 * Shows one recharge record row. It inflates a layout into this LinearLayout and exposes setters
 * for the amount, card number and time text, plus a toggle for the separator line. Callers create
 * the view and then push strings in through the setters. Each setter, and hideLine, first checks
 * its child for null, so if the layout lacks that id the call does nothing.
 */
package com.mivevan.juancash.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivevan.juancash.R;

public class RechargeRecordItemView extends LinearLayout {

    TextView tvAmount;
    TextView tvCardNumber;
    TextView tvTime;
    View     v_line;

    public RechargeRecordItemView(Context context) {
        this(context, null);
    }

    public RechargeRecordItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Inflating with this as the root attaches the layout's children to this item, so the
     * findViewById lookups on the returned view search this item's own children.
     */
    private void init() {
        View view = inflate(getContext(), R.layout.view_recharge_record_item, this);
        tvAmount = (TextView) view.findViewById(R.id.tv_amount);
        tvCardNumber = (TextView) view.findViewById(R.id.tv_card_num);
        tvTime = (TextView) view.findViewById(R.id.tv_time_card);
        v_line = view.findViewById(R.id.v_line);
    }

    /**
     * Passing true hides the line with GONE, so it takes no space. Passing false restores it only
     * from GONE, so a line that is INVISIBLE stays that way.
     */
    public void hideLine(boolean isHide) {
        if (isHide) {
            if (v_line != null && v_line.getVisibility() == View.VISIBLE) {
                v_line.setVisibility(View.GONE);
            }
        } else {
            if (v_line != null && v_line.getVisibility() == View.GONE) {
                v_line.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setAmount(String amount) {
        if (tvAmount != null) {
            tvAmount.setText(amount);
        }
    }

    public void setNumber(String number) {
        if (tvCardNumber != null) {
            tvCardNumber.setText(number);
        }
    }

    public void setTime(String time) {
        if (tvTime != null) {
            tvTime.setText(time);
        }
    }
}
