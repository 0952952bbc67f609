package com.yy.live.helper;

import android.app.Activity;

/**
 * The dialogs a module shows over its activity; released when the module is disposed, which
 * takes a dialog that is still up away.
 */
public class ActivityHelper extends DialogHelper {

    /**
     * The activity is handed to DialogHelper; release() must run when the module is disposed.
     */
    public ActivityHelper(Activity activity) {
        super(activity);
    }

    /**
     * Dismisses the dialog that is up and drops its pending callbacks.
     */
    public void release() {
        dismissDialog();
    }
}
