package com.yy.mobile.ui.audience.uicore;

import android.view.View;

import com.duowan.mobile.entlive.events.AudienceListViewEvent;
import com.duowan.mobile.entlive.events.MicOnlineVisibleEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;

/**
 * Passes the audience list's view and the mic-queue popup's visibility on over the plug-in bus
 * ({@link AudienceListViewEvent}, {@link MicOnlineVisibleEvent}), and keeps whether the
 * online-audience component is up.
 */
public class AudienceUiCoreImpl implements AudienceUiCore {

    /**
     * Volatile, so a change made on one thread is seen by readers on others. Both readiness and
     * showing read this one flag.
     */
    private volatile boolean selected;

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean isAudienceViewReady() {
        return selected;
    }

    @Override
    public boolean isOnlineComponentShowing() {
        return selected;
    }

    @Override
    public void addAudienceListView(View view) {
        // Posted whether or not the component is up. Callers check isAudienceViewReady first.
        PluginBus.INSTANCE.get().post(new AudienceListViewEvent(view));
    }

    @Override
    public void onShowMicList() {
        // Only ever posts true; nothing here posts the popup hidden.
        PluginBus.INSTANCE.get().post(new MicOnlineVisibleEvent(true));
    }
}
