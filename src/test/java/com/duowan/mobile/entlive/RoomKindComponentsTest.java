/*
 * Opens LiveTemplateActivity under Robolectric for one room kind at a time and checks which
 * component fragments it holds and where they sit. open prepares the host side, builds the
 * activity through setup and drains the main looper, keeping the controller in the static
 * lastRoom. leaveRoom, run after every test, closes that room again, and the other room test
 * classes reuse these helpers. laidOut finds a component by its class name used as fragment tag
 * and checks the container id it went into.
 */
package com.duowan.mobile.entlive;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.duowan.mobile.basemedia.watchlive.template.container.config.ChannelRoomKind;
import com.duowan.mobile.basemedia.watchlive.template.container.config.LiveRoomKind;
import com.duowan.mobile.basemedia.watchlive.template.container.config.SocialRoomKind;
import com.yy.live.livetemplate.LiveComponent;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.meidabasicvideoview.compat.component.AudienceVideoViewFragment;
import com.yy.mobile.ui.mic.MicOrderComponent;
import com.yy.mobile.ui.privatechat.PrivateChatComponent;
import com.yy.mobile.ui.programinfo.ProgramInfoFragment;
import com.yy.mobile.ui.programinfo.SocialProgramInfoFragment;
import com.yy.mobile.ui.ylink.LiveTemplateActivity;

import com.teldafen.mobile.spdt.ResourceUtils;
import com.teldafen.mobile.spdt.annotation.PrimarySpdtAnnotation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opening the live template activity on a room kind puts the components that
 * ComponentRegistry lists for that kind into the activity, each in the view its template names;
 * pop-up components are made but not laid out.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomKindComponentsTest {

    /**
     * Shared by every test class that calls open; being static, it outlives a test unless
     * leaveRoom clears it.
     */
    private static ActivityController<LiveTemplateActivity> lastRoom;

    /**
     * Order matters: the previous room is closed first, the flavour and router are set before the
     * plugin entry point starts, and only then is the activity built, with the room kind passed as
     * the class's full name in the intent.
     */
    static LiveTemplateActivity open(Class<?> kind) {
        leaveRoom(); // one room at a time, as in the app: a room left open takes the next one's module events
        ResourceUtils.setFlavor(new PrimarySpdtAnnotation()); // the host sets its flavour
        ARouter.init(RuntimeEnvironment.getApplication()); // the host's Application does this
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveTemplateActivity.class)
                .putExtra(LiveTemplateActivity.EXTRA_ROOM_KIND, kind.getName());
        // setup() takes the activity through create, start, resume and visible; idling the main
        // looper then runs what those steps posted, so components added by posted work are present
        // when this returns.
        lastRoom = Robolectric.buildActivity(LiveTemplateActivity.class, intent).setup();
        shadowOf(getMainLooper()).idle();
        return lastRoom.get();
    }

    /** Closes the room that {@link #open} opened last in this test, if it is still open. */
    static void leaveRoom() {
        // Robolectric gives each test a fresh Application, so a controller left from an earlier
        // test fails this check and is only dropped, not driven through pause, stop and destroy a
        // second time.
        if (lastRoom != null && lastRoom.get().getApplication() == RuntimeEnvironment.getApplication()) {
            lastRoom.pause().stop().destroy();
        }
        lastRoom = null;
    }

    @After
    public void closeRoom() {
        leaveRoom();
    }

    static Fragment laidOut(LiveTemplateActivity activity, Class<?> component, int viewId) {
        // Components are tagged with their class's full name; getId() of an added fragment is the
        // id of the container view it went into.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(component.getName());
        assertNotNull(component.getSimpleName() + " laid out", fragment);
        assertEquals(viewId, fragment.getId());
        return fragment;
    }

    @Test
    public void channelRoomLaysOutItsComponents() {
        LiveTemplateActivity activity = open(ChannelRoomKind.class);
        // One component in the activity per entry the registry gives for this kind; an extra or
        // missing one changes the count.
        assertEquals(new ComponentRegistry().getComponents(ChannelRoomKind.class).size(), activity.getComponents().size());
        laidOut(activity, AudienceVideoViewFragment.class, R.id.basic_live_video_component);
        laidOut(activity, ProgramInfoFragment.class, R.id.basic_live_program_component);
        // the mic order list is a pop-up: made, not laid into a view
        Fragment micOrder = activity.findComponent(MicOrderComponent.class);
        assertNotNull(micOrder);
        // Not added to any fragment manager, so it has no container view.
        assertFalse(micOrder.isAdded());
    }

    @Test
    public void liveRoomBringsTheModuleRoom() {
        LiveTemplateActivity activity = open(LiveRoomKind.class);
        laidOut(activity, LiveComponent.class, R.id.basic_live_bussiness_component);
        assertNotNull(activity.findComponent(PrivateChatComponent.class));
    }

    @Test
    public void socialRoomGetsTheSocialProgramInfo() {
        LiveTemplateActivity activity = open(SocialRoomKind.class);
        Bundle args = laidOut(activity, SocialProgramInfoFragment.class, R.id.basic_live_program_component).getArguments();
        // The default of true makes a missing key fail as well: the argument must be present and
        // false.
        assertFalse(args.getBoolean("anchorCardTrueLove", true));
        // The room kind reaches this component through its arguments, under the social config's
        // key.
        assertEquals("social", activity.findComponent(com.yy.live.module.miclist.LiveMicOrderComponent.class)
                .getArguments().getString(com.yy.mobile.ui.basicchanneltemplate.container.config.SocialRoomContainerConfig.KEY_ROOM_KIND));
    }
}
