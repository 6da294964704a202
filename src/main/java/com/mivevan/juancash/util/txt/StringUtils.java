/*
 * Static helpers for order display text and for checking amount and card-number input. The
 * pay-source and status lookups fall back from specific fields to generic display strings.
 * judgeNumber trims amount input as it is typed, and getPurCard and tripStr strip spaces from card
 * numbers.
 */
package com.mivevan.juancash.util.txt;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

import com.mivevan.juancash.bean.coupon.OrderNewBean;
import com.mivevan.juancash.bean.order.OrderData;
import com.mivevan.juancash.util.common.MapBundleHelp;
import com.mivevan.juancash.util.common.language.JuanCashLanguageUtils;

import java.util.Map;

public class StringUtils {

    private static final String WHITE_SPACE = " ";

    public static String getPaySourceOfType(OrderData order, Context mContext) {
        String paySource = "unknow";
        // Shows "unknow" when the order has no pay-source display text. The context argument is
        // not used.
        paySource = TextUtils.isEmpty(order.getPaySourceShow()) ? paySource : order.getPaySourceShow();

        return paySource;
    }


    public static String getPaySourceOfTypeNew(OrderNewBean order, Context mContext) {
        String paySource = "unknow";
        paySource = TextUtils.isEmpty(order.getPaySourceShow()) ? paySource : order.getPaySourceShow();

        return paySource;
    }

    public static String getPayStatus(Context mContext, OrderData order) {
        String stateNew = "";
        String paySource = order.getPaySource();
        // Bank withdrawals and transfers keep their state in the supplement map under "State".
        // Other sources read a localized stateCn or stateEn value, and only when a State value
        // exists.
        if (TextUtils.equals(paySource, "WITHDRAW_BANK")
                || TextUtils.equals(paySource, "TRANSFER_BANK")) {
            Map<String, Object> extendMap = order.getSupplement();
            if (extendMap != null) {
                if (extendMap.containsKey("State")) {
                    stateNew = (String) (extendMap.get("State"));
                }
            }
        } else {
            String state = MapBundleHelp.getRightValue(order, "State");
            if (!TextUtils.isEmpty(state)) {
                stateNew = MapBundleHelp.getRightValue(order, JuanCashLanguageUtils.isZh(mContext) ?
                        "stateCn" : "stateEn");
            }
        }
        // Either path falls back to the order's generic payStatusShow when it found nothing.
        stateNew = TextUtils.isEmpty(stateNew) ? order.getPayStatusShow() : stateNew;

        return stateNew;
    }

    public static String getPurCard(String purCard) {
        // Null or empty input is returned as is; otherwise every space character is removed.
        return (TextUtils.isEmpty(purCard)) ? purCard : purCard.replaceAll(WHITE_SPACE, "");
    }

    public static void judgeNumber(Editable s, EditText mEditText) {
        // Deletes the character just before the cursor when the input breaks the amount format.
        // The limits are at most 7 digits without a dot, at most 7 digits before a dot, and at
        // most 2 decimals. For example, "12.345" with the cursor at the end has 3 decimals, so the
        // final 5 is removed.
        int i = s.toString().indexOf(".");
        int end = mEditText.getSelectionStart();
        String str = s.toString();
        if (i < 0) {
            if (str.length() > 7) {
                s.delete(end - 1, end);
            }
        } else {
            // A dot index above 7 means 8 or more integer digits precede the dot.
            if (i > 7 && end - 1 >= 0) {
                s.delete(end - 1, end);
            } else if (str.length() - i - 1 > 2) {
                s.delete(end - 1, end);
            }
        }
    }

    public static String tripStr(String numCard) {
        // Removes only the ' ' character, giving the same result as getPurCard for non-empty
        // input; numCard must not be null.
        char chars[] = numCard.toCharArray();
        StringBuilder keepString = new StringBuilder();
        for (char c : chars) {
            if (c != ' ') {
                keepString.append(c);
            }
        }
        return keepString.toString();
    }

}
