package com.yy.mobile.ui.utils.rest;

import android.app.Activity;
import android.net.Uri;

import com.duowan.mobile.entlive.HostActivities;
import com.yy.mobile.plugin.main.events.JsCallCloseWebEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.ChannelCore;
import com.garvato.core.basechannel.ChannelCoreStandIn;
import com.yy.live.module.heart.DianXinGotoEvent;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.ui.utils.rest.base.ApiRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The URL route lists the start registers. */
@RunWith(RobolectricTestRunner.class)
public class UrlRoutesTest {

    @After
    public void closeHostActivities() {
        // Closing every host activity after each test stops one test's activity from leaking into
        // the next.
        HostActivities.closeAll();
    }

    private Activity activity;

    @Before
    public void start() {
        // This runs before every test, so the routes it registers exist before any handle call.
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        activity = HostActivities.open(Activity.class);
    }

    @Test
    public void channelLinkJoinsTheChannel() {
        ChannelCoreStandIn channel = (ChannelCoreStandIn) CoreManager.getCore(ChannelCore.class);
        // The size before routing is the index at which the new join request lands.
        int before = channel.getJoinRequests().size();

        // A true result means some registered route matched the URI and handled it.
        assertTrue(ApiRouter.getInstance().handle(activity, Uri.parse("yymobile://Channel/Live?sid=11&ssid=22&tpl=abc")));

        ChannelCoreStandIn.JoinRequest join = channel.getJoinRequests().get(before);
        assertEquals(11L, join.topSid);
        assertEquals(22L, join.subSid);
        assertEquals("abc", join.params.get("tpl"));
        // The URI carries no from parameter, so this value is one the Channel/Live route adds
        // itself.
        assertEquals("4", join.params.get("from"));
    }

    @Test
    public void anchorLinkJoinsTheAnchorsRoom() {
        ChannelCoreStandIn channel = (ChannelCoreStandIn) CoreManager.getCore(ChannelCore.class);
        int before = channel.getJoinRequests().size();

        assertTrue(ApiRouter.getInstance().handle(activity, Uri.parse("yymobile://MobileLive/Uid/900?sid=5&ssid=6")));

        ChannelCoreStandIn.JoinRequest join = channel.getJoinRequests().get(before);
        assertEquals(5L, join.topSid);
        assertEquals(6L, join.subSid);
        // The uid comes from the last path segment, 900, and goes into the params, while sid 5 and
        // ssid 6 become the channel ids.
        assertEquals("900", join.params.get("uid"));
        assertEquals("90001", join.params.get("from"));
    }

    @Test
    public void likeLampAndSlideActionLinksPostTheirEvents() {
        List<Object> posted = new ArrayList<>();
        // Both subscriptions append to one list, so the asserts below also check the order in
        // which the two events were posted.
        EventCenter.getDefault().register(JsCallCloseWebEvent.class, false, true).subscribe(posted::add);
        EventCenter.getDefault().register(DianXinGotoEvent.class, false, true).subscribe(posted::add);

        assertTrue(ApiRouter.getInstance().handle(activity, Uri.parse("yymobile://LikeLamp/TryMoreInfo")));
        assertTrue(ApiRouter.getInstance().handle(activity, Uri.parse("yymobile://slideaction/dianxin")));
        // An unknown slideaction target returns false and posts nothing, which is why the list
        // holds exactly two events.
        assertFalse(ApiRouter.getInstance().handle(activity, Uri.parse("yymobile://slideaction/unknown")));

        assertEquals(2, posted.size());
        assertTrue(posted.get(0) instanceof JsCallCloseWebEvent);
        assertTrue(posted.get(1) instanceof DianXinGotoEvent);
    }
}
