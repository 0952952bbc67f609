package com.yy.mobile.richtext;

import android.content.Context;
import android.text.Spannable;

/**
 * Stand-in for the host app's rich text filter: one step of turning a chat text into spans (emotions,
 * tickets, ...), applied to the spannable in place.
 */
public abstract class RichTextFilter {

    /**
     * Applies the filter to the spannable.
     *
     * @param match the feature the text is parsed for
     */
    public abstract void parseSpannable(Context context, Spannable spannable, int match);

    /**
     * Applies the filter with data that the caller hands through to the filter.
     */
    public void parseSpannableWithData(Context context, Spannable spannable, int match, Object cookie) {
        parseSpannable(context, spannable, match);
    }
}
