/*
 * Labeled text-input row, inflated from rll_guarantee_item, that draws a 1 dp separator along its
 * bottom edge. Callers set the label and the input hint through setContent and read the EditText
 * directly through getInputText. setIdStr and getmId attach a caller-chosen string id that the
 * view itself never reads.
 */
package com.mivevan.juancash.ui.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ConvertUtils;
import com.mivevan.juancash.R;

public class GuaranteeInput extends RelativeLayout {
    private TextView tvDesc;
    private EditText etAttr;
    private int lineColor;
    private String mId;
    private String mDesc;
    private String mHint;


    public GuaranteeInput(Context context) {
        this(context, null);
    }

    public GuaranteeInput(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context);

    }


    private void initViews(Context context) {
        View thisView = View.inflate(getContext(), R.layout.rll_guarantee_item, this);
        tvDesc = thisView.findViewById(R.id.tv_desc);
        etAttr = thisView.findViewById(R.id.edit_attr);
    }

    public EditText getInputText() {
        return etAttr;
    }

    public String getmId() {
        return mId;
    }

    /**
     * A new Paint is made and the line color is resolved on every draw pass, before the rest of
     * the view is drawn.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Paint mPaint = new Paint();
        lineColor = ContextCompat.getColor(getContext(), com.luck.picture.lib.R.color.bckWhiteOther);
        mPaint.setColor(lineColor);//设置画笔颜色
        mPaint.setStrokeWidth(ConvertUtils.dp2px(1));//设置画笔宽度

        // The line runs from x=1 to width-1 at y=height-1. For a 300x100 view, that is a line from
        // (1,99) to (299,99).
        canvas.drawLine(1, getHeight() - 1,
                getWidth() - 1, getHeight() - 1, mPaint);

        super.onDraw(canvas);
    }

    /**
     * Both values are stored, and each is applied only to a view that was found, so a layout
     * missing either id does not throw.
     */
    public void setContent(String desc,String hint) {
        mDesc=desc;
        mHint=hint;
        if (tvDesc != null) {
            tvDesc.setText(desc);
        }
        if (etAttr != null) {
            etAttr.setHint(mHint);
        }
    }

    public void setIdStr(String id) {
        mId = id;
    }

}
