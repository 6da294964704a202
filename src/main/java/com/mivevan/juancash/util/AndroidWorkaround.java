/*
 * Watches the visible window frame of a content view on every global layout pass and tells a
 * listener onShow or onHide, depending on whether the visible bottom still matches the first value
 * seen. Whenever that bottom changes, it also sets the view's layout height to it. assistActivity
 * is the only way to create an instance, and the object lives on through the layout listener it
 * registers. checkDeviceHasNavigationBar is an independent static check.
 */
package com.mivevan.juancash.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.lang.reflect.Method;

//监听窗口可见区域高度的变化，并据此调整内容视图的高度
public class AndroidWorkaround
{

    /**
     * Reference bottom taken from the first layout pass; 0 means it has not been recorded yet.
     */
    private int mWindowHeight;
    WindowListener listener;
    /**
     * Last bottom applied to the view's height, so the height is rewritten only when the value
     * changes.
     */
    private int usableHeightPrevious;
    private ViewGroup.LayoutParams frameLayoutParams;
    private View mChildOfContent;

    public interface WindowListener
    {
        public void onShow();

        public void onHide();
    }

    //就是在这个类中获取窗口可见区域的尺寸，根据相关尺寸的
    //高度变化来确定应该选择哪些工具条对应的状态
    private AndroidWorkaround(View contentView, WindowListener listener)
    {
        mChildOfContent = contentView;
        this.listener = listener;
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                possiblyResizeChildOfContent();
            }
        });
        // Reading the layout params after registering the listener is fine, because the callback
        // can only fire on a later layout pass, by which time this field is set.
        frameLayoutParams = mChildOfContent.getLayoutParams();

    }

    public static void assistActivity(View content, WindowListener listener)
    {
        new AndroidWorkaround(content, listener);
    }


    public static boolean checkDeviceHasNavigationBar(Context context)
    {

        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        // The framework resource gives the default. The qemu.hw.mainkeys system property, read
        // through reflection because SystemProperties is hidden, overrides it: "1" means no bar
        // and "0" means a bar. Any other value, or any reflection failure, keeps the resource
        // result.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0)
        {
            hasNavigationBar = rs.getBoolean(id);
        }
        try
        {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride))
            {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride))
            {
                hasNavigationBar = true;
            }
        } catch (Exception e)
        {

        }
        return hasNavigationBar;

    }

    /**
     * 重新调整跟布局
     */
    private void possiblyResizeChildOfContent()
    {
        int usableHeightNow = computeUsableHeight();
        if (listener != null)
        {
            // If the first pass returns 0, the reference stays unset and the next pass is treated
            // as the first again.
            if (mWindowHeight == 0)
            {
                mWindowHeight = usableHeightNow;
                listener.onShow();
            } else
            {
                if (usableHeightNow != mWindowHeight)
                {
                    listener.onHide();
                } else
                {
                    listener.onShow();
                }
            }
        }


        // requestLayout triggers another layout pass, which then sees the same value and stops
        // here.
        if (usableHeightNow != usableHeightPrevious)
        {

            frameLayoutParams.height = usableHeightNow;
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;

        }


    }

    private int computeUsableHeight()
    {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // Returns the bottom edge of the visible frame rather than its height, so any area above
        // the frame's top is counted too.
        return (r.bottom);
    }

}
