/*
 * Places the chat emotion component in three containers and feeds it emotion arguments only for
 * the chat container. Both the legacy and current argument paths take those arguments from
 * ChannelContainerConfigs.getEmotionArguments, and createComponent wraps the resulting Bundle into
 * a new ChatEmotionComponent.
 */
package com.duowan.mobile.entlive;

import android.os.Bundle;

import com.duowan.mobile.basemedia.watchlive.template.container.config.FunctionContainerConfig;
import com.duowan.mobile.basemedia.watchlive.template.container.config.LiveContainerConfig;
import com.duowan.mobile.basemedia.watchlive.template.container.config.ChatContainerConfig;
import com.duowan.mobile.basemedia.watchlive.template.generate.BaseComponentTemplate;
import com.duowan.mobile.basemedia.watchlive.template.generate.ComponentConfig;
import com.duowan.mobile.entlive.domain.LiveComponentKind;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.basicchanneltemplate.container.config.ChannelContainerConfigs;
import com.yy.mobile.ui.chatemotion.ChatEmotionComponent;

import java.util.HashMap;

public class ChatEmotionTemplate extends BaseComponentTemplate<ChatEmotionComponent> {

    public ChatEmotionTemplate() {
        super(400);
        configs = new HashMap<>();
        configs.put(LiveContainerConfig.class, new ComponentConfig(300, R.id.basic_live_chat_emotion_component));
        configs.put(ChatContainerConfig.class, new ComponentConfig(300, R.id.basic_live_chat_emotion_component));
        // The function container gets 500 where the live and chat containers get 300, though all
        // three share one view id.
        configs.put(FunctionContainerConfig.class, new ComponentConfig(500, R.id.basic_live_chat_emotion_component));
    }

    public final ChatEmotionComponent newEmotionComponent(Bundle arg) {
        ChatEmotionComponent component = new ChatEmotionComponent();
        component.setArguments(arg);
        return component;
    }

    @Override
    @Deprecated
    public Bundle getLegacyArgs(Class<? extends LiveComponentKind> kind) {
        // An exact class match: a subclass of ChatContainerConfig gets null here, while getArgs
        // below accepts subclass instances through instanceof.
        if (kind == ChatContainerConfig.class) {
            return ChannelContainerConfigs.getEmotionArguments();
        }
        return null;
    }

    @Override
    public Bundle getArgs(LiveComponentKind item) {
        Bundle arg = new Bundle();
        // For example a LiveContainerConfig item skips this branch and gets an empty Bundle; a
        // ChatContainerConfig item gets a copy of the emotion arguments.
        if (item instanceof ChatContainerConfig) {
            Bundle argR = ChannelContainerConfigs.getEmotionArguments();
            // A null from getEmotionArguments leaves the Bundle empty, so getArgs never returns
            // null.
            if (argR != null) {
                arg.putAll(argR);
            }
        }
        return arg;
    }

    @Override
    public Component createComponent(Bundle arg) {
        return newEmotionComponent(arg);
    }
}
