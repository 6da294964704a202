/*
 * Popup for filtering detail records. Four radio buttons select a type code (2, 1, 0, or -1 for
 * custom), and a text field holds a custom value. The confirm button dismisses the popup and
 * reports both to a SelectListener. All four buttons share one listener, onCheckedChanged, which
 * makes them mutually exclusive by hand and recolors their text. The text watcher and the radio
 * listener each update only their own field, so the reported type and value are tracked
 * separately.
 */
package com.mivevan.juancash.ui.module.paybusiness.phone.batch.details;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.android.framework.logger.AppUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.luck.picture.lib.tools.DoubleUtils;
import com.mivevan.juancash.R;

public class DetailsFilterPopup extends PopupWindow implements CompoundButton.OnCheckedChangeListener
{
    private Context context;
    private View contentView;
    AppCompatRadioButton radioOption2, radioOption1, radioOption0, radioCustom;
    Button confirmButton;
    EditText inputEditText;

    /**
     * -1 is the starting value and is also the code the custom option sets.
     */
    private int selectedType = -1;

    /**
     * Holds the field's text only while it is exactly ten characters long, otherwise an empty
     * string.
     */
    private String inputValue = "";

    SelectListener listener;

    public DetailsFilterPopup(Context context, SelectListener listener)
    {
        this.context = context;
        this.listener = listener;

        contentView = LayoutInflater.from(context).inflate(R.layout.pop_filter_details, null);
        setContentView(contentView);

        // Spans the full screen width, with a fixed height from AppUtils.dpToPx(400).
        setWidth(ScreenUtils.getScreenWidth());
        setHeight(AppUtils.dpToPx(400));

        // A background drawable together with the focusable and outside-touchable flags lets a
        // touch outside the popup, or the back key, dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);

        bindViews(contentView);
        update();
    }

    private void bindViews(View contentView)
    {
        radioOption2 = contentView.findViewById(R.id.radio_option_2);
        radioOption1 = contentView.findViewById(R.id.radio_option_1);
        radioOption0 = contentView.findViewById(R.id.radio_option_0);
        radioCustom = contentView.findViewById(R.id.radio_custom);

        confirmButton = contentView.findViewById(R.id.btn_confirm);
        inputEditText = contentView.findViewById(R.id.et_input);

        radioOption2.setOnCheckedChangeListener(this);
        radioOption1.setOnCheckedChangeListener(this);
        radioOption0.setOnCheckedChangeListener(this);
        radioCustom.setOnCheckedChangeListener(this);

        inputEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                String val = s.toString();
                int len = val.length();
                // Example: typing the tenth character sets inputValue to the whole string; typing
                // an eleventh or deleting one resets it to "".
                if (len == 10)
                {
                    //检查 输入的值  是否合法 校验
                    inputValue = val;
                }
                else
                {
                    inputValue = "";
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // isFastDoubleClick filters out a second tap that comes right after the first, so
                // the listener is not called twice.
                if (!DoubleUtils.isFastDoubleClick())
                {
                    // The popup closes before the listener runs. The listener gets whatever type
                    // and value are current, including an empty value.
                    dismiss();
                    if (listener != null)
                    {
                        listener.onSelected(selectedType, inputValue);
                    }
                }
            }
        });
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Clearing all four first makes the selection exclusive. Unchecking another button calls
        // back here with isChecked false, and that path only clears, so selectedType and the
        // colors change only on a check event.
        radioOption2.setChecked(false);
        radioOption1.setChecked(false);
        radioOption0.setChecked(false);
        radioCustom.setChecked(false);

        // Each block below tests whether the clicked button is its own. If so, it checks that
        // button, records its code and paints it with the highlight color; otherwise it paints
        // that button with the normal text color.
        if (isChecked)
        {
            if (buttonView.getId() == R.id.radio_option_2)
            {
                radioOption2.setChecked(true);
                selectedType = 2;
                radioOption2.setTextColor(radioOption2.getContext().getResources().getColor(com.luck.picture.lib.R.color.blue_common));
            }
            else
            {
                radioOption2.setTextColor(radioOption2.getContext().getResources().getColor(com.luck.picture.lib.R.color.homeText));
            }

            if (buttonView.getId() == R.id.radio_option_1)
            {
                radioOption1.setChecked(true);
                selectedType = 1;
                radioOption1.setTextColor(radioOption2.getContext().getResources().getColor(com.luck.picture.lib.R.color.blue_common));
            }
            else
            {
                radioOption1.setTextColor(radioOption2.getContext().getResources().getColor(com.luck.picture.lib.R.color.homeText));
            }

            if (buttonView.getId() == R.id.radio_option_0)
            {
                radioOption0.setChecked(true);
                selectedType = 0;
                radioOption0.setTextColor(radioOption2.getContext().getResources().getColor(com.luck.picture.lib.R.color.blue_common));
            }
            else
            {
                radioOption0.setTextColor(radioOption2.getContext().getResources().getColor(com.luck.picture.lib.R.color.homeText));
            }

            if (buttonView.getId() == R.id.radio_custom)
            {
                radioCustom.setChecked(true);
                // Custom maps to -1; at confirm time the typed ten-character value is what
                // accompanies it.
                selectedType = -1;
                radioCustom.setTextColor(radioOption2.getContext().getResources().getColor(com.luck.picture.lib.R.color.blue_common));
            }
            else
            {
                radioCustom.setTextColor(radioOption2.getContext().getResources().getColor(com.luck.picture.lib.R.color.homeText));
            }
        }
    }

    /**
     * Implemented by the caller, which receives the type code together with the ten-character
     * value or an empty string.
     */
    interface SelectListener
    {
        void onSelected(int type, String value);
    }


}
