package com.garvato.core.webdialog;

/**
 * Stand-in for the host app's web dialog event, posted on the plug-in bus by the web dialog
 * service: update the dialog of {@link #dialogInfo}.
 */
public class UpdateWebDialogEvent {

    public final WebDialogInfo dialogInfo;

    public UpdateWebDialogEvent(WebDialogInfo dialogInfo) {
        this.dialogInfo = dialogInfo;
    }
}
