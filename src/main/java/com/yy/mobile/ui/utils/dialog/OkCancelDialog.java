package com.yy.mobile.ui.utils.dialog;

/**
 * An OK / cancel dialog to show with {@link DialogLinkManager#showDialog(OkCancelDialog)}: a
 * message, the two buttons (with text colours, 0 for the default), whether a back press or a tap
 * outside closes it, and optionally a "contact customer service" link.
 */
public class OkCancelDialog {

    public final CharSequence message;
    public final CharSequence okText;
    public final int okTextColor;
    public final CharSequence cancelText;
    public final int cancelTextColor;
    public final boolean cancelable;
    public final boolean canceledOnTouchOutside;
    public final DialogLinkManager.OkCancelDialogListener listener;
    public final DialogLinkManager.ContactServerListener contactServerListener;
    /** True to show the contact link. */
    public final boolean showContactServer;

    /**
     * This dialog shows no title. Either listener may be null and the buttons still close the
     * dialog. contactServerListener is used only when showContactServer is true.
     */
    public OkCancelDialog(CharSequence message, CharSequence okText, int okTextColor, CharSequence cancelText,
            int cancelTextColor, boolean cancelable, boolean canceledOnTouchOutside,
            DialogLinkManager.OkCancelDialogListener listener,
            DialogLinkManager.ContactServerListener contactServerListener, boolean showContactServer) {
        this.message = message;
        this.okText = okText;
        this.okTextColor = okTextColor;
        this.cancelText = cancelText;
        this.cancelTextColor = cancelTextColor;
        this.cancelable = cancelable;
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        this.listener = listener;
        this.contactServerListener = contactServerListener;
        this.showContactServer = showContactServer;
    }
}
