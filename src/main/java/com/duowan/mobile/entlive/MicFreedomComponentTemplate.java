/*
 * Supplies MicFreedomComponent to the live-room template framework and places it in the
 * basic_live_free_mic_component view. The portrait config pairs it with 200 and the full-screen
 * config with 400. Arguments flow from getArgs into createComponent, and since getArgs ignores the
 * kind and returns a new empty Bundle, each component starts with no arguments.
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
import com.yy.mobile.ui.mic.MicFreedomComponent;

import java.util.HashMap;

public class MicFreedomComponentTemplate extends BaseComponentTemplate<MicFreedomComponent> {
    public MicFreedomComponentTemplate() {
        super(400);
        configs = new HashMap<>();
        configs.put(PortraitConfig.class, new ComponentConfig(200, R.id.basic_live_free_mic_component));
        configs.put(FullScreenConfig.class, new ComponentConfig(400, R.id.basic_live_free_mic_component));
    }

    @Override
    public Bundle getArgs(LiveComponentKind componentKindSource) {
        Bundle bundle = new Bundle();
        return bundle;
    }

    @Override
    public Component createComponent(Bundle bundle) {
        return createMicFreedomComponent(bundle);
    }

    /**
     * Each call makes a new component and sets the given bundle as its arguments before returning
     * it; the method is final, so subclasses keep this behaviour.
     */
    public final MicFreedomComponent createMicFreedomComponent(Bundle bundle) {
        MicFreedomComponent micFreedomComponent = new MicFreedomComponent();
        micFreedomComponent.setArguments(bundle);
        return micFreedomComponent;
    }

    @Deprecated
    @Override
    public Bundle getLegacyArgs(Class<? extends LiveComponentKind> liveComponentKindSource) {
        return null;
    }
}
