/*
 * Builds a row with a left label and an editable field by inflating a layout into itself, then
 * applies the tab_edit_text_view attributes. Those attributes set the label, initial content,
 * hint, divider visibility, left padding of the field and input type. The layout and view ids are
 * resolved through the imported R class, while the styleable attributes come from the app's own R
 * class. init must run before getAttrs, since getAttrs works on the views it finds.
 */
package com.mivevan.juancash.ui.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luck.picture.lib.R;

/**
 * 自定义EditText
 */
public class TabEditText extends RelativeLayout {

    private TextView mTvLeft;
    private EditText mEtContent;
    private View mVDivide;
    private RelativeLayout root;

    /**
     * Default used when tet_right_color is absent.
     */
    private int rightColor = 0xaa666666;
    private int mPaddingLeft;

    public TabEditText(Context context) {
        this(context, null);
    }

    public TabEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        getAttrs(context, attrs);
    }

    private void getAttrs(Context context, AttributeSet attrs) {

        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.mivevan.juancash.R.styleable.tab_edit_text_view);
        String left = typedArray.getString(com.mivevan.juancash.R.styleable.tab_edit_text_view_tet_left_text);
        String content = typedArray.getString(com.mivevan.juancash.R.styleable.tab_edit_text_view_tet_content);
        String hint = typedArray.getString(com.mivevan.juancash.R.styleable.tab_edit_text_view_tet_hint);
        Boolean isLine = typedArray.getBoolean(com.mivevan.juancash.R.styleable.tab_edit_text_view_tet_hide_line, false);
        // With the attribute absent, 122 pixels of left padding is applied; only an explicit 0
        // keeps the layout's padding. setPadding also zeroes the top, right and bottom padding.
        float paddingLeft = typedArray.getDimension(com.mivevan.juancash.R.styleable.tab_edit_text_view_tet_padding_left, 122);
        rightColor = typedArray.getColor(com.mivevan.juancash.R.styleable.tab_edit_text_view_tet_right_color, rightColor);
        // -100 marks an absent attribute and keeps the input type from the layout.
        int type = typedArray.getInt(com.mivevan.juancash.R.styleable.tab_edit_text_view_tet_input_type, -100);
        typedArray.recycle();
        if (paddingLeft != 0)
            mEtContent.setPadding((int) paddingLeft, 0, 0, 0);
        if (isLine) {
            mVDivide.setVisibility(GONE);
        }
        // Value 0 selects plain text and 1 selects numbers; any other value leaves the layout's
        // input type unchanged.
        switch (type) {
            case -100:
                break;
            case 0:
                mEtContent.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case 1:
                mEtContent.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            default:
                break;
        }
        // Null or empty attribute strings are skipped, so text defined in the layout survives. The
        // hint is set directly, so an absent hint clears any hint from the layout.
        setText(mTvLeft, left);
        setHint(hint);
        setText(mEtContent, content);

    }

    private void init() {
        View view = View.inflate(getContext(), R.layout.view_tab_edit_text, this);
        mTvLeft = (TextView) view.findViewById(R.id.tv_left);
        mVDivide = view.findViewById(R.id.v_divider);
        mEtContent = (EditText) view.findViewById(R.id.et_content);
        root = (RelativeLayout) view.findViewById(R.id.rl_table_root);
    }


    private void setHint(String hint) {
        mEtContent.setHint(hint);
    }

    /**
     * Empty or null strings are ignored, so these setters cannot clear a view's text.
     */
    private void setText(TextView textView, String str) {
        if (!TextUtils.isEmpty(str))
            textView.setText(str);
    }

    public void addTextWatcher(TextWatcher textWatcher) {

        if (mEtContent != null) {
            mEtContent.addTextChangedListener(textWatcher);
        }
    }


    //获取EditText内容
    public String getInputContent() {
        Editable editable = mEtContent.getText();
        // An empty field gives "" rather than null.
        if (TextUtils.isEmpty(editable)) {
            return "";
        } else {
            return editable.toString();
        }
    }

    public void setLeftTxt(String str) {
        setText(mTvLeft, str);
    }

    public void setRightColor(int color) {

        mEtContent.setTextColor(color);
    }

    public void setRightTxt(String str) {
        setText(mEtContent, str);
    }

}
