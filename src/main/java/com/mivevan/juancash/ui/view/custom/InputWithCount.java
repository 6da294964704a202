/*
 * Titled multi-line input with a live "count/limit" indicator, inflated from lit_eidt_layout.
 * Title, hint and limit come from XML attributes, from the four-argument constructor or from
 * setDatas, and initListener applies them to the views. It also caps the input length and adds a
 * watcher that updates the count. For XML-inflated views, initListener runs inside the
 * constructor. For views built in code, it runs 100 ms later, which lets the four-argument
 * constructor set its fields first. setDatas runs it again.
 */
package com.mivevan.juancash.ui.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.framework.logger.EditTextFilters;
import com.mivevan.juancash.R;

public class InputWithCount extends RelativeLayout {


    private EditText etContent;

    private TextView tvCount;
    private TextView tvLimit;
    private String mID;
    /**
     * These defaults apply to views built in code; an XML layout replaces the title and limit.
     */
    private int mLimit = 1000;
    private String mHint = "Please enter the content ";
    private String mTitle = "Detail info";
    private TextView tvTitle;


    public InputWithCount(Context context) {
        this(context, null);
    }

    /**
     * The delegated constructor posts initListener, so the limit, hint and title assigned here
     * take effect about 100 ms later.
     */
    public InputWithCount(Context context, int limit, String hint, String title) {
        this(context, null);
        mLimit = limit;
        mHint = hint;
        mTitle = title;
    }

    public InputWithCount(final Context context, AttributeSet attrs) {
        super(context, attrs);

        getAttrs(attrs, context);
        initViews(context);
        if (attrs == null) {
            // Created from code: defer so values set after this constructor are applied
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initListener();
                }
            }, 100);
        } else {
            initListener();
        }
    }

    private void getAttrs(AttributeSet attrs, Context context) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LimitCountEditText);
        // The fields are overwritten only when inflated from XML, so code-created views keep the
        // defaults; a layout without a hint keeps the default hint.
        if (attrs != null) {
            String hint = typedArray.getString(R.styleable.LimitCountEditText_lc_hint);
            if (hint != null) {
                mHint = hint;
            }
            // Unlike the hint, a layout without lc_title sets the title to null, which shows as
            // empty text.
            mTitle = typedArray.getString(R.styleable.LimitCountEditText_lc_title);
            mLimit = typedArray.getInt(R.styleable.LimitCountEditText_lc_limit, 1000);
        }
        typedArray.recycle();

    }

    /**
     * Each call adds one more TextWatcher. Each one writes the same count, so repeated calls
     * through setDatas only repeat that work.
     */
    private void initListener() {
        tvTitle.setText(mTitle);
        // Shown beside the count; with the default limit it reads "/1000".
        tvLimit.setText("/" + mLimit);
        etContent.setHint("" + mHint);
        InputFilter[] length = {EditTextFilters.lengthFilter(mLimit)};
        // setFilters replaces any filters already on the field with this single one built for
        // mLimit.
        etContent.setFilters(length);

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing "hello" sets the count to "5", and clearing the field sets it back to
                // "0".
                if (s != null && s.length() > 0) {
                    String st = s.toString();
                    tvCount.setText("" + st.length());
                } else {
                    tvCount.setText("0");
                }
            }
        });
    }

    private void initViews(Context context) {
        View thisView = View.inflate(getContext(), R.layout.lit_eidt_layout, this);
        tvTitle = thisView.findViewById(R.id.tv_id);
        tvLimit = thisView.findViewById(R.id.tv_limit);
        tvCount = thisView.findViewById(R.id.tv_count);
        // The edit field's id comes from the picture library's R class, not the app's.
        etContent = thisView.findViewById(com.luck.picture.lib.R.id.et_content);
    }

    public EditText getEditText() {
        return etContent;
    }

    /**
     * Returns an empty string, never null, when the editable is missing.
     */
    public String getText() {
        Editable text = etContent.getText();

        return text != null ? text.toString() : "";
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * A zero limit or an empty hint or title keeps the current value. For example, setDatas(0, "",
     * "Notes") changes only the title, then reapplies everything.
     */
    public void setDatas(int limit, String hint, String title) {
        if (limit != 0) {
            mLimit = limit;
        }
        if (!TextUtils.isEmpty(hint)) {
            mHint = hint;
        }

        if (!TextUtils.isEmpty(title)) {
            mTitle = title;
        }
        initListener();
    }

    public void setIdStr(String id) {
        mID = id;
    }

    public String getmID() {
        return mID;
    }
}
