/*
 * Declares a touch component for three container configs and creates it on request. The
 * constructor replaces the inherited configs map and keys LiveRoomContainerConfig,
 * MobileLiveContainerConfig and BasicLiveContainerConfig to separate ComponentConfig objects with
 * equal values, 500 and the basic_live_touch_component view id. createComponent hands the Bundle
 * to newTouchComponent, which builds a new TouchComponent per call with that Bundle as its
 * arguments.
 */
package com.duowan.mobile.entlive;

import android.os.Bundle;

import com.duowan.mobile.basemedia.watchlive.template.container.config.BasicLiveContainerConfig;
import com.yy.mobile.ui.basicchanneltemplate.container.config.LiveRoomContainerConfig;
import com.duowan.mobile.basemedia.watchlive.template.container.config.MobileLiveContainerConfig;
import com.duowan.mobile.basemedia.watchlive.template.generate.BaseComponentTemplate;
import com.duowan.mobile.basemedia.watchlive.template.generate.ComponentConfig;
import com.duowan.mobile.entlive.domain.LiveComponentKind;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.touch.TouchComponent;

import java.util.HashMap;

public class TouchComponentTemplate extends BaseComponentTemplate<TouchComponent> {

    public TouchComponentTemplate() {
        // The 400 passed to super is a separate argument from the 500 in each container entry
        // below.
        super(400);
        configs = new HashMap<>();
        configs.put(LiveRoomContainerConfig.class, new ComponentConfig(500, R.id.basic_live_touch_component));
        configs.put(MobileLiveContainerConfig.class, new ComponentConfig(500, R.id.basic_live_touch_component));
        configs.put(BasicLiveContainerConfig.class, new ComponentConfig(500, R.id.basic_live_touch_component));
    }

    public final TouchComponent newTouchComponent(Bundle bundle) {
        TouchComponent touchComponent = new TouchComponent();
        touchComponent.setArguments(bundle);
        return touchComponent;
    }

    @Deprecated
    @Override
    public Bundle getLegacyArgs(Class<? extends LiveComponentKind> componentKindClass) {
        return null;
    }

    @Override
    public Bundle getArgs(LiveComponentKind liveComponentKind) {
        return new Bundle();
    }

    @Override
    public Component createComponent(Bundle bundle) {
        return newTouchComponent(bundle);
    }
}
