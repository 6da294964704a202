package com.mivevan.juancash.ui.module.certifacate.basic.video;

/**
 * Gesture kinds; declaration order fixes each constant's ordinal() value.
 */
public enum GestureEnum {
    VOLUM(),//音量
    BRIGHTNESS(),//屏幕亮度
    PROGRESS()//播放进度
}
