/*
 * Registers a parameter-switch component for one container config and builds it on request. The
 * constructor fills the inherited configs map with a single entry keyed by
 * MeipaiLiveContainerConfig, pairing 400 with the meipai_live_param_switch_component view id.
 * createComponent forwards to newParamSwitchComponent, which makes a new
 * TestLiveParamSwitchComponent on each call and attaches the Bundle through setArguments.
 */
package com.duowan.mobile.entlive;

import android.os.Bundle;

import com.duowan.mobile.basemedia.watchlive.template.container.config.MeipaiLiveContainerConfig;
import com.duowan.mobile.basemedia.watchlive.template.generate.BaseComponentTemplate;
import com.duowan.mobile.basemedia.watchlive.template.generate.ComponentConfig;
import com.duowan.mobile.entlive.domain.LiveComponentKind;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.meidabasicvideoview.compat.component.TestLiveParamSwitchComponent;

import java.util.HashMap;

public class ParamSwitchComponentTemplate extends BaseComponentTemplate<TestLiveParamSwitchComponent> {

    public ParamSwitchComponentTemplate() {
        super(400);
        // Assigning a new map drops whatever configs held before, so only the entry added below
        // remains.
        configs = new HashMap<>();
        configs.put(MeipaiLiveContainerConfig.class, new ComponentConfig(400, R.id.meipai_live_param_switch_component));
    }

    public final TestLiveParamSwitchComponent newParamSwitchComponent(Bundle bundle) {
        TestLiveParamSwitchComponent paramSwitchComponent = new TestLiveParamSwitchComponent();
        paramSwitchComponent.setArguments(bundle);
        return paramSwitchComponent;
    }

    @Deprecated
    @Override
    public Bundle getLegacyArgs(Class<? extends LiveComponentKind> componentKindClass) {
        // Deprecated path that always returns null; callers go through getArgs instead.
        return null;
    }

    @Override
    public Bundle getArgs(LiveComponentKind liveComponentKind) {
        // The kind is ignored and a fresh empty Bundle is built on every call.
        return new Bundle();
    }

    @Override
    public Component createComponent(Bundle bundle) {
        return newParamSwitchComponent(bundle);
    }
}
