/*
 * Plain data holder for one tip's display settings, with empty-string defaults for the text fields
 * and two type constants.
 */
package com.yy.mobile.ui.common;

public class TipInfo {
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_SECONDARY = 2;

    public int type;
    public int priority;
    public long timestamp;
    public String text = "";
    public int duration;
    public String title = "";
    public String url = "";
    public int width;
    public int height;
    public int offsetX;
    public int offsetY;
    public boolean hidden = false;
}
