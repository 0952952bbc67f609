/*
 * Holds mutable static values shared by screen capture code: capture area, status bar height and
 * drag threshold.
 */
package com.yy.mobile.ui.screencapture;

public class ScreenCaptureConfig {
    /**
     * 状态栏高度,可能为0
     */
    public static int statusBarHeight = 0;
    /**
     * 截图区域的宽度
     */
    public static int captureWidth = 0;
    /**
     * 截图区域的起始X坐标
     */
    public static int captureX = 0;
    /**
     * 截图区域的起始Y坐标
     */
    public static int captureY = 0;

    public static  int touchSlop = 10;
}
