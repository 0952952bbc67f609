package com.garvato.core.webdialog;

/**
 * Stand-in for the host app's web dialog event, posted on the plug-in bus by the web dialog
 * service: create the dialog of {@link #dialogInfo}.
 */
public class CreateWebDialogEvent {

    public final WebDialogInfo dialogInfo;

    public CreateWebDialogEvent(WebDialogInfo dialogInfo) {
        this.dialogInfo = dialogInfo;
    }
}
