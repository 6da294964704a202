// Stand-in for Android-PickerView 4.1.x (com.contrarywind:Android-PickerView), which Maven Central does not serve;
// a date/time picker: one wheel per shown field (year, month, day, hour, minute, second) within the range, shown as a
// dialog or inside a view (the decor view); returnData() hands the chosen Date to the OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimePickerView {
    private static final String[] FIELD_IDS = {"year", "month", "day", "hour", "min", "second"};
    private static final String[] LABEL_NAMES = {"pickerview_year", "pickerview_month", "pickerview_day",
            "pickerview_hours", "pickerview_minutes", "pickerview_seconds"};

    private final PickerOptions options;
    private final Context context;
    private final LinearLayout contentContainer;
    private final WheelView[] wheels = new WheelView[6];
    private final int[] from = new int[6];
    /** Selected year, month (1-12), day, hour, minute, second. */
    private final int[] value = new int[6];
    private final Calendar start;
    private final Calendar end;
    private FrameLayout rootView;
    private Dialog mDialog;
    private View clickView;
    private boolean keyBackCancelable = true;

    public TimePickerView(PickerOptions options) {
        this.options = options;
        this.context = options.context;
        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackgroundColor(Color.WHITE);
        contentContainer.setClickable(true);

        View custom = null;
        if (options.layoutRes != 0) {
            custom = LayoutInflater.from(context).inflate(options.layoutRes, contentContainer, false);
            contentContainer.addView(custom);
            if (options.customListener != null) {
                options.customListener.customLayout(custom);
            }
        } else {
            contentContainer.addView(createTopBar());
        }
        initWheels(custom);

        start = options.startDate != null ? options.startDate : yearStart(1900);
        // With no end date the range here stops at 1 January 2100, so the year 2100 offers only
        // that one day, whereas the library's default range runs to the end of 2100.
        end = options.endDate != null ? options.endDate : yearStart(2100);
        Calendar date = options.date != null ? options.date : Calendar.getInstance();
        value[0] = date.get(Calendar.YEAR);
        value[1] = date.get(Calendar.MONTH) + 1;
        value[2] = date.get(Calendar.DAY_OF_MONTH);
        value[3] = date.get(Calendar.HOUR_OF_DAY);
        value[4] = date.get(Calendar.MINUTE);
        value[5] = date.get(Calendar.SECOND);
        refreshWheels();

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        if (options.isDialog) {
            FrameLayout dialogView = new FrameLayout(context);
            dialogView.addView(contentContainer, lp);
            mDialog = new Dialog(context);
            mDialog.setContentView(dialogView);
            mDialog.setCanceledOnTouchOutside(options.cancelable);
            if (mDialog.getWindow() != null) {
                mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        } else {
            rootView = new FrameLayout(context);
            rootView.setBackgroundColor(options.outSideColor);
            rootView.setClickable(true);
            rootView.setFocusableInTouchMode(true);
            rootView.setOnClickListener(v -> {
                if (options.cancelable) {
                    dismiss();
                }
            });
            rootView.setOnKeyListener((v, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && keyBackCancelable && isShowing()) {
                    dismiss();
                    return true;
                }
                return false;
            });
            rootView.addView(contentContainer, lp);
        }
    }

    /** Moves the wheels to the given date (kept inside the range when they are refreshed). */
    public void setDate(Calendar date) {
        value[0] = date.get(Calendar.YEAR);
        value[1] = date.get(Calendar.MONTH) + 1;
        value[2] = date.get(Calendar.DAY_OF_MONTH);
        value[3] = date.get(Calendar.HOUR_OF_DAY);
        value[4] = date.get(Calendar.MINUTE);
        value[5] = date.get(Calendar.SECOND);
        refreshWheels();
    }

    private static Calendar yearStart(int year) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, Calendar.JANUARY, 1);
        return c;
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, context.getResources().getDisplayMetrics());
    }

    private String text(String name, String fallback) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? fallback : context.getString(id);
    }

    private View createTopBar() {
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = new TextView(context);
        cancel.setText(text("pickerview_cancel", "Cancel"));
        TextView submit = new TextView(context);
        submit.setText(text("pickerview_submit", "OK"));
        for (TextView button : new TextView[]{cancel, submit}) {
            button.setPadding(dp(16), dp(12), dp(16), dp(12));
            button.setTextSize(16);
            button.setTextColor(0xFF057DFF);
        }
        cancel.setOnClickListener(v -> dismiss());
        submit.setOnClickListener(v -> {
            returnData();
            dismiss();
        });
        bar.addView(cancel);
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(submit);
        return bar;
    }

    /** Uses the custom layout's wheels (ids year, month, day, hour, min, second) if it has them, else adds a row of wheels. */
    private void initWheels(View custom) {
        boolean found = false;
        for (int i = 0; i < 6; i++) {
            View v = custom == null ? null : find(custom, FIELD_IDS[i]);
            if (v instanceof WheelView) {
                wheels[i] = (WheelView) v;
                found = true;
            }
        }
        if (!found) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < 6; i++) {
                wheels[i] = new WheelView(context);
                row.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
            View holder = custom == null ? null : find(custom, "timepicker");
            ((ViewGroup) (holder instanceof ViewGroup ? holder : contentContainer)).addView(row);
        }
        for (int i = 0; i < 6; i++) {
            WheelView wheel = wheels[i];
            if (wheel == null) {
                continue;
            }
            final int field = i;
            wheel.setVisibility(options.type != null && i < options.type.length && options.type[i] ? View.VISIBLE : View.GONE);
            wheel.setCyclic(options.cyclic);
            wheel.setTextSize(options.textSizeContent);
            wheel.setLabel(options.labels != null ? options.labels[i] : text(LABEL_NAMES[i], ""));
            wheel.setOnItemSelectedListener(index -> {
                value[field] = from[field] + index;
                refreshWheels();
                if (options.timeSelectChangeListener != null) {
                    options.timeSelectChangeListener.onTimeSelectChanged(getTime());
                }
            });
        }
    }

    private View find(View root, String idName) {
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        return id == 0 ? null : root.findViewById(id);
    }

    /** Sets each wheel's items to what the range allows for the fields before it, keeping the values inside. */
    private void refreshWheels() {
        int sy = start.get(Calendar.YEAR), sm = start.get(Calendar.MONTH) + 1, sd = start.get(Calendar.DAY_OF_MONTH);
        int ey = end.get(Calendar.YEAR), em = end.get(Calendar.MONTH) + 1, ed = end.get(Calendar.DAY_OF_MONTH);
        setItems(0, sy, ey);
        setItems(1, value[0] == sy ? sm : 1, value[0] == ey ? em : 12);
        Calendar month = yearStart(value[0]);
        month.set(Calendar.MONTH, value[1] - 1);
        int maxDay = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        setItems(2, value[0] == sy && value[1] == sm ? sd : 1, value[0] == ey && value[1] == em ? Math.min(ed, maxDay) : maxDay);
        setItems(3, 0, 23);
        setItems(4, 0, 59);
        setItems(5, 0, 59);
    }

    private void setItems(int field, int min, int max) {
        if (max < min) {
            max = min;
        }
        value[field] = Math.max(min, Math.min(max, value[field]));
        from[field] = min;
        WheelView wheel = wheels[field];
        if (wheel == null) {
            return;
        }
        List<Integer> items = new ArrayList<>();
        for (int v = min; v <= max; v++) {
            items.add(v);
        }
        wheel.setAdapter(new ArrayWheelAdapter<>(items));
        wheel.setCurrentItem(value[field] - min);
    }

    private Date getTime() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(value[0], value[1] - 1, value[2], value[3], value[4], value[5]);
        return c.getTime();
    }

    private ViewGroup decorView() {
        if (options.decorView != null) {
            return options.decorView;
        }
        return ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
    }

    /**
     * The picker appears at once in this stub, while the library slides it in with an animation.
     */
    public void show() {
        if (mDialog != null) {
            mDialog.show();
            if (mDialog.getWindow() != null) {
                mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        } else if (rootView.getParent() == null) {
            decorView().addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            rootView.requestFocus();
        }
    }

    public void show(View v) {
        clickView = v;
        show();
    }

    public boolean isShowing() {
        return mDialog != null ? mDialog.isShowing() : rootView.getParent() != null;
    }

    /**
     * The picker view is removed at once in this stub, while the library plays an exit animation
     * before removing it.
     */
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    /** Hands the date of the wheels to the OnTimeSelectListener. */
    public void returnData() {
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(getTime(), clickView);
        }
    }

    public void setKeyBackCancelable(boolean isCancelable) {
        keyBackCancelable = isCancelable;
        if (mDialog != null) {
            mDialog.setCancelable(isCancelable);
        }
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }
}
