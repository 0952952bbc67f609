package com.yy.mobile.ui.utils.dialog;

/**
 * A progress dialog's message, to show with
 * {@link DialogLinkManager#showProgressDialog(DialogLinkMessage)}, and whether a back press or a
 * tap outside closes the dialog.
 */
public class DialogLinkMessage {

    public final CharSequence message;
    /**
     * Used for both a back press and a tap outside; true lets either close the dialog.
     */
    public final boolean cancelable;

    public DialogLinkMessage(CharSequence message, boolean cancelable) {
        this.message = message;
        this.cancelable = cancelable;
    }
}
