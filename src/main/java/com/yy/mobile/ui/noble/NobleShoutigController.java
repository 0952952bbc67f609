package com.yy.mobile.ui.noble;

/**
 * The noble shouting (loud chat) input: the chat input box is padded on the right to make room
 * for the shouting counter while shouting is on.
 */
public class NobleShoutigController {
    /** Left padding of the chat input box, in pixels. */
    public static final int INPUT_PADDING_LEFT = 30;
    /** Right padding of the chat input box when shouting is off, in pixels. */
    public static final int INPUT_PADDING_RIGHT = 30;
    /** Right padding of the chat input box while shouting, leaving room for the "n/16" counter, in pixels. */
    public static final int INPUT_PADDING_RIGHT_SHOUTING = 150;
}
