/*
 * Builds LoadingComponent instances for SocialRoomKind containers. The constructor passes 500 to
 * BaseComponentTemplate, getArgs hands back an empty Bundle, and createComponent sets the supplied
 * bundle on a new component through newComponent.
 */
package com.duowan.mobile.entlive;

import android.os.Bundle;

import com.duowan.mobile.basemedia.watchlive.template.container.config.SocialRoomKind;
import com.duowan.mobile.basemedia.watchlive.template.generate.BaseComponentTemplate;
import com.duowan.mobile.basemedia.watchlive.template.generate.ComponentConfig;
import com.duowan.mobile.entlive.domain.LiveComponentKind;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.social.ui.LoadingComponent;

import java.util.HashMap;

public class LoadingComponentFactory extends BaseComponentTemplate<LoadingComponent> {

    public LoadingComponentFactory() {
        super(500);
        configs = new HashMap<Class<? extends LiveComponentKind>, ComponentConfig>();
        // The one config pairs 100 with R.id.loading_component. LoadingComponent opens the
        // registry's SocialRoomKind list and appears in no other.
        configs.put(SocialRoomKind.class, new ComponentConfig(100, R.id.loading_component));
    }

    public final LoadingComponent newComponent(Bundle arguments) {
        LoadingComponent object = new LoadingComponent();
        object.setArguments(arguments);
        return object;
    }

    @Deprecated
    @Override
    public Bundle getLegacyArgs(Class<? extends LiveComponentKind> key) {
        // Returns null for any key; getArgs is the path that yields a Bundle.
        return null;
    }

    @Override
    public Bundle getArgs(LiveComponentKind container) {

        Bundle extra = new Bundle();
        return extra;
    }

    @Override
    public Component createComponent(Bundle arguments) {
        return newComponent(arguments);
    }


}
