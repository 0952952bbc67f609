/*
 * Supplies GuestPluginsComponent instances for LiveRoomKind containers. The constructor passes 400
 * to BaseComponentTemplate and adds one config, getArgs returns an empty Bundle for any container,
 * and createComponent forwards its bundle to newComponent, which attaches it with setArguments.
 */
package com.duowan.mobile.entlive;

import android.os.Bundle;

import com.duowan.mobile.basemedia.watchlive.template.container.config.LiveRoomKind;
import com.duowan.mobile.basemedia.watchlive.template.generate.BaseComponentTemplate;
import com.duowan.mobile.basemedia.watchlive.template.generate.ComponentConfig;
import com.duowan.mobile.entlive.domain.LiveComponentKind;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.plugins.components.GuestPluginsComponent;

import java.util.HashMap;

public class GuestPluginsComponentFactory extends BaseComponentTemplate<GuestPluginsComponent> {
    
    public GuestPluginsComponentFactory() {
        super(400);
        configs = new HashMap<Class<? extends LiveComponentKind>, ComponentConfig>();
        // The config pairs 400 with R.id.basic_play_center_plugin. ComponentRegistry also lists
        // GuestPluginsComponent under LiveRoomKind only.
        configs.put(LiveRoomKind.class, new ComponentConfig(400, R.id.basic_play_center_plugin));
    }

    public final GuestPluginsComponent newComponent(Bundle arguments) {
        GuestPluginsComponent object = new GuestPluginsComponent();
        object.setArguments(arguments);
        return object;
    }
    
    @Deprecated
    @Override
    public Bundle getLegacyArgs(Class<? extends LiveComponentKind> key) {
        // Returns null for any key on this deprecated path.
        return null;
    }
    
    @Override
    public Bundle getArgs(LiveComponentKind container) {

        // Returns a new empty Bundle on each call, never null.
        Bundle extra = new Bundle();
        return extra;
    }
    
    @Override
    public Component createComponent(Bundle arguments) {
        return newComponent(arguments);
    }


}
