/*
 * Supplies OfficialProgramInfoComponent to the live-room template framework and places it in the
 * basic_live_official_program_component view. The portrait config pairs it with 100 and the
 * full-screen config with 300. getArgs returns a fresh empty bundle whatever kind it is given, and
 * createComponent sets that bundle on a newly built component.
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
import com.yy.mobile.ui.programinfo.OfficialProgramInfoComponent;

import java.util.HashMap;

public class OfficialProgramInfoTemplate extends BaseComponentTemplate<OfficialProgramInfoComponent> {
    public OfficialProgramInfoTemplate() {
        super(400);
        // Both entries use the same view id and differ only in the number; landscape has no entry.
        configs = new HashMap<>();
        configs.put(PortraitConfig.class, new ComponentConfig(100, R.id.basic_live_official_program_component));
        configs.put(FullScreenConfig.class, new ComponentConfig(300, R.id.basic_live_official_program_component));
    }

    @Override
    public Bundle getArgs(LiveComponentKind componentKindSource) {
        Bundle bundle = new Bundle();
        return bundle;
    }

    @Override
    public Component createComponent(Bundle bundle) {
        return createOfficialProgramInfoComponent(bundle);
    }

    /**
     * Returns a new component per call, so a caller that needs one shared instance must keep the
     * returned value.
     */
    public final OfficialProgramInfoComponent createOfficialProgramInfoComponent(Bundle bundle) {
        OfficialProgramInfoComponent component = new OfficialProgramInfoComponent();
        component.setArguments(bundle);
        return component;
    }

    @Deprecated
    @Override
    public Bundle getLegacyArgs(Class<? extends LiveComponentKind> liveComponentKindSource) {
        return null;
    }
}
