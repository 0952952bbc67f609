package com.yy.mobile.ui.dialog;

import com.yy.mobile.ui.utils.dialog.DialogLinkManager;

/**
 * Hands out the dialog manager of the activity in front, so that views without an activity of
 * their own (cards, popups) can show their confirm and list dialogs there. The host registers the
 * provider as a core ({@code CoreManager.registerCore}); without one those dialogs are not shown.
 */
public interface DialogLinkProvider {

    /** The dialog manager of the activity in front, or null when there is none. */
    DialogLinkManager getDialogLinkManager();
}
