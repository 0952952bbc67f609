package com.yy.mobile.liveapi;

/**
 * Stand-in for the host app's API through which the host hands the live plug-in a confirm
 * dialog to show in the room ({@link DialogConfig}). The plug-in implements it and registers the
 * implementation with the host's {@code CoreApiManager}.
 */
public abstract class LiveDialogApi {

    /** A confirm dialog the host wants shown. */
    public static class DialogConfig {
        /** Whether the dialog is still to be shown. */
        public boolean needShow;
        public String title;
        public String message;
        /** Text of the confirm button. */
        public String buttonText;
    }

    /** Sets (null: clears) the dialog to show. */
    public abstract void setDialogConfig(DialogConfig config);
}
