// Stand-in for SuspensionIndexBar (com.github.mcxtzhang:SuspensionIndexBar), which Maven Central does not serve:
// the base of list beans that the index bar sorts and the suspension decoration groups by first letter.
package com.mcxtzhang.indexlib.IndexBar.bean;

import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

public abstract class BaseIndexPinyinBean {
    private String baseIndexPinyin;
    private String baseIndexTag;

    /** The text the bean is indexed by (a name). */
    public abstract String getTarget();

    public String getBaseIndexPinyin() {
        if (baseIndexPinyin == null) {
            baseIndexPinyin = toLatin(getTarget());
        }
        return baseIndexPinyin;
    }

    public void setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
    }

    /** One capital letter A-Z, or "#" for anything else. */
    public String getBaseIndexTag() {
        if (baseIndexTag == null) {
            String pinyin = getBaseIndexPinyin();
            char first = TextUtils.isEmpty(pinyin) ? '#' : Character.toUpperCase(pinyin.charAt(0));
            baseIndexTag = first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
        }
        return baseIndexTag;
    }

    public void setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
    }

    public String getSuspensionTag() {
        return getBaseIndexTag();
    }

    public boolean isShowSuspension() {
        return true;
    }

    /** Latin spelling of a text: Han characters become pinyin where the platform can transliterate them. */
    static String toLatin(String text) {
        if (text == null) {
            return "";
        }
        String result = text.trim();
        if (Build.VERSION.SDK_INT >= 29) {
            try {
                result = android.icu.text.Transliterator.getInstance("Han-Latin; Latin-ASCII").transliterate(result);
            } catch (RuntimeException ignored) {
                // no transliteration data: keep the text as it is
            }
        }
        return result.toUpperCase(Locale.US);
    }
}
