/*
 * Displays a card number with its leading characters replaced by asterisks and, when a group size
 * is set, two spaces between each group. The constructor and every setter store one setting and
 * then call setStartText. That method asks getStartCount how many leading characters to mask,
 * builds the masked and grouped string, and passes it to setCustomText along with the text color.
 * Nothing is shown until a non-empty number has been set.
 */
package com.mivevan.juancash.ui.view.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.mivevan.juancash.R;

public class BankCardTextView extends AppCompatTextView {
    /**
     * Group size used when the layout gives no space_length attribute.
     */
    private int defSpaceLength = 4;
    private String mContent = "";
    //带*号的显示文本
    private String showContent = "";
    //*号的字符个数
    private int mStarCount = 0;
    //空格间隔
    private int mSpaceLength = 0;
    //明文显示的字符个数
    private int mLeftCount = 0;

    //字体颜色
    private int txtColor = 0xff333333;

    public BankCardTextView(Context context) {
        this(context, null);
    }

    public BankCardTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BankCardTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Returns how many leading characters to mask. A nonzero mLeftCount keeps exactly that many
     * characters clear. Without grouping, the last three stay clear, and all are masked at three
     * or fewer. With grouping, the last partial group stays clear, or a whole group when the
     * length divides evenly: 16 digits in groups of 4 masks 12, and 18 digits masks 16.
     */
    private int getStartCount() {
        int count = mContent.length();
        int start = 0;
        if (mLeftCount != 0) {
            return count - mLeftCount;
        } else {
            if (mSpaceLength == 0) {
                if (count > 3) {
                    start = 3;
                }
            } else {
                int startLength = count % mSpaceLength;
                if (startLength != 0) {
                    return count - startLength;
                }
                start = mSpaceLength;
            }

            return count - start;
        }
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Reads the text color, the group size (defaults to 4) and the star count.
        // Also reads the card number, which is shown when it is set.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BankCardView);
        // This is null when the attribute is absent, and setStartText then shows nothing because
        // TextUtils.isEmpty treats null as empty.
        mContent = typedArray.getString(R.styleable.BankCardView_content);
        mSpaceLength = typedArray.getInt(R.styleable.BankCardView_space_length, defSpaceLength);
        mStarCount = typedArray.getInt(R.styleable.BankCardView_star_count, 0);
        txtColor = typedArray.getColor(R.styleable.BankCardView_card_text_color, txtColor);
        typedArray.recycle();
        setStartText();
    }

    private void setCustomText() {
        setTextColor(txtColor);
        setText(showContent);
    }

    private void setStartText() {
        if (!TextUtils.isEmpty(mContent)) {
            mStarCount = getStartCount();
            String starS = mContent.substring(0, mStarCount);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < starS.length(); i++) {
                sb.append("*");
            }
            showContent = sb.toString() + mContent.substring(mStarCount);
            StringBuilder groupedText = new StringBuilder();
            char[] chars = showContent.toCharArray();
            if (mSpaceLength != 0) {
                // 每 mSpaceLength 个字符后插入两个空格（末尾不加）
                for (int i = 0; i < chars.length; i++) {
                    groupedText.append(chars[i]);
                    // The i != 0 check stops a separator after the first character when the group
                    // size is 1. The last check keeps spaces off the end, so 8 characters in
                    // groups of 4 give "****  5678".
                    if ((i + 1) % mSpaceLength == 0 && i != 0 && i != chars.length - 1) {
                        groupedText.append("  ");
                    }
                }
                showContent = groupedText.toString();
            }
            setCustomText();
        }
    }

    public void setCardText(String text) {
        mContent = text;
        setStartText();
    }

    /**
     * 设置银行卡分隔
     * 分割的长度
     * -1 表示没有分割
     */
    public void setSpaceLength(int spaceLength) {
        if (spaceLength == -1) {
            spaceLength = 0;
        }
        mSpaceLength = spaceLength;
        setStartText();
    }


    /**
     * 设置银行卡*号数量
     *
     * @param leftStarCount *号的个数
     */
    public void setStarCount(int leftStarCount) {
        this.mStarCount = leftStarCount;
        setStartText();
    }


    /**
     * 设置银行卡明文数
     *
     * @param leftCount 剩余数，-1 表示 0
     */
    public void setmLeftCount(int leftCount) {
        this.mLeftCount = leftCount == -1 ? 0 : leftCount;
        setStartText();
    }
}
