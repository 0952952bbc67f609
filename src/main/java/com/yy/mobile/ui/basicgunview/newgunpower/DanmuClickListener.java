package com.yy.mobile.ui.basicgunview.newgunpower;

import com.yy.mobile.ui.basicgunview.DanmuText;
import com.yy.mobile.ui.basicgunview.danmucanvas.Bean.DanmuItem;

/**
 * Told when the user taps a danmu on a danmu view. Listeners override the callback they need.
 */
public abstract class DanmuClickListener {

    /**
     * A danmu flying on the canvas view was tapped.
     */
    public void onDanmuClick(DanmuItem danmu) {
    }

    /**
     * The text of a danmu was tapped.
     */
    public void onDanmuItemTextClick(DanmuText entity) {
    }
}
