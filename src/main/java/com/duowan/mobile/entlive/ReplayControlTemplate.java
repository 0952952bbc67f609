/*
 * Supplies ReplayControlFragment to the template framework, registered only under
 * ReplayControlConfig and paired with 100 and the replay_control_component view. The kind given to
 * getArgs is not read. It returns an empty bundle that createComponent sets on a new fragment.
 */
package com.duowan.mobile.entlive;

import android.os.Bundle;

import com.duowan.mobile.basemedia.watchlive.template.generate.BaseComponentTemplate;
import com.duowan.mobile.basemedia.watchlive.template.generate.ComponentConfig;
import com.duowan.mobile.entlive.domain.LiveComponentKind;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.mobilelive.ReplayControlFragment;
import com.yy.mobile.ui.mobilelive.replay.uicore.ReplayControlConfig;

import java.util.HashMap;

public class ReplayControlTemplate extends BaseComponentTemplate<ReplayControlFragment> {
    public ReplayControlTemplate() {
        // 500 goes to the base constructor, the same as the replay chat and danmu templates.
        super(500);
        configs = new HashMap<>();
        configs.put(ReplayControlConfig.class, new ComponentConfig(100, R.id.replay_control_component));
    }

    @Override
    public Bundle getArgs(LiveComponentKind componentKindSource) {
        Bundle bundle = new Bundle();
        return bundle;
    }

    @Override
    public Component createComponent(Bundle bundle) {
        return createReplayControlFragment(bundle);
    }

    public final ReplayControlFragment createReplayControlFragment(Bundle bundle) {
        ReplayControlFragment creator = new ReplayControlFragment();
        creator.setArguments(bundle);
        return creator;
    }

    @Deprecated
    @Override
    public Bundle getLegacyArgs(Class<? extends LiveComponentKind> liveComponentKindSource) {
        // Returns null for any class passed.
        return null;
    }
}
