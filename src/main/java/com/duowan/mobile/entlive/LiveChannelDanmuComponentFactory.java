/*
 * Builds LiveChannelDanMuComponent instances for LiveRoomKind containers. getArgs contributes an
 * empty Bundle, and createComponent passes whatever bundle it gets through newComponent to
 * setArguments on a new component.
 */
package com.duowan.mobile.entlive;

import android.os.Bundle;

import com.duowan.mobile.basemedia.watchlive.template.container.config.LiveRoomKind;
import com.duowan.mobile.basemedia.watchlive.template.generate.BaseComponentTemplate;
import com.duowan.mobile.basemedia.watchlive.template.generate.ComponentConfig;
import com.duowan.mobile.entlive.domain.LiveComponentKind;
import com.yy.live.module.giftdanmu.LiveChannelDanMuComponent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;

import java.util.HashMap;

public class LiveChannelDanmuComponentFactory extends BaseComponentTemplate<LiveChannelDanMuComponent> {
    
    public LiveChannelDanmuComponentFactory() {
        super(400);
        configs = new HashMap<Class<? extends LiveComponentKind>, ComponentConfig>();
        // One config, for LiveRoomKind, with 400 and R.id.basic_live_chat_component. In
        // ComponentRegistry this component sits in the LiveRoomKind list, while the
        // ChannelRoomKind list carries BaseChannelDanMuComponent instead.
        configs.put(LiveRoomKind.class, new ComponentConfig(400, R.id.basic_live_chat_component));
    }

    public final LiveChannelDanMuComponent newComponent(Bundle arguments) {
        LiveChannelDanMuComponent object = new LiveChannelDanMuComponent();
        object.setArguments(arguments);
        return object;
    }
    
    @Deprecated
    @Override
    public Bundle getLegacyArgs(Class<? extends LiveComponentKind> key) {
        // Returns null for every key.
        return null;
    }
    
    @Override
    public Bundle getArgs(LiveComponentKind container) {

        // Returns an empty Bundle, not null, for any container.
        Bundle extra = new Bundle();
        return extra;
    }
    
    @Override
    public Component createComponent(Bundle arguments) {
        return newComponent(arguments);
    }

}
