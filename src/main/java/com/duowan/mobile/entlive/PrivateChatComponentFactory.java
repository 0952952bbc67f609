/*
 * Creates PrivateChatComponent instances for LiveRoomKind containers. The constructor passes 500
 * to BaseComponentTemplate and adds one config, getArgs returns an empty Bundle, and
 * createComponent delegates to newComponent, which sets the bundle on a new component.
 */
package com.duowan.mobile.entlive;

import android.os.Bundle;

import com.duowan.mobile.basemedia.watchlive.template.container.config.LiveRoomKind;
import com.duowan.mobile.basemedia.watchlive.template.generate.BaseComponentTemplate;
import com.duowan.mobile.basemedia.watchlive.template.generate.ComponentConfig;
import com.duowan.mobile.entlive.domain.LiveComponentKind;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.privatechat.PrivateChatComponent;

import java.util.HashMap;

public class PrivateChatComponentFactory extends BaseComponentTemplate<PrivateChatComponent> {
    
    public PrivateChatComponentFactory() {
        super(500);
        configs = new HashMap<Class<? extends LiveComponentKind>, ComponentConfig>();
        // Configures LiveRoomKind only, with the numbers 500 and 1. The registry lists
        // PrivateChatComponent under LiveRoomKind alone.
        configs.put(LiveRoomKind.class, new ComponentConfig(500, 1));
    }

    public final PrivateChatComponent newComponent(Bundle arguments) {
        PrivateChatComponent object = new PrivateChatComponent();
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

        // Returns a new empty Bundle on each call, for any container.
        Bundle extra = new Bundle();
        return extra;
    }
    
    @Override
    public Component createComponent(Bundle arguments) {
        return newComponent(arguments);
    }


}
