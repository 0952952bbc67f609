package com.yy.mobile.ui.nobleSeat.core;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

/**
 * Builds styled text segment by segment: {@link #of} starts with the first segment,
 * {@link #append} adds one, and the style calls ({@link #bold()}, {@link #textColor(int)},
 * {@link #style()}) apply to the segment added last.
 */
public final class TextStyleBuilder {

    /** Colour of {@link #style()}'s highlight. */
    public static final int HIGHLIGHT_COLOR = 0xFFFFDD00;

    private final SpannableStringBuilder text = new SpannableStringBuilder();
    private int segmentStart;

    private TextStyleBuilder() {
    }

    /** Starts a builder with {@code first} as its first segment. */
    public static TextStyleBuilder of(CharSequence first) {
        return new TextStyleBuilder().append(first);
    }

    /** Adds a segment. */
    public TextStyleBuilder append(CharSequence segment) {
        // Remembers where the new segment starts. The style calls span from here to the end.
        segmentStart = text.length();
        // A null segment adds nothing, so the style calls that follow it apply to nothing.
        text.append(segment == null ? "" : segment);
        return this;
    }

    /** Makes the last segment bold. */
    public TextStyleBuilder bold() {
        return span(new StyleSpan(Typeface.BOLD));
    }

    /** Colours the last segment. */
    public TextStyleBuilder textColor(int color) {
        return span(new ForegroundColorSpan(color));
    }

    /** Highlights the last segment: bold, in {@link #HIGHLIGHT_COLOR}. */
    public TextStyleBuilder style() {
        return bold().textColor(HIGHLIGHT_COLOR);
    }

    /** The styled text. */
    public SpannableStringBuilder build() {
        // The copy keeps its own text and spans, so later appends on this builder leave it
        // unchanged.
        return new SpannableStringBuilder(text);
    }

    private TextStyleBuilder span(Object span) {
        // An empty last segment gets no span at all.
        if (text.length() > segmentStart) {
            // Exclusive at both ends, so text appended later is not covered. For example,
            // of("a").append("bc").bold() bolds only "bc" (1 to 3).
            text.setSpan(span, segmentStart, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }
}
