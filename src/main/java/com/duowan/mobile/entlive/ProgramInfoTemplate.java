/*
 * Supplies ProgramInfoFragment to the live-room template framework in the
 * basic_live_program_component view. It registers under the portrait config, paired with 100, and
 * the full-screen config, paired with 300. SocialProgramInfoTemplate uses the same view id for
 * landscape, while this template covers the other two configs. getArgs returns an empty bundle and
 * createComponent sets it on a new fragment.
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
import com.yy.mobile.ui.programinfo.ProgramInfoFragment;

import java.util.HashMap;

public class ProgramInfoTemplate extends BaseComponentTemplate<ProgramInfoFragment> {
    public ProgramInfoTemplate() {
        super(400);
        configs = new HashMap<>();
        configs.put(PortraitConfig.class, new ComponentConfig(100, R.id.basic_live_program_component));
        configs.put(FullScreenConfig.class, new ComponentConfig(300, R.id.basic_live_program_component));
    }

    @Override
    public Bundle getArgs(LiveComponentKind componentKindSource) {
        Bundle bundle = new Bundle();
        return bundle;
    }

    @Override
    public Component createComponent(Bundle bundle) {
        return createProgramInfoFragment(bundle);
    }

    /**
     * Creates one fragment per call, with the given bundle as its arguments.
     */
    public final ProgramInfoFragment createProgramInfoFragment(Bundle bundle) {
        ProgramInfoFragment programInfoFragment = new ProgramInfoFragment();
        programInfoFragment.setArguments(bundle);
        return programInfoFragment;
    }

    @Deprecated
    @Override
    public Bundle getLegacyArgs(Class<? extends LiveComponentKind> liveComponentKindSource) {
        // Always null.
        return null;
    }
}
