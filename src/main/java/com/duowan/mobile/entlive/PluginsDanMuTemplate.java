/*
 * Supplies PluginsDanMuComponent to the template framework without any config entries, and the
 * base constructor gets 400. createComponent sets the bundle on a new component as its arguments,
 * and the bundle getArgs supplies is always empty.
 */
package com.duowan.mobile.entlive;

import android.os.Bundle;

import com.duowan.mobile.basemedia.watchlive.template.generate.BaseComponentTemplate;
import com.duowan.mobile.entlive.domain.LiveComponentKind;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.plugins.PluginsDanMuComponent;

import java.util.HashMap;

public class PluginsDanMuTemplate extends BaseComponentTemplate<PluginsDanMuComponent> {
    public PluginsDanMuTemplate() {
        super(400);
        // No config class is mapped, so this template adds no placement of its own.
        configs = new HashMap<>();
    }

    @Override
    public Bundle getArgs(LiveComponentKind componentKindSource) {
        Bundle bundle = new Bundle();
        return bundle;
    }

    @Override
    public Component createComponent(Bundle bundle) {
        return createPluginsDanMuComponent(bundle);
    }

    public final PluginsDanMuComponent createPluginsDanMuComponent(Bundle bundle) {
        PluginsDanMuComponent creator = new PluginsDanMuComponent();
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
