package com.yy.mobile.ui.widget.labelView;

/**
 * One label of a {@link LabelView}: its text, where the text came from, and the value it
 * stands for (the channel of a hot word).
 */
public class TextLabel {
    /**
     * LabelView reads this when the label is added, so later changes are not shown.
     */
    public String text;
    /** Where the label's text came from (reported when it is tapped). */
    public int sourceType;
    /** The value the label stands for. */
    public long value;

    public TextLabel(String text) {
        this.text = text;
    }
}
