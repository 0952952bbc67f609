/*
 * Singleton enum that forwards each plugin finish callback to the default EventCenter as a
 * PluginFinishEvent carrying the same flag.
 */
package com.yy.mobile.ui.plugincenter.authority;

import com.yy.mobile.ui.plugincenter.event.PluginFinishEvent;
import com.yy.small.pluginmanager.PluginFinishListener;
import com.yy.mobile.EventCenter;
public enum PluginCenterManager implements PluginFinishListener {
    INSTANCE;

    @Override
    public final void onFinish(boolean z) {
        EventCenter.getDefault().post(new PluginFinishEvent(z));
    }
}
