package com.garvato.core.webdialog;

/**
 * Stand-in for the host app's web dialog event, posted on the plug-in bus by the web dialog
 * service: close the dialog of {@link #dialogInfo}.
 */
public class CloseWebDialogEvent {

    public final WebDialogInfo dialogInfo;

    public CloseWebDialogEvent(WebDialogInfo dialogInfo) {
        this.dialogInfo = dialogInfo;
    }
}
