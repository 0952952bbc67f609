package com.garvato.core.webdialog;

/**
 * Stand-in for the host app's web dialog core: keeps the web dialogs the server asked for; the
 * plug-in removes a dialog that the user or the page closed.
 */
public interface WebDialogCore {

    /** Forgets the dialog (known by its tag). */
    void removeDialog(WebDialogInfo info);
}
