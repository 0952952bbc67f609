package com.yy.mobile.ui.utils.dialog;

/**
 * A message dialog with one OK button, to show with
 * {@link DialogLinkManager#showDialog(MessageDialog)}; the listener may be null.
 */
public class MessageDialog {

    public final CharSequence message;
    /** The button's words. */
    public final CharSequence okText;
    /** The button's text colour; 0 keeps the dialog's own. */
    public final int okTextColor;
    public final boolean cancelable;
    public final boolean canceledOnTouchOutside;
    public final DialogOkListener listener;
    /** The dialog's title; null shows none. */
    public CharSequence title;

    /**
     * Both back and a tap outside close this dialog; the button uses the default text and theme
     * colour.
     */
    public MessageDialog(CharSequence message, DialogOkListener listener) {
        this(message, true, true, listener);
    }

    public MessageDialog(CharSequence message, boolean cancelable, DialogOkListener listener) {
        // One flag decides both a back press and a tap outside.
        this(message, cancelable, cancelable, listener);
    }

    public MessageDialog(CharSequence message, boolean cancelable, boolean canceledOnTouchOutside,
            DialogOkListener listener) {
        // The default button text with colour 0, which keeps the dialog's own colour.
        this(message, "确定", 0, cancelable, canceledOnTouchOutside, listener);
    }

    public MessageDialog(CharSequence message, CharSequence okText, int okTextColor, boolean cancelable,
            DialogOkListener listener) {
        this(message, okText, okTextColor, cancelable, cancelable, listener);
    }

    /**
     * Private, so canceledOnTouchOutside can differ from cancelable only through the
     * default-button constructor.
     */
    private MessageDialog(CharSequence message, CharSequence okText, int okTextColor, boolean cancelable,
            boolean canceledOnTouchOutside, DialogOkListener listener) {
        this.message = message;
        this.okText = okText;
        this.okTextColor = okTextColor;
        this.cancelable = cancelable;
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        this.listener = listener;
    }
}
