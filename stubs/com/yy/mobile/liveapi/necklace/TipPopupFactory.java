package com.yy.mobile.liveapi.necklace;

import android.content.Context;

/**
 * Stand-in for the host app's factory of bead tip popups.
 */
public final class TipPopupFactory {

    private TipPopupFactory() {
    }

    public static TipPopup create(Context context) {
        return new TipPopup(context);
    }
}
