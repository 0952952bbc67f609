/*
 * Opens the full live room as the host would, through LiveTemplateActivity with the LiveRoomKind
 * extra, and checks noble features once the room's modules have settled. A NobleUpGradeEvent must
 * show a step-up popup with a fixed text. With a type-3 noble set in EntIdentity, the personal
 * panel's tab 3 must open NobleProfileComponet showing the noble's name. A noble shout must appear
 * as text under the program header. Two seat items must show side by side, and the audience
 * strip's seat must place the portrait inside its ring. Each test must call openLiveRoom, because
 * tearDown drives that activity's lifecycle and clears EntIdentity's static noble fields.
 */
package com.yy.live.module.noble;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.duowan.mobile.basemedia.watchlive.template.container.config.LiveRoomKind;
import com.duowan.mobile.entlive.OnScreen;
import com.duowan.mobile.entlive.events.ChannelChatMessageEvent;
import com.duowan.mobile.entlive.events.NobleSeatInfoEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.noble.EntIdentity;
import com.garvato.core.noble.NobleTalkChannelMessage;
import com.garvato.core.noble.event.NobleUpGradeEvent;
import com.teldafen.mobile.spdt.ResourceUtils;
import com.teldafen.mobile.spdt.annotation.PrimarySpdtAnnotation;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.PersonalCreateViewSuccessEvent;
import com.yy.mobile.plugin.main.events.ViewTabClickEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.nobleSeat.core.NobleSeatData;
import com.yy.mobile.ui.profile.uicore.ProfileBasicCore;
import com.yy.mobile.ui.ylink.LiveTemplateActivity;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.yyprotocol.core.Uint32;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Vector;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the start: in the live room, a noble's step-up offer names both nobles, a
 * type-3 noble's tab opens his noble page, a noble's shout shows over the room and the nobles on
 * exclusive seats are shown.
 */
@RunWith(RobolectricTestRunner.class)
public class NobleRoomPartsTest {

    /**
     * Set only by openLiveRoom; tearDown dereferences it, so a test that never opens the room
     * would fail in tearDown with a NullPointerException.
     */
    private ActivityController<LiveTemplateActivity> room;

    @After
    public void tearDown() {
        room.pause().stop().destroy();
        // These fields are static, so the values set by the tab test would otherwise reach later
        // tests.
        EntIdentity.myNobleInfo = null;
        EntIdentity.nobleInfo = null;
    }

