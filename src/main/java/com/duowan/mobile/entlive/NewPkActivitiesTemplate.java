/*
 * Supplies NewPkActivitiesComponent to the live-room template framework with one full-screen
 * entry, paired with 400 and the basic_new_pk_activities_component view. It follows the same
 * sequence as the gift template: getArgs returns a new empty bundle and createComponent attaches
 * it to a new component.
 */
package com.duowan.mobile.entlive;

import android.os.Bundle;

import com.duowan.mobile.basemedia.watchlive.template.container.config.FullScreenConfig;
import com.duowan.mobile.basemedia.watchlive.template.generate.BaseComponentTemplate;
import com.duowan.mobile.basemedia.watchlive.template.generate.ComponentConfig;
import com.duowan.mobile.entlive.domain.LiveComponentKind;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.pk.NewPkActivitiesComponent;

import java.util.HashMap;

public class NewPkActivitiesTemplate extends BaseComponentTemplate<NewPkActivitiesComponent> {
    public NewPkActivitiesTemplate() {
        // The base constructor receives 400, the same number as the full-screen entry below.
        super(400);
        configs = new HashMap<>();
        configs.put(FullScreenConfig.class, new ComponentConfig(400, R.id.basic_new_pk_activities_component));
    }

    @Override
    public Bundle getArgs(LiveComponentKind componentKindSource) {
        Bundle bundle = new Bundle();
        return bundle;
    }

    @Override
    public Component createComponent(Bundle bundle) {
        return createNewPkActivitiesComponent(bundle);
    }

    public final NewPkActivitiesComponent createNewPkActivitiesComponent(Bundle bundle) {
        NewPkActivitiesComponent creator = new NewPkActivitiesComponent();
        creator.setArguments(bundle);
        return creator;
    }

    @Deprecated
    @Override
    public Bundle getLegacyArgs(Class<? extends LiveComponentKind> liveComponentKindSource) {
        // Null for any kind class, so the deprecated path adds no arguments.
        return null;
    }
}
