/*
 * Builds BasicChatPluginComponent instances from a given Bundle, but registers no container
 * configs: the map stays empty, getArgs always returns an empty Bundle and the legacy variant
 * null.
 */
package com.duowan.mobile.entlive;

import android.os.Bundle;

import com.duowan.mobile.basemedia.watchlive.template.generate.BaseComponentTemplate;
import com.duowan.mobile.entlive.domain.LiveComponentKind;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.basicvideomodel.BasicChatPluginComponent;

import java.util.HashMap;

public class ChatPluginTemplate extends BaseComponentTemplate<BasicChatPluginComponent> {
    public ChatPluginTemplate() {
        super(500);
        // Left empty, so no container class has an entry for this template.
        configs = new HashMap<>();
    }

    public final BasicChatPluginComponent newChatPluginComponent(Bundle arg) {
        BasicChatPluginComponent basicChatPluginComponent = new BasicChatPluginComponent();
        basicChatPluginComponent.setArguments(arg);
        // Each call makes a new component holding the Bundle passed in.
        return basicChatPluginComponent;
    }

    @Override
    @Deprecated
    public Bundle getLegacyArgs(Class<? extends LiveComponentKind> kind) {
        return null;
    }

    @Override
    public Bundle getArgs(LiveComponentKind item) {
        return new Bundle();
    }

    @Override
    public Component createComponent(Bundle arg) {
        return newChatPluginComponent(arg);
    }
}
