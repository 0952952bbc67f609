/*
 * Registers ReplayDanMuComponent only under ReplayControlConfig, paired with 300. The replay chat
 * template puts its component in the same basic_live_chat_component view, paired with 200. Unlike
 * that template, getArgs here adds no model type and returns an empty bundle, which
 * createComponent sets on a new component.
 */
package com.duowan.mobile.entlive;

import android.os.Bundle;

import com.duowan.mobile.basemedia.watchlive.template.generate.BaseComponentTemplate;
import com.duowan.mobile.basemedia.watchlive.template.generate.ComponentConfig;
import com.duowan.mobile.entlive.domain.LiveComponentKind;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.mobilelive.danmumvp.ReplayDanMuComponent;
import com.yy.mobile.ui.mobilelive.replay.uicore.ReplayControlConfig;

import java.util.HashMap;

/**
 * Template for ReplayDanMuComponent: the replay's danmu, in the replay container's chat view. It
 * passes 500.
 */
public class ReplayDanMuTemplate extends BaseComponentTemplate<ReplayDanMuComponent> {
    public ReplayDanMuTemplate() {
        super(500);
        configs = new HashMap<>();
        configs.put(ReplayControlConfig.class, new ComponentConfig(300, R.id.basic_live_chat_component));
    }

    @Override
    public Bundle getArgs(LiveComponentKind componentKindSource) {
        Bundle bundle = new Bundle();
        return bundle;
    }

    @Override
    public Component createComponent(Bundle bundle) {
        return createReplayDanMuComponent(bundle);
    }

    /**
     * Builds a new component on each call and stores the bundle as its arguments.
     */
    public final ReplayDanMuComponent createReplayDanMuComponent(Bundle bundle) {
        ReplayDanMuComponent creator = new ReplayDanMuComponent();
        creator.setArguments(bundle);
        return creator;
    }

    @Deprecated
    @Override
    public Bundle getLegacyArgs(Class<? extends LiveComponentKind> liveComponentKindSource) {
        // Null for every kind class.
        return null;
    }
}
