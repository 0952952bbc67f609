/*
 * Creates GameStreamLightComponent instances. configs is left empty, getArgs yields an empty
 * Bundle whatever the container, and createComponent passes the bundle it receives through
 * newComponent onto a new component.
 */
package com.duowan.mobile.entlive;

import android.os.Bundle;

import com.duowan.mobile.basemedia.watchlive.template.generate.BaseComponentTemplate;
import com.duowan.mobile.basemedia.watchlive.template.generate.ComponentConfig;
import com.duowan.mobile.entlive.domain.LiveComponentKind;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.streamlight.GameStreamLightComponent;

import java.util.HashMap;

public class GameStreamLightComponentFactory extends BaseComponentTemplate<GameStreamLightComponent> {
    
    public GameStreamLightComponentFactory() {
        super(500);
        // No kind is put into configs, so this map has zero entries.
        configs = new HashMap<Class<? extends LiveComponentKind>, ComponentConfig>();
    }

    public final GameStreamLightComponent newComponent(Bundle arguments) {
        GameStreamLightComponent object = new GameStreamLightComponent();
        object.setArguments(arguments);
        return object;
    }
    
    @Deprecated
    @Override
    public Bundle getLegacyArgs(Class<? extends LiveComponentKind> key) {
        return null;
    }
    
    @Override
    public Bundle getArgs(LiveComponentKind container) {

        Bundle extra = new Bundle();
        return extra;
    }
    
    @Override
    public Component createComponent(Bundle arguments) {
        // Each call builds a new component; none is cached or reused.
        return newComponent(arguments);
    }


}
