/*
 * Stand-in for SlideBack's (parfoismeng) com.parfoismeng.slidebacklib.callback.SlideBackCallBack
 * (the library is not served): called when the user swipes back from the screen's left edge.
 */
package com.parfoismeng.slidebacklib.callback;

public interface SlideBackCallBack {
    void onSlideBack();
}
