/*
 * Builds CustomFunctionComponent instances for the template registry. The constructor passes 500
 * to BaseComponentTemplate and fills configs, getArgs hands out an empty Bundle, and
 * createComponent runs newComponent, which sets the given bundle on a new component.
 */
package com.duowan.mobile.entlive;

import android.os.Bundle;

import com.duowan.mobile.basemedia.watchlive.template.container.config.LiveRoomKind;
import com.duowan.mobile.basemedia.watchlive.template.generate.BaseComponentTemplate;
import com.duowan.mobile.basemedia.watchlive.template.generate.ComponentConfig;
import com.duowan.mobile.entlive.domain.LiveComponentKind;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.profile.CustomFunctionComponent;

import java.util.HashMap;

public class CustomFunctionComponentFactory extends BaseComponentTemplate<CustomFunctionComponent> {
    
    public CustomFunctionComponentFactory() {
        super(500);
        configs = new HashMap<Class<? extends LiveComponentKind>, ComponentConfig>();
        // LiveRoomKind is the only configured kind, the same kind under which ComponentRegistry
        // lists CustomFunctionComponent.
        configs.put(LiveRoomKind.class, new ComponentConfig(400, R.id.basic_live_custom_func_component));
    }

    public final CustomFunctionComponent newComponent(Bundle arguments) {
        CustomFunctionComponent object = new CustomFunctionComponent();
        object.setArguments(arguments);
        return object;
    }
    
    @Deprecated
    @Override
    public Bundle getLegacyArgs(Class<? extends LiveComponentKind> key) {
        // Returns null for every key, so the deprecated path carries no arguments for any kind.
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
