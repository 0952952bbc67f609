package com.yy.mobile.ui.basicgunview.newgunpower;

import java.util.HashMap;

/**
 * Told, over and over while the danmu is on, which danmu lines are free for a new line of text.
 */
public interface GunPowerListener {

    /**
     * @param lineStatus line index (0 at the top) to true when the line can take a new danmu now
     */
    void onLineStatusUpdate(HashMap<Integer, Boolean> lineStatus);
}
