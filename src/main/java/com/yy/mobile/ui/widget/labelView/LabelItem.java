package com.yy.mobile.ui.widget.labelView;

/**
 * A label drawn in a colour of its own (0: the view's default text colour).
 */
public class LabelItem extends TextLabel {
    /**
     * 0 keeps the default colour, so fully transparent black cannot be chosen.
     */
    public int color;

    public LabelItem(String text) {
        super(text);
    }
}
