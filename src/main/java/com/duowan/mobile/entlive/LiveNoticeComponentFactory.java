/*
 * Supplies LiveNoticeComponent instances to three room kinds. The constructor passes 400 to
 * BaseComponentTemplate and adds one config per kind, getArgs returns an empty Bundle regardless
 * of kind, and createComponent forwards the bundle to newComponent, which attaches it to a new
 * component.
 */
package com.duowan.mobile.entlive;

import android.os.Bundle;

import com.duowan.mobile.basemedia.watchlive.template.container.config.ChannelRoomKind;
import com.duowan.mobile.basemedia.watchlive.template.container.config.LiveRoomKind;
import com.duowan.mobile.basemedia.watchlive.template.container.config.SocialRoomKind;
import com.duowan.mobile.basemedia.watchlive.template.generate.BaseComponentTemplate;
import com.duowan.mobile.basemedia.watchlive.template.generate.ComponentConfig;
import com.duowan.mobile.entlive.domain.LiveComponentKind;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basefunction.LiveNoticeComponent;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;

import java.util.HashMap;

public class LiveNoticeComponentFactory extends BaseComponentTemplate<LiveNoticeComponent> {


    public LiveNoticeComponentFactory() {
        super(400);
        configs = new HashMap<Class<? extends LiveComponentKind>, ComponentConfig>();
        // ChannelRoomKind and SocialRoomKind take 300 and LiveRoomKind takes 400, all with
        // R.id.basic_live_notice_component. These are the three kinds whose lists in
        // ComponentRegistry include LiveNoticeComponent.
        configs.put(ChannelRoomKind.class, new ComponentConfig(300, R.id.basic_live_notice_component));
        configs.put(SocialRoomKind.class, new ComponentConfig(300, R.id.basic_live_notice_component));
        configs.put(LiveRoomKind.class, new ComponentConfig(400, R.id.basic_live_notice_component));

    }

    public final LiveNoticeComponent newComponent(Bundle arguments) {
        LiveNoticeComponent object = new LiveNoticeComponent();
        object.setArguments(arguments);
        return object;
    }

    @Deprecated
    @Override
    public Bundle getLegacyArgs(Class<? extends LiveComponentKind> key) {
        return null;
    }

    @Override
    public Bundle getArgs(LiveComponentKind kind) {
        // There is no kind check here: unlike InteractiveExpandComponentFactory, every kind,
        // including null, gets the same empty Bundle.
        Bundle argument = new Bundle();

        return argument;
    }

    @Override
    public Component createComponent(Bundle arguments) {
        return newComponent(arguments);
    }
}
