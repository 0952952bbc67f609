/*
 * Supplies MicOrderComponent to the live-room template framework, registered only for the portrait
 * config, where it is paired with 500 and 5. createComponent builds a new component from the
 * bundle getArgs returns, and that bundle is always empty.
 */
package com.duowan.mobile.entlive;

import android.os.Bundle;

import com.duowan.mobile.basemedia.watchlive.template.container.config.PortraitConfig;
import com.duowan.mobile.basemedia.watchlive.template.generate.BaseComponentTemplate;
import com.duowan.mobile.basemedia.watchlive.template.generate.ComponentConfig;
import com.duowan.mobile.entlive.domain.LiveComponentKind;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.mic.MicOrderComponent;

import java.util.HashMap;

public class MicOrderTemplate extends BaseComponentTemplate<MicOrderComponent> {
    public MicOrderTemplate() {
        super(400);
        // With only PortraitConfig in the map, landscape and full-screen configs find no entry for
        // this template.
        configs = new HashMap<>();
        configs.put(PortraitConfig.class, new ComponentConfig(500, 5));
    }

    @Override
    public Bundle getArgs(LiveComponentKind componentKindSource) {
        Bundle bundle = new Bundle();
        return bundle;
    }

    @Override
    public Component createComponent(Bundle bundle) {
        return createMicOrderComponent(bundle);
    }

    public final MicOrderComponent createMicOrderComponent(Bundle bundle) {
        MicOrderComponent micOrderComponent = new MicOrderComponent();
        micOrderComponent.setArguments(bundle);
        return micOrderComponent;
    }

    @Deprecated
    @Override
    public Bundle getLegacyArgs(Class<? extends LiveComponentKind> liveComponentKindSource) {
        // Returns null for every argument, so the deprecated path supplies nothing.
        return null;
    }
}
