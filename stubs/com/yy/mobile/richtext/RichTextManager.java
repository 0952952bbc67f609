package com.yy.mobile.richtext;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

import java.util.List;

/**
 * Stand-in for the host app's rich-text manager, which turns emoticon codes, tickets and noble
 * emotions in a chat text into spans with the host's own tables. This stand-in has no such tables:
 * it hands the text back as a spannable with no spans added.
 */
public class RichTextManager {

    /** The kinds of rich text a caller asks to be parsed. */
    public enum Feature {
        EMOTICON,
        CHANNELAIRTICKET,
        NOBLEGIFEMOTION
    }

    private static final RichTextManager INSTANCE = new RichTextManager();

    public static RichTextManager getInstance() {
        return INSTANCE;
    }

    /**
     * @return the text as a spannable, with the spans of the asked features (none in this stand-in)
     */
    public Spannable getSpannableString(Context context, CharSequence text, List<Feature> features) {
        return new SpannableString(text == null ? "" : text);
    }

    /**
     * Puts the spans of the asked features into {@code text} in place (none in this stand-in,
     * which has no emoticon tables).
     */
    public void parseSpannable(Context context, Spannable text, List<Feature> features) {
    }
}
