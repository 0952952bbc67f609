package com.yy.mobile.ui.webview;

import android.graphics.Point;

/**
 * Tells where an act of the room's act area is on screen.
 */
public interface ActPositionProvider {

    /** The act's left edge and vertical middle on screen, or null for an unknown act. */
    Point getActPosition(String actName);
}
