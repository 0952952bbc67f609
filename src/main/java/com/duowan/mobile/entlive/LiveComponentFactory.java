/*
 * Provides LiveComponent instances for LiveRoomKind containers. The constructor passes 400 to
 * BaseComponentTemplate and adds one config, getArgs gives an empty Bundle, and createComponent
 * delegates to newComponent, which sets the bundle on a fresh LiveComponent.
 */
package com.duowan.mobile.entlive;

import android.os.Bundle;

import com.duowan.mobile.basemedia.watchlive.template.container.config.LiveRoomKind;
import com.duowan.mobile.basemedia.watchlive.template.generate.BaseComponentTemplate;
import com.duowan.mobile.basemedia.watchlive.template.generate.ComponentConfig;
import com.duowan.mobile.entlive.domain.LiveComponentKind;
import com.yy.live.livetemplate.LiveComponent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;

import java.util.HashMap;

public class LiveComponentFactory extends BaseComponentTemplate<LiveComponent> {
    
    public LiveComponentFactory() {
        super(400);
        configs = new HashMap<Class<? extends LiveComponentKind>, ComponentConfig>();
        // The only config, with R.id.basic_live_bussiness_component. The registry's LiveRoomKind
        // list is the one list that holds LiveComponent.
        configs.put(LiveRoomKind.class, new ComponentConfig(400, R.id.basic_live_bussiness_component));
    }

    public final LiveComponent newComponent(Bundle arguments) {
        LiveComponent object = new LiveComponent();
        object.setArguments(arguments);
        return object;
    }
    
    @Deprecated
    @Override
    public Bundle getLegacyArgs(Class<? extends LiveComponentKind> key) {
        // Returns null for any key; only getArgs yields a Bundle.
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
