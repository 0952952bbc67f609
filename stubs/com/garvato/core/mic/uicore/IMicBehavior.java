package com.garvato.core.mic.uicore;

import android.support.v4.app.Fragment;

import com.yy.mobile.ui.basicchanneltemplate.component.ComponentBehavior;

/**
 * Stand-in for the host app's behaviour of a room component that supplies the mic-queue page.
 */
public interface IMicBehavior extends ComponentBehavior {

    /** The fragment showing the mic queue. */
    Fragment getComponent();
}
