/*
 * Each test opens the live template activity for a room kind through RoomKindComponentsTest.open
 * and drives it by posting events on the shared EventCenter or by pressing back. It then idles the
 * main looper so queued work finishes before it asserts on dialogs, fragments and views. Shared
 * state such as the joined channel, the login, the stream uids and the app context is set inside a
 * test and restored in its finally block. The @After method leaves the room so the next test
 * starts without one. Layout checks with OnScreen come only after OnScreen.drawn().
 */
package com.duowan.mobile.entlive;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.mobile.basemedia.watchlive.template.container.config.LiveRoomKind;
import com.duowan.mobile.basemedia.watchlive.template.container.config.TestParamKind;
import com.duowan.mobile.entlive.events.PluginExitEvent;
import com.garvato.core.CoreError;
import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.ChannelCoreStandIn;
import com.garvato.core.channel.AdminInfo;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.redpacket.homereward.protos.PacketInfo;
import com.garvato.core.redpacket.newuserpacket.event.NewUserRedPacketEvent;
import com.garvato.core.user.UserInfo;
import com.garvato.core.user.UserInfoCore;
import com.garvato.core.user.UserInfoCoreStandIn;
import com.yy.android.small.Small;
import com.yy.mobile.EventCenter;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.plugin.main.events.ChannelInfoUpdateEvent;
import com.yy.mobile.plugin.main.events.ChannelRolesChangeEvent;
import com.yy.mobile.plugin.main.events.RequestDetailUserInfoEvent;
import com.yy.mobile.plugin.main.events.RequestJoinChannelNoChannelEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.streamcompat.StreamCompatManager;
import com.yy.mobile.ui.meidabasicvideoview.compat.component.AudienceVideoViewFragment;
import com.yy.mobile.ui.programinfo.SecondVideoInfoComponent;
import com.yy.mobile.ui.ylink.LiveTemplateActivity;
import com.yy.mobile.util.activity.YYActivityManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live room's frame through the start and the live template activity: the viewing room's
 * dialogs and back handling, the new-user red packet, the second mic's info and the
 * viewer's role-change tip.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomFrameTest {

    @After
    public void leaveRoom() {
        // Runs even after a failing assertion, so one test's room never stays open into the next.
        RoomKindComponentsTest.leaveRoom();
    }

    private static ChannelCoreStandIn joinedChannel() {
        ChannelCoreStandIn channel = (ChannelCoreStandIn) CoreManager.getChannelCore();
        ChannelInfo info = new ChannelInfo();
        info.topSid = 88888;
        info.subSid = 88888;
        channel.setJoined(info);
        return channel;
    }

    @Test
    public void liveRoomShowsNoChannelDialogAndBackLeavesTheChannel() {
        LiveTemplateActivity activity = RoomKindComponentsTest.open(LiveRoomKind.class);
        ChannelCoreStandIn channel = joinedChannel();

        // Posted only after the room is open and the channel joined.
        EventCenter.getDefault().post(new RequestJoinChannelNoChannelEvent(1, new CoreError(CoreError.Domain.User, 3000)));
        // Idling runs everything queued on the main looper, so work the event scheduled there has
        // run before the dialog is looked up.
        shadowOf(getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The message view's text must equal the room's no-channel text exactly.
        assertEquals("频道不存在", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.dismiss();

        activity.onBackPressed();
        assertFalse(channel.isInChannel());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void channelWithoutPluginConfigShowsNoChannelDialog() {
        RoomKindComponentsTest.open(LiveRoomKind.class);
        ChannelCoreStandIn channel = joinedChannel();
        try {
            // The current channel info is given a new template id and posted back as an update.
            ChannelInfo update = channel.getCurrentChannelInfo();
            update.templateid = "unconfigured"; // the host has no plug-in config for it
            EventCenter.getDefault().post(new ChannelInfoUpdateEvent(update));
            shadowOf(getMainLooper()).idle();
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertEquals("频道不存在", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            dialog.dismiss();
        } finally {
            RoomKindComponentsTest.leaveRoom();
            // Clearing the joined channel keeps a later test from starting inside this test's
            // channel.
            channel.setJoined(null);
        }
    }

    @Test
    public void meipaiRoomHandsTheBackPressToThePlugInExit() {
        List<PluginExitEvent> exits = new ArrayList<>();
        LiveTemplateActivity activity = RoomKindComponentsTest.open(TestParamKind.class);
        List<android.content.Intent> actions = Small.getUnhandledActions(); // the Meipai plug-in is not loaded here
        // The newest unhandled action must be the start action this room kind sends when it opens.
        assertEquals("START_ACTION_MEIPAI_MAIN", actions.get(actions.size() - 1).getAction());
        // Subscribed after the room opens; exactly one exit is expected, from the back press.
        Disposable sub = PluginBus.INSTANCE.get().register(PluginExitEvent.class, false, true).subscribe(exits::add);
        try {
            activity.onBackPressed();
            shadowOf(getMainLooper()).idle();
            assertEquals(1, exits.size());
            // This room kind hands leaving to the exit event instead of finishing the activity
            // itself.
            assertFalse(activity.isFinishing());
        } finally {
            // Disposing in finally stops the subscription from collecting events in later tests.
            sub.dispose();
        }
    }

    @Test
    public void newUserRedPacketShowsInTheRoom() {
        // User 9 is logged in before the room opens and logged out in finally, whatever the
        // outcome.
        LoginUtil.login(9L, "newbie", null);
        try {
            LiveTemplateActivity activity = RoomKindComponentsTest.open(LiveRoomKind.class);
            PacketInfo packet = new PacketInfo();
            packet.id = 7;
            EventCenter.getDefault().post(new NewUserRedPacketEvent(true, "", packet, 0));
            shadowOf(getMainLooper()).idle();

            // The red packet is a pop-up component, found by its fragment tag in the activity's
            // manager rather than in a laid-out view.
            Fragment shown = activity.getSupportFragmentManager().findFragmentByTag("LiveRedPacketComponent");
            assertEquals(View.VISIBLE, shown.getView().findViewById(R.id.live_redpacket_packetcontainer).getVisibility());
            OnScreen.drawn(); // the packet's card with its close, send and store buttons in it
            View card = shown.getView().findViewById(R.id.live_redpacket_root);
            // OnScreen.apart receives the close, send and store buttons, and the card's bounds
            // must also contain the store button's bounds.
            OnScreen.apart(shown.getView().findViewById(R.id.live_redpacket_close), shown.getView().findViewById(R.id.live_redpacket_sendtoanchor),
                    shown.getView().findViewById(R.id.live_redpacket_pushtopacket));
            assertTrue(OnScreen.of(card).contains(OnScreen.of(shown.getView().findViewById(R.id.live_redpacket_pushtopacket))));
        } finally {
            LoginUtil.logout();
        }
    }

    @Test
    public void viewerMadeAdminSeesTheRoleTip() {
        AppConfig.getInstance().setAppContext(RuntimeEnvironment.getApplication()); // the host, as the app starts
        YYActivityManager.INSTANCE.init(RuntimeEnvironment.getApplication());
        LoginUtil.login(9L, "viewer", null);
        try {
            RoomKindComponentsTest.open(LiveRoomKind.class);
            // The role change names user 9, the logged-in viewer, with admin info 175 and 0. The
            // tip must mention role 175.
            EventCenter.getDefault().post(new ChannelRolesChangeEvent(9L, 1L, 2L, new AdminInfo(175, 0), true));
            shadowOf(getMainLooper()).idle();

            // The tip is the latest dialog of any kind, and the first child of its content view is
            // read as text.
            ViewGroup tip = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
            assertTrue(((TextView) tip.getChildAt(0)).getText().toString().contains("role 175"));
        } finally {
            LoginUtil.logout();
            AppConfig.getInstance().setAppContext(null); // later tests run in apps of their own
        }
    }

    @Test
    public void secondMicUserInfoShowsDuringLinkMic() {
        // Two video stream uids are set, 100 and 200. Opening the room must request details for
        // 200, the second.
        StreamCompatManager.getInstance().setVideoStreamUids(100L, 200L);
        try {
            LiveTemplateActivity activity = RoomKindComponentsTest.open(LiveRoomKind.class);
            UserInfoCoreStandIn users = (UserInfoCoreStandIn) CoreManager.getCore(UserInfoCore.class);
            // The first element of the last recorded request is the uid that was asked for.
            assertEquals(200L, users.requestDetailUserInfoCalls.get(users.requestDetailUserInfoCalls.size() - 1)[0]);

            UserInfo second = new UserInfo();
            second.userId = 200L;
            second.nickName = "Ann";
            // A reply for uid 200 carrying a UserInfo with nickname Ann. The other arguments are
            // left at null, zero or false.
            EventCenter.getDefault().post(new RequestDetailUserInfoEvent(200L, second, false, null, 0, null, null,
                    null, 0, 0, 0, null, false, false, false, null, null, null, null));
            shadowOf(getMainLooper()).idle();

            Fragment video = activity.findComponent(AudienceVideoViewFragment.class);
            // The second mic's info lives among the video fragment's child fragments, not the
            // activity's fragments.
            Fragment info = video.getChildFragmentManager().findFragmentByTag(SecondVideoInfoComponent.TAG);
            TextView name = info.getView().findViewById(R.id.right_mic_txt);
            assertEquals(View.VISIBLE, name.getVisibility());
            assertEquals("Ann", name.getText().toString());
            OnScreen.drawn();
            // OnScreen.inARow receives the name and the mic picture background once the screen is
            // drawn.
            OnScreen.inARow(name, info.getView().findViewById(R.id.mic_pic_bg));
        } finally {
            // Called with no uids, which resets the stream uids for later tests.
            StreamCompatManager.getInstance().setVideoStreamUids();
        }
    }
}
