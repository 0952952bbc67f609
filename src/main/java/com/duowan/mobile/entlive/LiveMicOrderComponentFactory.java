/*
 * Builds LiveMicOrderComponent instances for SocialRoomKind containers, whose arguments come from
 * SocialRoomContainerConfig.micOrderArguments(). For a SocialRoomKind, getArgs copies those
 * entries into a new Bundle; for any other kind it returns an empty one. The deprecated
 * getLegacyArgs returns them directly, and createComponent sets the bundle on a new component.
 */
package com.duowan.mobile.entlive;

import android.os.Bundle;

import com.duowan.mobile.basemedia.watchlive.template.container.config.SocialRoomKind;
import com.duowan.mobile.basemedia.watchlive.template.generate.BaseComponentTemplate;
import com.duowan.mobile.basemedia.watchlive.template.generate.ComponentConfig;
import com.duowan.mobile.entlive.domain.LiveComponentKind;
import com.yy.live.module.miclist.LiveMicOrderComponent;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.basicchanneltemplate.container.config.SocialRoomContainerConfig;

import java.util.HashMap;

public class LiveMicOrderComponentFactory extends BaseComponentTemplate<LiveMicOrderComponent> {


    public LiveMicOrderComponentFactory() {
        super(400);
        configs = new HashMap<Class<? extends LiveComponentKind>, ComponentConfig>();
        // SocialRoomKind is the only configured kind, matching the one list in ComponentRegistry
        // that names LiveMicOrderComponent.
        configs.put(SocialRoomKind.class, new ComponentConfig(500, 5));
    }

    public final LiveMicOrderComponent newComponent(Bundle arguments) {
        LiveMicOrderComponent object = new LiveMicOrderComponent();
        object.setArguments(arguments);
        return object;
    }

    @Deprecated
    @Override
    public Bundle getLegacyArgs(Class<? extends LiveComponentKind> key) {
        // This is an exact class match, so a subclass of SocialRoomKind gets null here but is
        // accepted by the instanceof check in getArgs.
        if (key == SocialRoomKind.class) {
            return SocialRoomContainerConfig.micOrderArguments();
        }
        return null;
    }

    @Override
    public Bundle getArgs(LiveComponentKind kind) {
        Bundle argument = new Bundle();

        if (kind instanceof SocialRoomKind) {
            Bundle channelArg = SocialRoomContainerConfig.micOrderArguments();
            // A null from the config is not merged, which leaves the bundle empty.
            if (channelArg != null) {
                argument.putAll(channelArg);
            }
        }


        return argument;
    }

    @Override
    public Component createComponent(Bundle arguments) {
        return newComponent(arguments);
    }
}
