/*
 * Supplies MicAdminComponent to the live-room template framework and maps two screen configs to
 * where it goes: portrait and full screen both use the basic_live_host_mic_component view, paired
 * with 200 and 400. A caller gets a bundle from getArgs and passes it to createComponent, which
 * builds a new component each time. Because getArgs ignores the kind and returns an empty bundle,
 * the component starts with no arguments.
 */
package com.duowan.mobile.entlive;

import android.os.Bundle;

import com.duowan.mobile.basemedia.watchlive.template.container.config.FullScreenConfig;
import com.duowan.mobile.basemedia.watchlive.template.container.config.PortraitConfig;
import com.duowan.mobile.basemedia.watchlive.template.generate.BaseComponentTemplate;
import com.duowan.mobile.basemedia.watchlive.template.generate.ComponentConfig;
import com.duowan.mobile.entlive.domain.LiveComponentKind;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.mic.MicAdminComponent;

import java.util.HashMap;

public class MicAdminComponentTemplate extends BaseComponentTemplate<MicAdminComponent> {
    public MicAdminComponentTemplate() {
        super(400);
        // Assigned after super(400) runs, so this map replaces whatever the field held; landscape
        // has no entry.
        configs = new HashMap<>();
        configs.put(PortraitConfig.class, new ComponentConfig(200, R.id.basic_live_host_mic_component));
        configs.put(FullScreenConfig.class, new ComponentConfig(400, R.id.basic_live_host_mic_component));
    }

    @Override
    public Bundle getArgs(LiveComponentKind componentKindSource) {
        Bundle bundle = new Bundle();
        return bundle;
    }

    @Override
    public Component createComponent(Bundle bundle) {
        return createMicAdminComponent(bundle);
    }

    public final MicAdminComponent createMicAdminComponent(Bundle bundle) {
        MicAdminComponent micAdminComponent = new MicAdminComponent();
        micAdminComponent.setArguments(bundle);
        return micAdminComponent;
    }

    @Deprecated
    @Override
    public Bundle getLegacyArgs(Class<? extends LiveComponentKind> liveComponentKindSource) {
        // Returns null for every kind class, so no legacy arguments are supplied.
        return null;
    }
}
