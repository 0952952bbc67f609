package com.yy.mobile.ui.subscribeNotify;

import android.content.Context;
import android.widget.Toast;

/**
 * Tells the user, after a follow from the live room, that the follow worked and that the anchor's
 * next live will be notified.
 */
public final class SubscribedNotify {

    /** What the user did. */
    public enum TYPE {
        /** Followed an anchor. */
        Subcribe
    }

    static final String SUBSCRIBE_TEXT = "关注成功，主播开播时会通知你";

    /**
     * Created eagerly; every caller shares this one instance.
     */
    private static final SubscribedNotify INSTANCE = new SubscribedNotify();

    private SubscribedNotify() {
    }

    public static SubscribedNotify getInstance() {
        return INSTANCE;
    }

    /** Shows the notice for {@code type}; nothing without a context. */
    public void show(Context context, TYPE type) {
        // A null type also shows nothing.
        if (context == null || type == null) {
            return;
        }
        // Only the follow type has a text; any other type added to TYPE would show nothing.
        if (type == TYPE.Subcribe) {
            Toast.makeText(context, SUBSCRIBE_TEXT, Toast.LENGTH_SHORT).show();
        }
    }
}
