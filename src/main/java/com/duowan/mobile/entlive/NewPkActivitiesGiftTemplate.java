/*
 * Supplies NewPkActivitiesGiftComponent to the live-room template framework, registered only for
 * the full-screen config. There it is paired with 400 and the
 * basic_new_pk_activities_gift_component view. The kind passed to getArgs is ignored and an empty
 * bundle comes back, which createComponent sets on a new component.
 */
package com.duowan.mobile.entlive;

import android.os.Bundle;

import com.duowan.mobile.basemedia.watchlive.template.container.config.FullScreenConfig;
import com.duowan.mobile.basemedia.watchlive.template.generate.BaseComponentTemplate;
import com.duowan.mobile.basemedia.watchlive.template.generate.ComponentConfig;
import com.duowan.mobile.entlive.domain.LiveComponentKind;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.pk.giftmodule.NewPkActivitiesGiftComponent;

import java.util.HashMap;

public class NewPkActivitiesGiftTemplate extends BaseComponentTemplate<NewPkActivitiesGiftComponent> {
    public NewPkActivitiesGiftTemplate() {
        super(400);
        configs = new HashMap<>();
        // Portrait and landscape have no entry here, so only the full-screen lookup finds a
        // config.
        configs.put(FullScreenConfig.class, new ComponentConfig(400, R.id.basic_new_pk_activities_gift_component));
    }

    @Override
    public Bundle getArgs(LiveComponentKind componentKindSource) {
        Bundle bundle = new Bundle();
        return bundle;
    }

    @Override
    public Component createComponent(Bundle bundle) {
        return createNewPkActivitiesGiftComponent(bundle);
    }

    /**
     * Builds a new instance per call, and the bundle reference is handed to setArguments as
     * passed.
     */
    public final NewPkActivitiesGiftComponent createNewPkActivitiesGiftComponent(Bundle bundle) {
        NewPkActivitiesGiftComponent creator = new NewPkActivitiesGiftComponent();
        creator.setArguments(bundle);
        return creator;
    }

    @Deprecated
    @Override
    public Bundle getLegacyArgs(Class<? extends LiveComponentKind> liveComponentKindSource) {
        return null;
    }
}
