package com.yy.share;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the host app's share panel: opening it is recorded (the host shows its panel).
 */
public class ShareUtils {

    /** The contexts the share panel was opened from, in order. */
    public static final List<Context> SHARED = Collections.synchronizedList(new ArrayList<Context>());

    /** Opens the host's share panel for the current room. */
    public void share(Context context) {
        SHARED.add(context);
    }
}
