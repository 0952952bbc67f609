package com.garvato.core.webdialog;

/**
 * Stand-in for the host app's web dialog core.
 */
public interface WebDialogCore {
}
