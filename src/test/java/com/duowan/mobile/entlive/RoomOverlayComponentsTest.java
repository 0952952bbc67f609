/*
 * Opens the live and social rooms with RoomKindComponentsTest's helpers and checks that each
 * overlay component is added, tagged by its class name, into its own container view.
 */
package com.duowan.mobile.entlive;

import com.duowan.mobile.basemedia.watchlive.template.container.config.LiveRoomKind;
import com.duowan.mobile.basemedia.watchlive.template.container.config.SocialRoomKind;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basefunction.BasicFuncitonComponent;
import com.yy.mobile.ui.basefunction.LiveNoticeComponent;
import com.yy.mobile.ui.plugins.components.GuestPluginsComponent;
import com.yy.mobile.ui.touch.TouchComponent;
import com.yy.mobile.ui.ylink.LiveTemplateActivity;
import com.yy.social.ui.LoadingComponent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The touch layer, the basic function bar, the live notice area and the guest play-center
 * plug-ins are laid out in the live room, the loading screen in the social room.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomOverlayComponentsTest {

    @After
    public void tearDown() {
        // Closes the room the test opened, so the next test's open starts without one.
        RoomKindComponentsTest.leaveRoom();
    }

    @Test
    public void liveRoomLaysOutTouchFunctionNoticeAndPlugins() {
        LiveTemplateActivity activity = RoomKindComponentsTest.open(LiveRoomKind.class);
        // Each call fails if the component has no fragment or sits in a container other than the
        // id given.
        RoomKindComponentsTest.laidOut(activity, TouchComponent.class, R.id.basic_live_touch_component);
        RoomKindComponentsTest.laidOut(activity, BasicFuncitonComponent.class, R.id.show_screen_elements);
        RoomKindComponentsTest.laidOut(activity, LiveNoticeComponent.class, R.id.basic_live_notice_component);
        RoomKindComponentsTest.laidOut(activity, GuestPluginsComponent.class, R.id.basic_play_center_plugin);
    }

    @Test
    public void socialRoomShowsTheLoadingScreen() {
        // In the social room the loading component must go into the loading_component view.
        LiveTemplateActivity activity = RoomKindComponentsTest.open(SocialRoomKind.class);
        RoomKindComponentsTest.laidOut(activity, LoadingComponent.class, R.id.loading_component);
    }
}