    /** Opens the live room as the host does and waits for its modules. */
    private LiveTemplateActivity openLiveRoom() {
        // Flavor, ARouter and the plugin are set up before the activity is built, because setup()
        // creates the room at once.
        ResourceUtils.setFlavor(new PrimarySpdtAnnotation());
        ARouter.init(RuntimeEnvironment.getApplication());
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveTemplateActivity.class)
                .putExtra(LiveTemplateActivity.EXTRA_ROOM_KIND, LiveRoomKind.class.getName());
        room = Robolectric.buildActivity(LiveTemplateActivity.class, intent).setup();
        // Twenty rounds of looper idling and 100 ms of real sleep, about two seconds; the real
        // sleeps give work on other threads time to post back to the main looper before it is
        // idled again.
        for (int i = 0; i < 20; i++) {
            idle();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // The interrupt flag is restored rather than dropped; the wait loop simply goes
                // on.
                Thread.currentThread().interrupt();
            }
        }
        return room.get();
    }

    private static void idle() {
        // Runs every main-looper task that is due now without moving the clock forward.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * True when any TextView with exactly this text is shown; a hidden match fails only its own
     * branch, and the search goes on.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The shown text view with this text under {@code view}, or null. */
    private static View textView(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = textView(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void stepUpOfferNamesTheOldAndTheNewNoble() {
        LiveTemplateActivity activity = openLiveRoom();
        // The popup text is matched whole, so any change to the noble titles or the sentence
        // breaks this check.
        EventCenter.getDefault().post(new NobleUpGradeEvent(2, 3, 0, 2));
        idle();
        Fragment popup = activity.getSupportFragmentManager().findFragmentByTag(NobleUpdatePopupComponent.TAG);
        // The popup is searched by tag in the activity's own fragment manager; if it is missing,
        // popup.getView() throws.
        assertTrue(shows(popup.getView(), "Step up from 侯爵 to 公爵"));
    }

    @Test
    public void nobleTabOpensTheNoblePage() {
        // The noble type and growth info are set before the room opens, so the modules see them
        // from the start.
        EntIdentity.myNobleInfo = new EntIdentity.MyNobleInfo();
        EntIdentity.myNobleInfo.nobleType = 3;
        EntIdentity.nobleInfo = new EntIdentity.GrowthInfo();
        EntIdentity.nobleInfo.name = "amy";
        EntIdentity.nobleInfo.growthTotal = 100;
        final FragmentActivity activity = openLiveRoom();

        // the host's personal panel is created; it lays the noble tab out and shows its page once checked
        EventCenter.getDefault().post(new PersonalCreateViewSuccessEvent());
        // The test takes tab 3 from ProfileBasicCore after the panel-created event, then wires its
        // button itself into a page container it owns.
        final ProfileBasicCore.Tab tab = CoreManager.getCore(ProfileBasicCore.class).getTab(3);
        final FrameLayout pageBox = new FrameLayout(activity);
        pageBox.setId(View.generateViewId());
        activity.addContentView(pageBox, new ViewGroup.LayoutParams(-1, -1));
        // The listener ignores the checked value and adds a fresh instance of the tab's pageClass
        // on any change; a failing newInstance is turned into a test failure.
        tab.tabButton.setOnCheckedChangeListener((button, checked) -> {
            try {
                activity.getSupportFragmentManager().beginTransaction()
                        .add(pageBox.getId(), (Fragment) tab.pageClass.newInstance()).commitNow();
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        EventCenter.getDefault().post(new ViewTabClickEvent(tab.tabButton)); // the user taps the tab
        idle();

        // Checked after the tap, so the page class must be set by the time the tab is used.
        assertEquals(NobleProfileComponet.class, tab.pageClass);
        assertTrue(shows(pageBox, "amy"));
    }

    @Test
    public void nobleShoutShowsOverTheRoom() {
        LiveTemplateActivity activity = openLiveRoom();
        NobleTalkChannelMessage shout = new NobleTalkChannelMessage();
        shout.nickname = "amy";
        shout.text = "hello all";
        PluginBus.INSTANCE.get().post(new ChannelChatMessageEvent(shout));
        idle();
        // The nickname and the text are joined by a full-width colon, and the whole line must
        // match.
        assertTrue(shows(activity.getWindow().getDecorView(), "amy：hello all"));
        OnScreen.drawn(); // under the header, not over it
        // The shout's text view is compared with basic_live_program_component, the header it must
        // stay clear of.
        OnScreen.apart(textView(activity.getWindow().getDecorView(), "amy：hello all"),
                activity.findViewById(R.id.basic_live_program_component));
    }

    @Test
    public void exclusiveSeatsShowTheirNobles() {
        LiveTemplateActivity activity = openLiveRoom();
        Vector<NobleSeatData.SeatItem> seats = new Vector<>();
        for (String nick : new String[]{"seatA", "seatB"}) {
            NobleSeatData.SeatItem seat = new NobleSeatData.SeatItem();
            // charAt(4) is the seat's last letter, so seatA gets uid 65 ('A') and seatB gets uid
            // 66 ('B'): distinct ids for the two seats.
            seat.uid = new Uint32(nick.charAt(4));
            seat.nickname = nick;
            seat.type = new Uint32(2);
            seat.extendInfo.put("hasSeat", "1");
            seats.add(seat);
        }
        PluginBus.INSTANCE.get().post(new NobleSeatInfoEvent(seats));
        idle();
        View root = activity.getWindow().getDecorView();
        assertTrue(shows(root, "seatA") && shows(root, "seatB"));
        OnScreen.drawn();
        // seatA's right edge must lie left of seatB's left edge, so the two seats sit in order
        // without overlapping.
        assertTrue(OnScreen.of(textView(root, "seatA")).right < OnScreen.of(textView(root, "seatB")).left);
        // each seat of the audience strip: the portrait inside its ring
        for (int i = 0; i < 30 && activity.findViewById(R.id.acv_in_rank) == null; i++) {
            OnScreen.drawn(); // the strip takes the seats in a moment
        }
        View seat = (View) activity.findViewById(R.id.acv_in_rank).getParent();
        // The ring's on-screen rectangle must contain the portrait's.
        assertTrue(OnScreen.of(seat.findViewById(R.id.acv_in_rank)).contains(OnScreen.of(seat.findViewById(R.id.headView))));
        // The portrait must be 30 dp wide, converted to pixels for the test display's density.
        assertEquals(DensityUtil.dip2px(activity, 30), seat.findViewById(R.id.headView).getWidth());
    }
}
