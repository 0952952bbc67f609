package com.garvato.core.mic.uicore;

import android.support.v4.app.DialogFragment;

import com.yy.mobile.ui.basicchanneltemplate.component.ComponentBehavior;

/**
 * Stand-in for the host app's behaviour of a room component that shows the mic queue and the
 * online users in one popup.
 */
public interface IMicAndOnlineBehavior extends ComponentBehavior {

    /** The popup showing the mic queue and online users. */
    DialogFragment getComponent();
}
