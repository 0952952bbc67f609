package com.yy.live.module.giftdanmu;

import android.content.Context;
import android.text.Spannable;

import com.yy.mobile.richtext.RichTextManager;

import java.util.List;

/**
 * Builds the spannable text of a danmu line: the host's rich text (emoticons, tickets, noble
 * emotions) parsed into the plain text.
 */
public final class GiftDanmuSpanUtils {

    private static volatile boolean initialized;

    private GiftDanmuSpanUtils() {
    }

    /**
     * Gets the rich-text parser ready before the first danmu is built; later calls do nothing.
     */
    public static void init() {
        if (!initialized) {
            // Called only to create the manager ahead of the first danmu; the result is not kept.
            RichTextManager.getInstance();
            initialized = true;
        }
    }

    /**
     * @return {@code text} with the spans of {@code features}
     */
    public static Spannable buildSpannable(Context context, CharSequence text, List<RichTextManager.Feature> features) {
        // Calling init here covers callers that never called it up front.
        init();
        return RichTextManager.getInstance().getSpannableString(context, text, features);
    }
}
