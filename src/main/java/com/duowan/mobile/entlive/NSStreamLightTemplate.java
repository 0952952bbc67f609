/*
 * Supplies NSStreamLightComponent to the template framework, passing 500 to the base constructor
 * but adding no config entries, so its configs map stays empty. createComponent builds a new
 * component and sets as its arguments the bundle from getArgs, which is always empty.
 */
package com.duowan.mobile.entlive;

import android.os.Bundle;

import com.duowan.mobile.basemedia.watchlive.template.generate.BaseComponentTemplate;
import com.duowan.mobile.entlive.domain.LiveComponentKind;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.streamlight.NSStreamLightComponent;

import java.util.HashMap;

public class NSStreamLightTemplate extends BaseComponentTemplate<NSStreamLightComponent> {
    public NSStreamLightTemplate() {
        super(500);
        // Left empty: no screen config class is mapped to a view for this template.
        configs = new HashMap<>();
    }

    @Override
    public Bundle getArgs(LiveComponentKind componentKindSource) {
        Bundle bundle = new Bundle();
        return bundle;
    }

    @Override
    public Component createComponent(Bundle bundle) {
        return createNSStreamLightComponent(bundle);
    }

    public final NSStreamLightComponent createNSStreamLightComponent(Bundle bundle) {
        NSStreamLightComponent component = new NSStreamLightComponent();
        component.setArguments(bundle);
        return component;
    }

    @Deprecated
    @Override
    public Bundle getLegacyArgs(Class<? extends LiveComponentKind> liveComponentKindSource) {
        return null;
    }
}
