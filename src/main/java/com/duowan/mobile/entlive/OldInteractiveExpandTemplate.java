/*
 * Supplies OldInteractiveExpandComponent to the template framework with no config entries, passing
 * 400 to the base constructor. Every call to createComponent yields a new component carrying the
 * bundle it was given, and getArgs only ever produces an empty one.
 */
package com.duowan.mobile.entlive;

import android.os.Bundle;

import com.duowan.mobile.basemedia.watchlive.template.generate.BaseComponentTemplate;
import com.duowan.mobile.entlive.domain.LiveComponentKind;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.profile.OldInteractiveExpandComponent;

import java.util.HashMap;

public class OldInteractiveExpandTemplate extends BaseComponentTemplate<OldInteractiveExpandComponent> {
    public OldInteractiveExpandTemplate() {
        super(400);
        // The map is created, but nothing is put into it.
        configs = new HashMap<>();
    }

    @Override
    public Bundle getArgs(LiveComponentKind componentKindSource) {
        Bundle bundle = new Bundle();
        return bundle;
    }

    @Override
    public Component createComponent(Bundle bundle) {
        return createOldInteractiveExpandComponent(bundle);
    }

    public final OldInteractiveExpandComponent createOldInteractiveExpandComponent(Bundle bundle) {
        OldInteractiveExpandComponent component = new OldInteractiveExpandComponent();
        component.setArguments(bundle);
        return component;
    }

    @Deprecated
    @Override
    public Bundle getLegacyArgs(Class<? extends LiveComponentKind> liveComponentKindSource) {
        // Returns null regardless of input.
        return null;
    }
}
