/*
 * Robolectric tests of the audience viewing room and its channel proxy. Setup sets the resource
 * flavor, opens a FragmentActivity, attaches a new AudienceLiveViewingRoom to it, wraps the room
 * in a LiveViewingRoomChannelProxy and binds the proxy's events. Each test posts an event on the
 * default EventCenter, runs the main looper, and checks the result on the room or the activity:
 * the dialog shown, whether the activity is finishing, the room's sid and ssid and scene, or the
 * template id. Teardown closes the activities and unbinds the proxy, so a proxy left from one test
 * cannot react to events posted in the next.
 */
package com.yy.mobile.ui.ylink;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.duowan.mobile.entlive.HostActivities;
import com.garvato.core.CoreError;
import com.garvato.core.channel.ChannelInfo;
import com.teldafen.mobile.spdt.ResourceUtils;
import com.teldafen.mobile.spdt.annotation.PrimarySpdtAnnotation;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.CurrentChannelTypeChangeEvent;
import com.yy.mobile.plugin.main.events.RequestJoinChannelNoChannelEvent;
import com.yy.mobile.yyapi.event.EnabledFlag;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The viewing-room proxies move the room with the channel and show the join-error dialogs. */
@RunWith(RobolectricTestRunner.class)
public class LiveViewingRoomTest {
    private FragmentActivity activity;
    private AudienceLiveViewingRoom room;
    private LiveViewingRoomChannelProxy proxy;

    @Before
    public void setUp() {
        ResourceUtils.setFlavor(new PrimarySpdtAnnotation());
        activity = HostActivities.open(FragmentActivity.class);
        room = new AudienceLiveViewingRoom();
        room.attach(activity);
        proxy = new LiveViewingRoomChannelProxy(room);
        // Without this binding the proxy would not receive the events the tests post, and none of
        // the asserts would hold.
        proxy.onEventBind();
    }

    @After
    public void tearDown() {
        HostActivities.closeAll();
        proxy.onEventUnBind();
    }

    @Test
    public void noChannelErrorOffersNextRoomOrLeaves() {
        // A user-domain error with code 3000 for sid 1 is the case that should bring up the
        // no-channel dialog.
        EventCenter.getDefault().post(new RequestJoinChannelNoChannelEvent(1, new CoreError(CoreError.Domain.User, 3000)));
        // No idle comes before this lookup, so the dialog must already be showing when the post
        // returns.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("频道不存在", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button leaves the room; the activity is finishing only after the looper
        // runs the queued work.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void channelTypeChangeMovesRoomToTheNewChannel() {
        ChannelInfo info = new ChannelInfo();
        info.templateid = "entertainment";
        info.topSid = 10;
        info.subSid = 11;
        // The proxy copies topSid 10 and subSid 11 into the room's sid and ssid, and the template
        // id into its current scene.
        EventCenter.getDefault().post(new CurrentChannelTypeChangeEvent(info));
        shadowOf(getMainLooper()).idle();
        assertEquals(10, room.getSid());
        assertEquals(11, room.getSSid());
        assertEquals("entertainment", room.getCurrentScene().getTemplateId());
    }

    @Test
    public void templateFlagChoosesDefaultOrOldTemplate() {
        // A false flag selects force_old; the following true flag then switches the same room to
        // default.
        EventCenter.getDefault().post(new EnabledFlag(false));
        shadowOf(getMainLooper()).idle();
        assertEquals("force_old", room.getTemplateId());
        EventCenter.getDefault().post(new EnabledFlag(true));
        shadowOf(getMainLooper()).idle();
        assertEquals("default", room.getTemplateId());
    }
}
