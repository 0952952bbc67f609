package com.yy.mobile.ui.basicchanneltemplate.container.config;

import android.os.Bundle;

import com.duowan.mobile.basemedia.watchlive.template.container.config.BasicLiveContainerConfig;
import com.duowan.mobile.basemedia.watchlive.template.container.config.ChatContainerConfig;
import com.duowan.mobile.basemedia.watchlive.template.container.config.LandscapeConfig;

/**
 * The config of the social room kind: the room's landscape layout with a chat container and the
 * basic room's touch layer.
 */
public class SocialRoomContainerConfig implements LandscapeConfig, ChatContainerConfig, BasicLiveContainerConfig {

    /** Key of the room kind a component of the social room is laid into. */
    public static final String KEY_ROOM_KIND = LiveRoomContainerConfig.KEY_ROOM_KIND;

    /** The arguments of the interactive expand component in the social room: the room kind. */
    public static Bundle interactiveExpandArguments() {
        // Same content as micOrderArguments, but a separate Bundle. Renaming the live room's
        // KEY_ROOM_KIND renames this key too, since the constant is shared.
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ROOM_KIND, "social");
        return bundle;
    }

    /** The arguments of the mic order list in the social room: the room kind. */
    public static Bundle micOrderArguments() {
        // The key is shared with the live room's interactive expand arguments; only the value
        // "social" marks this room.
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ROOM_KIND, "social");
        return bundle;
    }
}
