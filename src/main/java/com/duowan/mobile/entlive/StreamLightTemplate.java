/*
 * Supplies StreamLightComponent to the template framework with 500 passed to the base constructor
 * and no config entries. createComponent builds a new component from the bundle getArgs gives, and
 * that bundle is always empty, matching NSStreamLightTemplate.
 */
package com.duowan.mobile.entlive;

import android.os.Bundle;

import com.duowan.mobile.basemedia.watchlive.template.generate.BaseComponentTemplate;
import com.duowan.mobile.entlive.domain.LiveComponentKind;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.streamlight.StreamLightComponent;

import java.util.HashMap;

public class StreamLightTemplate extends BaseComponentTemplate<StreamLightComponent> {
    public StreamLightTemplate() {
        super(500);
        // Left empty, so no screen config class maps to a view for this template.
        configs = new HashMap<>();
    }

    @Override
    public Bundle getArgs(LiveComponentKind componentKindSource) {
        Bundle bundle = new Bundle();
        return bundle;
    }

    @Override
    public Component createComponent(Bundle bundle) {
        return createStreamLightComponent(bundle);
    }

    public final StreamLightComponent createStreamLightComponent(Bundle bundle) {
        StreamLightComponent component = new StreamLightComponent();
        component.setArguments(bundle);
        return component;
    }

    @Deprecated
    @Override
    public Bundle getLegacyArgs(Class<? extends LiveComponentKind> liveComponentKindSource) {
        // Null for any kind class.
        return null;
    }
}
