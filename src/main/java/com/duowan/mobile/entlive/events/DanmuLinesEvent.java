package com.duowan.mobile.entlive.events;

import android.graphics.Rect;

/**
 * Sets the number of danmu lines, the margins, and whether the height changes.
 */
public class DanmuLinesEvent {
    public final int lines;
    public final Rect margin;
    public final boolean changeHeight;

    /**
     * margin is a mutable Rect kept by reference, so changing it after posting changes what
     * subscribers read.
     */
    public DanmuLinesEvent(int lines, Rect margin, boolean changeHeight) {
        this.lines = lines;
        this.margin = margin;
        this.changeHeight = changeHeight;
    }

    @Override
    public String toString() {
        return "DanmuLinesEvent{lines=" + lines + ", margin=" + margin + ", changeHeight=" + changeHeight
                + "}";
    }
}
