/*
 * Sets up the danmu component for the live and chat containers, both mapped to value 300 and the
 * chat component view id. getArgs always returns an empty Bundle and the legacy variant always
 * null, so whatever Bundle is handed to createComponent becomes the arguments of a new
 * BaseChannelDanMuComponent.
 */
package com.duowan.mobile.entlive;

import android.os.Bundle;

import com.duowan.mobile.basemedia.watchlive.template.container.config.LiveContainerConfig;
import com.duowan.mobile.basemedia.watchlive.template.container.config.ChatContainerConfig;
import com.duowan.mobile.basemedia.watchlive.template.generate.BaseComponentTemplate;
import com.duowan.mobile.basemedia.watchlive.template.generate.ComponentConfig;
import com.duowan.mobile.entlive.domain.LiveComponentKind;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.basicgunview.BaseChannelDanMuComponent;

import java.util.HashMap;

public class ChatDanMuTemplate extends BaseComponentTemplate<BaseChannelDanMuComponent> {

    public ChatDanMuTemplate() {
        super(400);
        // A fresh map set after super(400), holding only the two entries below.
        configs = new HashMap<>();
        configs.put(LiveContainerConfig.class, new ComponentConfig(300, R.id.basic_live_chat_component));
        configs.put(ChatContainerConfig.class, new ComponentConfig(300, R.id.basic_live_chat_component));
    }

    public final BaseChannelDanMuComponent newDanMuComponent(Bundle arg) {
        BaseChannelDanMuComponent component = new BaseChannelDanMuComponent();
        component.setArguments(arg);
        return component;
    }

    @Override
    @Deprecated
    public Bundle getLegacyArgs(Class<? extends LiveComponentKind> kind) {
        // No kind gets legacy arguments from this template.
        return null;
    }

    @Override
    public Bundle getArgs(LiveComponentKind item) {
        // The item is ignored; every call returns a new empty Bundle.
        return new Bundle();
    }

    @Override
    public Component createComponent(Bundle arg) {
        // A new component per call, carrying exactly the Bundle given.
        BaseChannelDanMuComponent itemFragment = newDanMuComponent(arg);
        return itemFragment;
    }
}
