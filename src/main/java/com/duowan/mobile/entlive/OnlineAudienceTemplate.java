/*
 * Supplies OnlineAudienceComponent to the live-room template framework and places it in the
 * basic_live_online_audience_component view under all three screen configs. Portrait and landscape
 * are paired with 200 and full screen with 500. getArgs hands back a new empty bundle for any
 * kind, and createComponent attaches it to a new component, so the component gets no per-config
 * arguments.
 */
package com.duowan.mobile.entlive;

import android.os.Bundle;

import com.duowan.mobile.basemedia.watchlive.template.container.config.FullScreenConfig;
import com.duowan.mobile.basemedia.watchlive.template.container.config.LandscapeConfig;
import com.duowan.mobile.basemedia.watchlive.template.container.config.PortraitConfig;
import com.duowan.mobile.basemedia.watchlive.template.generate.BaseComponentTemplate;
import com.duowan.mobile.basemedia.watchlive.template.generate.ComponentConfig;
import com.duowan.mobile.entlive.domain.LiveComponentKind;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.audience.OnlineAudienceComponent;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;

import java.util.HashMap;

public class OnlineAudienceTemplate extends BaseComponentTemplate<OnlineAudienceComponent> {
    public OnlineAudienceTemplate() {
        super(400);
        // Three distinct keys share one view id; a lookup for a config class outside these three
        // finds nothing.
        configs = new HashMap<>();
        configs.put(PortraitConfig.class, new ComponentConfig(200, R.id.basic_live_online_audience_component));
        configs.put(LandscapeConfig.class, new ComponentConfig(200, R.id.basic_live_online_audience_component));
        configs.put(FullScreenConfig.class, new ComponentConfig(500, R.id.basic_live_online_audience_component));
    }

    @Override
    public Bundle getArgs(LiveComponentKind componentKindSource) {
        Bundle bundle = new Bundle();
        return bundle;
    }

    @Override
    public Component createComponent(Bundle bundle) {
        return createOnlineAudienceComponent(bundle);
    }

    /**
     * Final, so the creation step stays the same in subclasses; each call returns a separate
     * instance.
     */
    public final OnlineAudienceComponent createOnlineAudienceComponent(Bundle bundle) {
        OnlineAudienceComponent onlineAudienceComponent = new OnlineAudienceComponent();
        onlineAudienceComponent.setArguments(bundle);
        return onlineAudienceComponent;
    }

    @Deprecated
    @Override
    public Bundle getLegacyArgs(Class<? extends LiveComponentKind> liveComponentKindSource) {
        return null;
    }
}
