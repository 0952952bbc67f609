package com.yy.mobile.ui.basicchanneltemplate.container.config;

import android.os.Bundle;

import com.duowan.mobile.basemedia.watchlive.template.container.config.BasicLiveContainerConfig;
import com.duowan.mobile.basemedia.watchlive.template.container.config.FullScreenConfig;
import com.duowan.mobile.basemedia.watchlive.template.container.config.LiveContainerConfig;

/**
 * The config of the live room kind: a full-screen live container (the anchor's video fills the
 * screen, the PK bars over it) with the basic room's touch layer and treasure chest; the live
 * room's business modules come with LiveComponent.
 */
public class LiveRoomContainerConfig implements FullScreenConfig, LiveContainerConfig, BasicLiveContainerConfig {

    /** Key of the room kind an InteractiveExpandComponent is laid into. */
    public static final String KEY_ROOM_KIND = "interactive_expand_room_kind";

    /** The arguments of the interactive expand component in the live room: the room kind. */
    public static Bundle interactiveExpandArguments() {
        // The social room writes the same key, because its KEY_ROOM_KIND is this constant. A
        // component tells the rooms apart only by the value, "live" or "social".
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ROOM_KIND, "live");
        return bundle;
    }
}
