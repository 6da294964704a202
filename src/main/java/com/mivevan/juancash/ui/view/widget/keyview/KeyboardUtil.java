/*
 * Drives a custom numeric keyboard view in place of the system input method for one EditText at a
 * time. The constructor loads the digit layout and finds the keyboard view in the activity.
 * attachTo then stops the system keyboard for the field and calls showSoftKeyboard, which installs
 * the layout (optionally with the digits shuffled) and the key listener. Key events edit the
 * attached field at its cursor, and the cancel and done keys hide the view before invoking
 * whichever callback is set, so attachTo must run before any key is pressed.
 */
package com.mivevan.juancash.ui.view.widget.keyview;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.mivevan.juancash.R;
import com.mivevan.juancash.ui.module.pay.paytype.inputnumber.NumberKeyItem;
import com.mivevan.juancash.ui.module.pay.paytype.v3.XNumberKeyboardV3View;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class KeyboardUtil {
    private Activity mActivity;
    private EditText mEditText;
    private XNumberKeyboardV3View mKeyboardView;
    private Keyboard mKeyboardNumber;
    public onCancelClick mOnCancelClick;
    public OnOkClick mOnOkClick = null;
    /**
     * When true, showSoftKeyboard reshuffles the digit keys on every call instead of showing them
     * in layout order.
     */
    private boolean mIfRandom = false;

    public KeyboardUtil(Activity activity) {
        this(activity, false);
    }

    public KeyboardUtil(Activity activity, boolean ifRandom) {
        this.mActivity = activity;
        mIfRandom = ifRandom;
        //init keyboard
        mKeyboardNumber = new Keyboard(mActivity, R.xml.keyboard_number); //此处根据需要可自行修改软键盘
        mKeyboardView = (XNumberKeyboardV3View) mActivity.findViewById(R.id.keyboard_view);
    }

    /**
     * 隐藏系统输入法
     */
    public static void hideSystemSofeKeyboard(Context context, EditText view) {
        // From API 11 on, focus is kept from opening the system keyboard by calling
        // setShowSoftInputOnFocus(false) through reflection, so the field keeps its cursor; any
        // failure is printed and swallowed, leaving the field as it was. Older versions fall back
        // to TYPE_NULL.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            try {
                Method method = EditText.class
                        .getMethod("setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(view, false);
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            view.setInputType(InputType.TYPE_NULL);
        }

        // Separately closes a system keyboard that is already open for the field's window.
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The field is stored first because the key listener reads mEditText on every key; a key
     * pressed before any attachTo call would dereference null.
     */
    public void attachTo(EditText editText) {
        mEditText = editText;
        hideSystemSofeKeyboard(mActivity.getApplicationContext(), mEditText);
        showSoftKeyboard();
    }

    private KeyboardView.OnKeyboardActionListener mOnKeyboardActionListener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            // Edits happen only at the selection start: delete removes the one character before it
            // and a digit is inserted there, so a selected range is neither replaced nor deleted
            // as a whole; at position 0 delete does nothing.
            Editable editable = mEditText.getText();
            int start = mEditText.getSelectionStart();
            if (primaryCode == Keyboard.KEYCODE_DELETE) {
                if (editable != null && editable.length() > 0) {
                    if (start > 0) {
                        editable.delete(start - 1, start);
                    }
                }
            } else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
                // Both cancel and done hide the view before the callback, so a callback that wants
                // the keyboard back must call showKeyboard.
                hideKeyboard();
                if (mOnCancelClick != null) {
                    mOnCancelClick.onCancellClick();
                }
            } else if (primaryCode == Keyboard.KEYCODE_DONE) {
                hideKeyboard();
                if (mOnOkClick != null) {
                    mOnOkClick.onOkClick();
                }
            } else {
                // Other codes are inserted as the character with that code; after shuffling the
                // digit keys carry codes 48 to 57, which insert '0' to '9'.
                editable.insert(start, Character.toString((char) primaryCode));
            }
        }

        @Override
        public void onPress(int arg0) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeUp() {
        }
    };

    /**
     * Changes visibility only; layout and listener stay set, so showKeyboard can bring the same
     * keyboard back.
     */
    public void hideKeyboard() {
        int visibility = mKeyboardView.getVisibility();
        if (visibility == View.VISIBLE) {
            mKeyboardView.setVisibility(View.GONE);
        }
    }

    public void setOnCancelClick(onCancelClick onCancelClick) {
        mOnCancelClick = onCancelClick;
    }

    public void setOnOkClick(OnOkClick onOkClick) {
        mOnOkClick = onOkClick;
    }

    public void showKeyboard() {
        int visibility = mKeyboardView.getVisibility();
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            mKeyboardView.setVisibility(View.VISIBLE);
        }
    }

    public void showSoftKeyboard() {
        if (mKeyboardNumber == null ) {
            mKeyboardNumber = new Keyboard(mActivity, R.xml.keyboard_number_soft);
        }
        if (mKeyboardView == null ) {
            mKeyboardView = (XNumberKeyboardV3View) mActivity.findViewById(R.id.keyboard_view);
        }
        if (mIfRandom)
            randomKeyboardNumber();
        else
            mKeyboardView.setKeyboard(mKeyboardNumber);

        mKeyboardView.setEnabled(true);
        mKeyboardView.setPreviewEnabled(false);
        mKeyboardView.setVisibility(View.VISIBLE);
        mKeyboardView.setOnKeyboardActionListener(mOnKeyboardActionListener);
    }
    /**
     * True for any substring of the digit string, such as "5" or "34", not only a single digit.
     */
    private boolean isNumber(String str) {
        String wordstr = "0123456789";
        if (wordstr.contains(str)) {
            return true;
        }
        return false;
    }

    /**
     * Shuffles in place on the Key objects of mKeyboardNumber, so each call reorders the same
     * keys. Digit keys are collected in layout order, and a queue of codes 48+i with labels "i" is
     * built for as many keys. Items are then drawn at random indices without replacement, giving a
     * random permutation. For example, if the first draw picks index 7 of ten, the first digit key
     * becomes label "7" with code 55.
     */
    private void randomKeyboardNumber() {
        List<Keyboard.Key> keyList = mKeyboardNumber.getKeys();
        List<Keyboard.Key> newkeyList = new ArrayList<Keyboard.Key>();
        for (int i = 0; i < keyList.size(); i++) {
            if (keyList.get(i).label != null && isNumber(keyList.get(i).label.toString())) {
                newkeyList.add(keyList.get(i));
            }
        }

        int count = newkeyList.size();

        List<NumberKeyItem> mList = new ArrayList<NumberKeyItem>();
        LinkedList<NumberKeyItem> inQueue = new LinkedList<>();
        for (int i = 0; i < count; i++) {
            inQueue.add(new NumberKeyItem(48 + i, ""+i));
        }
        Random random = new Random();
        int index = 0;
        for (int i = 0; i < count; i++) {
            index = random.nextInt(count - i);
            mList.add(new NumberKeyItem(inQueue.get(index).getCode(), inQueue.get(index).getLabel()));
            inQueue.remove(index);
        }

        // Label and primary code are both overwritten so the digit shown and the character
        // inserted stay in step.
        for (int i=0; i<newkeyList.size(); i++){
            newkeyList.get(i).label = mList.get(i).getLabel();
            newkeyList.get(i).codes[0] = mList.get(i).getCode();
        }
        mKeyboardView.setKeyboard(mKeyboardNumber);
    }

    public interface onCancelClick {
        void onCancellClick();
    }

    public interface OnOkClick {
        void onOkClick();
    }
}
