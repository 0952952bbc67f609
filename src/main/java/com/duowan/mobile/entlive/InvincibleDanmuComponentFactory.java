/*
 * Creates InvinciblelDanMuComponent instances with no per-kind config. configs is empty, getArgs
 * returns an empty Bundle for any kind, and createComponent sets the given bundle on a new
 * component through newComponent.
 */
package com.duowan.mobile.entlive;

import android.os.Bundle;

import com.duowan.mobile.basemedia.watchlive.template.generate.BaseComponentTemplate;
import com.duowan.mobile.basemedia.watchlive.template.generate.ComponentConfig;
import com.duowan.mobile.entlive.domain.LiveComponentKind;
import com.yy.live.module.InvincibleDanmu.InvinciblelDanMuComponent;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;

import java.util.HashMap;

public class InvincibleDanmuComponentFactory extends BaseComponentTemplate<InvinciblelDanMuComponent> {


    public InvincibleDanmuComponentFactory() {
        super(400);
        // Left without entries, so no kind has a config for this component.
        configs = new HashMap<Class<? extends LiveComponentKind>, ComponentConfig>();
    }

    public final InvinciblelDanMuComponent newComponent(Bundle arguments) {
        InvinciblelDanMuComponent object = new InvinciblelDanMuComponent();
        object.setArguments(arguments);
        return object;
    }

    @Deprecated
    @Override
    public Bundle getLegacyArgs(Class<? extends LiveComponentKind> key) {
        // Always null on this deprecated path, for every key.
        return null;
    }

    @Override
    public Bundle getArgs(LiveComponentKind kind) {
        // The kind is ignored; a fresh empty Bundle comes back on each call.
        Bundle argument = new Bundle();
        return argument;
    }

    @Override
    public Component createComponent(Bundle arguments) {
        return newComponent(arguments);
    }
}
