package com.yy.mobile.ui.basicfunction.report;

import android.app.Activity;

import com.yy.android.sniper.api.event.EventCompat;

/**
 * Base of the small function modules of the channel's function panel (report, stream line and
 * quality): it holds the activity the module works in, binds the module's bus handlers when it is
 * made and unbinds them on {@link #release()}.
 */
public class BaseFunctionModule {

    private Activity activity;

    public BaseFunctionModule(Activity activity) {
        this.activity = activity;
        // Runs in the base constructor, before a subclass's own fields are set. A handler that
        // fires while binding sees those fields unset.
        if (this instanceof EventCompat) {
            ((EventCompat) this).onEventBind();
        }
    }

    /** The activity the module works in; null after {@link #release()}. */
    public Activity getActivity() {
        return activity;
    }

    /** Whether there is an activity to show dialogs in: held, not finishing and not destroyed. */
    public boolean isActivityValid() {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** Unbinds the module's bus handlers and lets go of the activity. */
    public void release() {
        if (this instanceof EventCompat) {
            ((EventCompat) this).onEventUnBind();
        }
        // Dropped after unbinding. From here on, isActivityValid is false and getActivity returns
        // null.
        activity = null;
    }
}
