package com.android.framework.logger;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.framework.base.BaseApp;
import com.mivevan.juancash.ui.view.TitleBar;
import com.mivevan.juancash.ui.view.WhiteTitleBar;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;

/**
 * Small helpers for views, screen sizes, files, the clipboard and the device.
 */
public class AppUtils {

    /**
     * Characters allowed besides letters, digits and spaces by setSpecialCharFilter.
     */
    private static final String ALLOWED_MARKS = ",.-#/()&'";

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Puts the drawable at the right end of the text, at its own size.
     */
    public static void setDrawableRight(TextView view, int resId) {
        Drawable drawable = ContextCompat.getDrawable(view.getContext(), resId);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        Drawable[] drawables = view.getCompoundDrawables();
        view.setCompoundDrawables(drawables[0], drawables[1], drawable, drawables[3]);
    }

    /**
     * Last path segment of a URL without query or fragment, e.g. "https://a.b/x/app.zip?v=2" gives
     * "app.zip".
     */
    public static String getFileName(String url) {
        if (url == null) {
            return "";
        }
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Lets the field take only letters, digits, spaces and ,.-#/()&' and at most maxLength
     * characters.
     */
    public static void setSpecialCharFilter(EditText editText, int maxLength) {
        InputFilter specialChars = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                boolean changed = false;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (Character.isLetterOrDigit(c) || Character.isSpaceChar(c) || ALLOWED_MARKS.indexOf(c) >= 0) {
                        kept.append(c);
                    } else {
                        changed = true;
                    }
                }
                return changed ? kept : null;
            }
        };
        editText.setFilters(new InputFilter[]{specialChars, new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * Sets the margins, in px, of a view whose layout params carry margins.
     */
    public static void setMargins2(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    public static void showToast(String msg) {
        Toast.makeText(BaseApp.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Transparent status bar with dark icons over the content; the given view (a title bar or a
     * spacer at the top of the layout) gets the status bar height as top padding, unless it is a
     * TitleBar or WhiteTitleBar, which keeps that room itself (its rl_status or rlContainer).
     */
    public static void setStatusBarStyle(Activity activity, View topView) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        if (topView != null && !(topView instanceof TitleBar) && !(topView instanceof WhiteTitleBar)) {
            topView.setPadding(topView.getPaddingLeft(), topView.getPaddingTop() + getStatusBarHeight(activity),
                    topView.getPaddingRight(), topView.getPaddingBottom());
        }
    }

    private static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : dpToPx(24);
    }

    /**
     * The amount without trailing zeros, e.g. 50.0 gives "50" and 12.50 gives "12.5".
     */
    public static String formatDouble(double value) {
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    /**
     * Name of the process with the given pid; the application's main process name if it is not
     * found.
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + pid + "/cmdline")))) {
            String line = reader.readLine();
            if (line != null && line.trim().length() > 0) {
                return line.trim();
            }
        } catch (IOException e) {
            // no /proc entry: fall back to the main process name
        }
        return context.getApplicationInfo().processName;
    }

    /**
     * The whole text file, lines joined with "\n"; null if it cannot be read.
     */
    public static String readFile(File file) {
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(line);
            }
        } catch (IOException e) {
            return null;
        }
        return text.toString();
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static void copyInviteCode(Context context, String code) {
        copyToClipboard(context, "inviteCode", code);
    }

    public static void copyInviteLink(Context context, String link) {
        copyToClipboard(context, "inviteLink", link);
    }

    public static void copyToClipboard(Context context, String label, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
        }
    }

    /**
     * Logs the current call stack (debug output only).
     */
    public static void trace() {
        AppLogger.instance.debugWithTag("trace", Log.getStackTraceString(new Throwable()));
    }

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }
}
