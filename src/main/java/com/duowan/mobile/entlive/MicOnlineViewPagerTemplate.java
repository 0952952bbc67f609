/*
 * Supplies MicOnlineViewPagerComponent to the live-room template framework under three configs.
 * Portrait and landscape are each paired with 300 and full screen with 500, and all three use 0
 * where most templates here give a view id. getArgs yields an empty bundle whatever kind is
 * passed, and createComponent then sets it on a freshly built component.
 */
package com.duowan.mobile.entlive;

import android.os.Bundle;

import com.duowan.mobile.basemedia.watchlive.template.container.config.FullScreenConfig;
import com.duowan.mobile.basemedia.watchlive.template.container.config.LandscapeConfig;
import com.duowan.mobile.basemedia.watchlive.template.container.config.PortraitConfig;
import com.duowan.mobile.basemedia.watchlive.template.generate.BaseComponentTemplate;
import com.duowan.mobile.basemedia.watchlive.template.generate.ComponentConfig;
import com.duowan.mobile.entlive.domain.LiveComponentKind;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.mic.MicOnlineViewPagerComponent;

import java.util.HashMap;

public class MicOnlineViewPagerTemplate  extends BaseComponentTemplate<MicOnlineViewPagerComponent> {
    public MicOnlineViewPagerTemplate() {
        super(400);
        // One entry per config class; the keys are distinct, so no put overwrites another.
        configs = new HashMap<>();
        configs.put(PortraitConfig.class, new ComponentConfig(300, 0));
        configs.put(LandscapeConfig.class, new ComponentConfig(300, 0));
        configs.put(FullScreenConfig.class, new ComponentConfig(500, 0));
    }

    @Override
    public Bundle getArgs(LiveComponentKind componentKindSource) {
        Bundle bundle = new Bundle();
        return bundle;
    }

    @Override
    public Component createComponent(Bundle bundle) {
        return createMicOnlineViewPagerComponent(bundle);
    }

    public final MicOnlineViewPagerComponent createMicOnlineViewPagerComponent(Bundle bundle) {
        MicOnlineViewPagerComponent component = new MicOnlineViewPagerComponent();
        component.setArguments(bundle);
        return component;
    }

    @Deprecated
    @Override
    public Bundle getLegacyArgs(Class<? extends LiveComponentKind> liveComponentKindSource) {
        // Always null, whichever kind class is passed.
        return null;
    }
}
