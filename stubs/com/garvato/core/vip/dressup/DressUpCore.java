package com.garvato.core.vip.dressup;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the host app's dress-up helper that draws a user's dress-up (card frame, badge)
 * into a view of a card. The stand-in draws nothing; it records each request.
 */
public final class DressUpCore {

    /** The users whose dress-up was asked to be shown, in order. */
    public static final List<Long> SHOWN = new CopyOnWriteArrayList<>();

    private DressUpCore() {
    }

    /** Shows the user's dress-up in the view while the owner fragment lives. */
    public static void showDressUp(Activity activity, long uid, View view, Fragment owner) {
        SHOWN.add(uid);
    }
}
