package com.yy.mobile.ui.basicgunview.danmucanvas.model.android;

/**
 * The clock the danmu view runs on; items record their start on it.
 */
public interface TimeSource {

    /**
     * @return the current time in milliseconds on this clock
     */
    long getCurrentTime();
}
