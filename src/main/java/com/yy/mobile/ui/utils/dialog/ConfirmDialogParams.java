/*
 * Immutable settings for a confirm dialog. Each public constructor passes to one private
 * constructor that fills every final field. Arguments a form leaves out get these values: no
 * title, colours of 0, the built-in button labels, and for most forms one flag for both ways of
 * closing.
 */
package com.yy.mobile.ui.utils.dialog;

/**
 * A confirm dialog to show with {@link DialogLinkManager#showDialog(ConfirmDialogParams)}: a
 * message (with an optional title), a confirm and a cancel button (with optional text colours,
 * 0 for the default), and whether a back press or a tap outside closes it.
 */
public class ConfirmDialogParams {

    public final CharSequence title;
    public final CharSequence message;
    public final CharSequence okText;
    public final int okTextColor;
    public final CharSequence cancelText;
    public final int cancelTextColor;
    public final boolean cancelable;
    public final boolean canceledOnTouchOutside;
    /**
     * Stored as given; no constructor checks it for null.
     */
    public final DialogLinkCallback callback;

    /**
     * The one flag sets both back-press and outside-tap closing, so they are on or off together;
     * no title, built-in labels, default colours.
     */
    public ConfirmDialogParams(CharSequence message, boolean cancelable, DialogLinkCallback callback) {
        this(null, message, "确定", 0, "取消", 0, cancelable, cancelable, callback);
    }

    /**
     * The only form that takes a title; the dialog can always be closed by a back press or an
     * outside tap.
     */
    public ConfirmDialogParams(CharSequence title, CharSequence message, CharSequence okText,
            DialogLinkCallback callback) {
        this(title, message, okText, 0, "取消", 0, true, true, callback);
    }

    /**
     * Both labels come from the caller, but the one flag still drives both ways of closing.
     */
    public ConfirmDialogParams(CharSequence message, CharSequence okText, CharSequence cancelText,
            boolean cancelable, DialogLinkCallback callback) {
        this(null, message, okText, 0, cancelText, 0, cancelable, cancelable, callback);
    }

    /**
     * The ways of closing are set apart: (true, false) lets a back press close the dialog but
     * ignores outside taps.
     */
    public ConfirmDialogParams(CharSequence message, CharSequence okText, CharSequence cancelText,
            boolean cancelable, boolean canceledOnTouchOutside, DialogLinkCallback callback) {
        this(null, message, okText, 0, cancelText, 0, cancelable, canceledOnTouchOutside, callback);
    }

    /**
     * The only public form that sets button colours.
     */
    public ConfirmDialogParams(CharSequence message, CharSequence okText, int okTextColor,
            CharSequence cancelText, int cancelTextColor, boolean cancelable, boolean canceledOnTouchOutside,
            DialogLinkCallback callback) {
        this(null, message, okText, okTextColor, cancelText, cancelTextColor, cancelable,
                canceledOnTouchOutside, callback);
    }

    /**
     * Private, so every instance is built through this one path and cannot change afterwards.
     */
    private ConfirmDialogParams(CharSequence title, CharSequence message, CharSequence okText, int okTextColor,
            CharSequence cancelText, int cancelTextColor, boolean cancelable, boolean canceledOnTouchOutside,
            DialogLinkCallback callback) {
        this.title = title;
        this.message = message;
        this.okText = okText;
        this.okTextColor = okTextColor;
        this.cancelText = cancelText;
        this.cancelTextColor = cancelTextColor;
        this.cancelable = cancelable;
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        this.callback = callback;
    }
}
