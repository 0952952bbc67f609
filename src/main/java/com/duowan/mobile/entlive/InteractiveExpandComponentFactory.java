/*
 * Builds InteractiveExpandComponent instances for three room kinds and fills their arguments by
 * kind. The constructor gives ChannelRoomKind, SocialRoomKind and LiveRoomKind one identical
 * config. getArgs and the deprecated getLegacyArgs draw arguments from SocialRoomContainerConfig
 * or LiveRoomContainerConfig, and a ChannelRoomKind gets none from either.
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
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.basicchanneltemplate.container.config.LiveRoomContainerConfig;
import com.yy.mobile.ui.basicchanneltemplate.container.config.SocialRoomContainerConfig;
import com.yy.mobile.ui.profile.InteractiveExpandComponent;

import java.util.HashMap;

public class InteractiveExpandComponentFactory extends BaseComponentTemplate<InteractiveExpandComponent> {


    public InteractiveExpandComponentFactory() {
        super(400);
        configs = new HashMap<Class<? extends LiveComponentKind>, ComponentConfig>();
        // All three configs share 400 and R.id.basic_live_seft_defind_component.
        configs.put(ChannelRoomKind.class, new ComponentConfig(400, R.id.basic_live_seft_defind_component));
        configs.put(SocialRoomKind.class, new ComponentConfig(400, R.id.basic_live_seft_defind_component));
        configs.put(LiveRoomKind.class, new ComponentConfig(400, R.id.basic_live_seft_defind_component));
    }

    public final InteractiveExpandComponent newComponent(Bundle arguments) {
        InteractiveExpandComponent object = new InteractiveExpandComponent();
        object.setArguments(arguments);
        return object;
    }

    @Deprecated
    @Override
    public Bundle getLegacyArgs(Class<? extends LiveComponentKind> key) {
        // The kind is matched by exact class, so a subclass of SocialRoomKind falls through to
        // null, unlike getArgs, which uses instanceof.
        if (key == SocialRoomKind.class) {
            // Handed back as the config returns it, rather than copied into a new Bundle as
            // getArgs does.
            return SocialRoomContainerConfig.interactiveExpandArguments();
        }

        if (key == LiveRoomKind.class) {
            return LiveRoomContainerConfig.interactiveExpandArguments();
        }
        // ChannelRoomKind and any other key reach this line, so legacy callers get null where
        // getArgs would give an empty Bundle.
        return null;
    }

    @Override
    public Bundle getArgs(LiveComponentKind kind) {
        // Starting empty means a ChannelRoomKind, or a null kind, which fails both instanceof
        // checks, still yields a non-null Bundle.
        Bundle argument = new Bundle();

        if (kind instanceof SocialRoomKind) {
            Bundle channelArg = SocialRoomContainerConfig.interactiveExpandArguments();
            if (channelArg != null) {
                argument.putAll(channelArg);
            }
        }

        // A separate if, not an else-if. A kind passing both checks would collect both sets, and
        // putAll would let LiveRoomContainerConfig's values overwrite any keys the social set
        // shares. A kind that is only a SocialRoomKind runs just the first block.
        if (kind instanceof LiveRoomKind) {
            Bundle iermArg = LiveRoomContainerConfig.interactiveExpandArguments();
            if (iermArg != null) {
                argument.putAll(iermArg);
            }
        }
        return argument;
    }

    @Override
    public Component createComponent(Bundle arguments) {
        return newComponent(arguments);
    }
}
