package com.yy.mobile.ui.profile;

import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.duowan.mobile.basemedia.watchlive.template.container.config.LiveRoomKind;
import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.ChannelCoreStandIn;
import com.garvato.core.basechannel.ChannelModeHelper;
import com.yy.mobile.ui.basicchanneltemplate.ChannelTemplateHelper;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.newpk.NewPkManager;
import com.teldafen.mobile.spdt.ResourceUtils;
import com.teldafen.mobile.spdt.annotation.PrimarySpdtAnnotation;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.ui.ylink.LiveTemplateActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live room as the host opens it from the start, for a viewer (uid {@link #UID}) who joined an
 * entertainment channel in mic-queue mode; {@link #bar} is its interaction bar.
 */
public final class BarRoom {
    public static final long UID = 1001L;
    public final ChannelCoreStandIn channel;
    public ActivityController<LiveTemplateActivity> room;
    public LiveTemplateActivity activity;
    public InteractiveExpandComponent bar;

    /** The host's side: starts the plug-in, logs in and joins; {@link #open()} then opens the room. */
    public BarRoom() {
        // The constructor sets the login, channel mode, template and joined channel before open()
        // builds the activity, so the room sees them from its first onCreate.
        ResourceUtils.setFlavor(new PrimarySpdtAnnotation());
        ARouter.init(RuntimeEnvironment.getApplication());
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        LoginUtil.login(UID, "viewer", null);
        // Each global set here is undone in close(). A test that skips close() leaves the next
        // test logged in and joined.
        ChannelModeHelper.setNewChannelMode(true);
        NewPkManager.getInstance().reset();
        ChannelTemplateHelper.setTemplateId("entertainment");
        ChannelInfo info = new ChannelInfo();
        // Both sids are 88. Tests post events with another topSid to check that the room ignores
        // other channels.
        info.topSid = 88;
        info.subSid = 88;
        info.channelMode = ChannelInfo.ChannelMode.MicQueue_Mode;
        channel = (ChannelCoreStandIn) CoreManager.getChannelCore();
        channel.setJoined(info);
        // 7007 is both the top mic and the current mic uid, and is the receiver that gift tests
        // expect.
        channel.setCurrentTopMicId(7007L);
        channel.setCurrentMicUid(7007L);
    }

    /** Opens the live room (what the /Live/Template route does) and returns it. */
    public BarRoom open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveTemplateActivity.class)
                .putExtra(LiveTemplateActivity.EXTRA_ROOM_KIND, LiveRoomKind.class.getName());
        // setup() takes the activity through create, start and resume. idle() then runs the posted
        // tasks so the bar component is attached before it is looked up.
        room = Robolectric.buildActivity(LiveTemplateActivity.class, intent).setup();
        activity = room.get();
        idle();
        // bar stays null if the component is not found, and tap() would then throw
        // NullPointerException.
        bar = (InteractiveExpandComponent) activity.findComponent(InteractiveExpandComponent.class);
        return this;
    }

    /** Taps the view with {@code id} in the bar. */
    public void tap(int id) {
        bar.getView().findViewById(id).performClick();
        idle();
    }

    public void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Closes the room and leaves the channel, as the host does. */
    public void close() {
        // The activity is torn down before the channel is left, following the host's own order.
        room.pause().stop().destroy();
        channel.setJoined(null);
        ChannelModeHelper.setNewChannelMode(false);
        ChannelTemplateHelper.setTemplateId(null);
        LoginUtil.logout();
    }

    /** Whether {@code view} and all its parents up to the bar are visible. */
    public boolean shows(View view) {
        // The walk goes up until a parent is not a View, so it passes the bar and reaches the view
        // root. Any GONE or INVISIBLE ancestor gives false. Size and alpha are not checked.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }
}
