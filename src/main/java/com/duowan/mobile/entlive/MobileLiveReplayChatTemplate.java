/*
 * Registers the replay chat component under ReplayControlConfig only, paired with 200. Unlike the
 * empty-bundle templates, it puts a model type into the component's arguments. getArgs writes that
 * value and createComponent passes the bundle to a new component, so the component sees the replay
 * type only when the bundle from getArgs is the one handed on.
 */
package com.duowan.mobile.entlive;

import android.os.Bundle;

import com.duowan.mobile.basemedia.watchlive.template.generate.BaseComponentTemplate;
import com.duowan.mobile.basemedia.watchlive.template.generate.ComponentConfig;
import com.duowan.mobile.entlive.domain.LiveComponentKind;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.basicvideomodel.BasicChatPluginComponent;
import com.yy.mobile.ui.publicchat.model.PublicChatBaseModel;
import com.yy.mobile.ui.mobilelive.MobileLiveReplayChatComponent;
import com.yy.mobile.ui.mobilelive.replay.uicore.ReplayControlConfig;

import java.util.HashMap;

/**
 * Template for MobileLiveReplayChatComponent: the replay's public chat, in the replay container's
 * chat view.
 */
public class MobileLiveReplayChatTemplate extends BaseComponentTemplate<MobileLiveReplayChatComponent> {
    public MobileLiveReplayChatTemplate() {
        // Passes 500 to the base constructor, as ReplayDanMuTemplate does for the same chat view.
        super(500);
        configs = new HashMap<>();
        configs.put(ReplayControlConfig.class, new ComponentConfig(200, R.id.basic_live_chat_component));
    }

    @Override
    public Bundle getArgs(LiveComponentKind componentKindSource) {
        Bundle bundle = new Bundle();
        // The key is BasicChatPluginComponent.MODEL_TYPE and the value is the REPLAY model type's
        // int. It is set the same way for any kind passed in, including null, since the kind is
        // never read.
        bundle.putInt(BasicChatPluginComponent.MODEL_TYPE, PublicChatBaseModel.ModelType.REPLAY.type);
        return bundle;
    }

    @Override
    public Component createComponent(Bundle bundle) {
        return createMobileLiveReplayChatComponent(bundle);
    }

    public final MobileLiveReplayChatComponent createMobileLiveReplayChatComponent(Bundle bundle) {
        MobileLiveReplayChatComponent creator = new MobileLiveReplayChatComponent();
        creator.setArguments(bundle);
        return creator;
    }

    @Deprecated
    @Override
    public Bundle getLegacyArgs(Class<? extends LiveComponentKind> liveComponentKindSource) {
        return null;
    }
}
