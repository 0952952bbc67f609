/*
 * Drives the room components through a live template activity under Robolectric, and checks what
 * each one shows after a host event, a bus post or a viewer gesture. Every test opens a room of
 * one kind through RoomKindComponentsTest and takes a component's view from it, then changes
 * something. Most tests then idle the main looper, so that posted work runs before the asserts.
 * Global state that a test changes is put back in tearDown or in a finally block: the danmu
 * manager, the flow bus registration, the preview-stopped flag, the render API and the red dot.
 */
package com.duowan.mobile.entlive;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.duowan.mobile.basemedia.watchlive.template.container.config.LiveRoomKind;
import com.duowan.mobile.basemedia.watchlive.template.container.config.SocialRoomKind;
import com.duowan.mobile.entlive.events.DanmuSwitchEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.basicgunview.DanmuConfigCore;
import com.garvato.core.basicgunview.DanmuConfigCoreStandIn;
import com.garvato.core.basicgunview.DanmuConfigValue;
import com.garvato.core.channel.ChannelMessage;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.live.module.giftdanmu.DanmuManager;
import com.yy.live.module.giftdanmu.LiveChannelDanMuComponent;
import com.yy.mobile.EventCenter;
import com.yy.mobile.liveapi.commonnotice.event.CommonNoticeEvent;
import com.yy.mobile.liveapi.plugins.IPluginRenderApi;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.sdkwrapper.flowmanagement.event.audience.FirstFrameEvent;
import com.yy.mobile.ui.basefunction.BasicFuncitonComponent;
import com.yy.mobile.ui.basefunction.LiveNoticeComponent;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionCore;
import com.yy.mobile.ui.basicgunview.danmucanvas.view.DanmuViewCanvas;
import com.yy.mobile.ui.plugincenter.component.PluginCenterComponent;
import com.yy.mobile.ui.plugins.components.GuestPluginsComponent;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.metadata.FaceLiminateManager;
import com.yy.mobile.sdkwrapper.yylive.media.event.AnchorStopPreviewEvent;
import com.yy.mobile.ui.profile.CustomFunctionComponent;
import com.yy.mobile.ui.profile.InteractiveExpandComponent;
import com.yy.mobile.ui.profile.OldInteractiveExpandComponent;
import com.yy.mobile.ui.touch.TouchComponent;
import com.yy.mobile.ui.touch.uicore.TouchCore;
import com.yy.mobile.ui.ylink.LiveTemplateActivity;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.social.ui.LoadingComponent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs of the registered room components, each through the start and
 * the live template activity: what each shows when the host or the viewer does its part.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomComponentJobsTest {

    /**
     * Runs after every test, also a failed one. It calls the shared leaveRoom helper, releases the
     * danmu manager, sets the FlowRxBus registration back to null and clears the preview-stopped
     * flag that one test sets.
     */
    @After
    public void tearDown() {
        RoomKindComponentsTest.leaveRoom();
        DanmuManager.getInstance().release();
        EventApi.registerPluginBus("FlowRxBus", null);
        FaceLiminateManager.getInstance().setPreviewStopped(false);
    }

    @Test
    public void liveRoomTellsWhenTheAnchorStopsThePreview() {
        LiveTemplateActivity activity = RoomKindComponentsTest.open(LiveRoomKind.class);
        View custom = RoomKindComponentsTest.laidOut(activity, CustomFunctionComponent.class, R.id.basic_live_custom_func_component).getView();
        View notice = custom.findViewById(R.id.tv_live_anchor_network_tips);
        assertEquals(View.GONE, notice.getVisibility());

        FaceLiminateManager.getInstance().setPreviewStopped(true); // the host's media state
        EventCenter.getDefault().post(new AnchorStopPreviewEvent());
        // Idling the main looper lets the event's handler run on the main thread before the
        // notice's visibility is read.
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, notice.getVisibility());
    }

    @Test
    public void socialRoomLoadingScreenGoesOnTheFirstVideoFrame() {
        // The flow bus is registered before the room opens, so it is already in place when the
        // room's components come up. tearDown clears the registration again.
        EventCenter flowBus = new EventCenter(); // the host media SDK's flow bus
        EventApi.registerPluginBus("FlowRxBus", flowBus);
        LiveTemplateActivity activity = RoomKindComponentsTest.open(SocialRoomKind.class);
        View loading = RoomKindComponentsTest.laidOut(activity, LoadingComponent.class, R.id.loading_component).getView();
        assertEquals(View.VISIBLE, loading.getVisibility());

        // The first frame is posted on the flow bus, not on the default event center.
        flowBus.post(new FirstFrameEvent());
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void swipeClearsTheScreenAndTheButtonBringsItBack() {
        LiveTemplateActivity activity = RoomKindComponentsTest.open(LiveRoomKind.class);
        TouchCore touchCore = CoreManager.getCore(TouchCore.class); // as a fresh room finds it
        // These three touch-core settings are set by hand because tearDown does not reset them
        // directly, and the core is fetched from the shared CoreManager.
        touchCore.setClearScreenState(false);
        touchCore.setInterceptEnabled(true);
        touchCore.setLocked(false);
        View touch = RoomKindComponentsTest.laidOut(activity, TouchComponent.class, R.id.basic_live_touch_component).getView();
        View showButton = RoomKindComponentsTest.laidOut(activity, BasicFuncitonComponent.class, R.id.show_screen_elements).getView();
        assertEquals(View.GONE, showButton.getVisibility());

        // A mostly horizontal swipe: from (100, 300) to (400, 310), so 300 pixels across and 10
        // down within 100 ms. All three events share the down time t.
        long t = SystemClock.uptimeMillis();
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 400, 310, 0));
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 400, 310, 0));
        shadowOf(getMainLooper()).idle();
        assertTrue(CoreManager.getCore(TouchCore.class).getClearScreenState());
        assertEquals(View.VISIBLE, showButton.getVisibility());

        // The button click undoes the swipe: the core's clear flag goes back to false and the
        // button hides again.
        showButton.performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(CoreManager.getCore(TouchCore.class).getClearScreenState());
        assertEquals(View.GONE, showButton.getVisibility());
    }

    @Test
    public void liveNoticeShowsTheChannelNotice() {
        LiveTemplateActivity activity = RoomKindComponentsTest.open(LiveRoomKind.class);
        TextView notice = (TextView) RoomKindComponentsTest.laidOut(activity, LiveNoticeComponent.class, R.id.basic_live_notice_component).getView();
        assertEquals(View.GONE, notice.getVisibility());

        // The text posted here is the text the notice view must show, compared as it stands.
        CommonNoticeEvent event = new CommonNoticeEvent();
        event.setContentValue("the show starts at eight");
        EventCenter.getDefault().post(event);
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertEquals("the show starts at eight", notice.getText().toString());
    }

    @Test
    public void guestOpensThePlayCenterWithoutOwnerRights() {
        LiveTemplateActivity activity = RoomKindComponentsTest.open(LiveRoomKind.class);
        View entry = RoomKindComponentsTest.laidOut(activity, GuestPluginsComponent.class, R.id.basic_play_center_plugin).getView();
        entry.performClick();
        shadowOf(getMainLooper()).idle();
        // The play center fragment is found by its tag.
        Fragment playCenter = activity.getSupportFragmentManager().findFragmentByTag("PluginCenterComponent");
        assertTrue(playCenter instanceof PluginCenterComponent);
        // getBoolean is given true as its default, so the assert also fails when the owner flag is
        // missing, not only when it is true.
        assertFalse(playCenter.getArguments().getBoolean(PluginCenterComponent.PluginCenterBuilder.IS_OWNER_KEY, true));
    }

    @Test
    public void playCenterButtonShowsClearOfTheExitButtonAndTheBar() {
        LiveTemplateActivity activity = RoomKindComponentsTest.open(LiveRoomKind.class);
        OnScreen.drawn();
        View entry = RoomKindComponentsTest.laidOut(activity, GuestPluginsComponent.class, R.id.basic_play_center_plugin).getView();
        View bar = activity.findComponent(InteractiveExpandComponent.class).getView().findViewById(R.id.iv_interactive_expand_danmu);
        // Besides the OnScreen.apart check on the entry, the exit button and the bar, the entry
        // must end at or above the bar's top edge.
        OnScreen.apart(entry, activity.findViewById(R.id.btn_exit_portrait), bar);
        assertTrue(OnScreen.of(entry).bottom <= OnScreen.of(bar).top);
    }

    @Test
    public void danmuSwitchTurnsTheDanmuOff() {
        LiveTemplateActivity activity = RoomKindComponentsTest.open(LiveRoomKind.class);
        View bar = activity.findComponent(InteractiveExpandComponent.class).getView();
        // Danmu starts open so that the click has something to turn off.
        DanmuManager.getInstance().setDanmuOpen(true);
        final List<Boolean> told = new ArrayList<>();
        // Collects the status of each DanmuSwitchEvent on the plugin bus.
        Disposable d = PluginBus.INSTANCE.get().register(DanmuSwitchEvent.class, false, true)
                .subscribe(e -> told.add(e.getStatus()));

        // the danmu bead of the bar's necklace: its icon in the bead's view
        ((View) bar.findViewById(R.id.iv_interactive_expand_danmu).getParent().getParent()).performClick();
        // The subscription is disposed before the asserts, so only posts from the click are
        // counted. The switch must be told exactly once, with false.
        shadowOf(getMainLooper()).idle();
        d.dispose();
        assertFalse(DanmuManager.getInstance().isDanmuOpen());
        assertEquals(1, told.size());
        assertFalse(told.get(0));
    }

    @Test
    public void oldBarWithoutShareMadeDuringPkTurnsWithTheScreen() {
        LiveTemplateActivity activity = RoomKindComponentsTest.open(LiveRoomKind.class);
        // The real render API is saved here and registered again in finally, so later tests get it
        // back.
        IPluginRenderApi render = CoreApiManager.getInstance().getApi(IPluginRenderApi.class);
        CoreApiManager.getInstance().registerApi(IPluginRenderApi.class, new IPluginRenderApi() {
            // Reports every plugin as in PK play, whatever its id. This is the state the
            // rotate-button assert below ties to its message.
            @Override
            public State getState(String pluginId) {
                return State.PK_PLAYING_STATE;
            }
        });
        // The red dot lives in the shared basic-function core. Showing it posts a red-dot-on
        // event, and hideRedDot in finally posts it off again when no other key is left.
        CoreManager.getCore(IBasicFunctionCore.class).showRedDot("test");
        try {
            // The bar's args come from the template, with SHOW_SHARE then forced to false.
            Bundle args = new OldInteractiveExpandTemplate().getArgs(null);
            args.putBoolean(OldInteractiveExpandComponent.SHOW_SHARE, false);
            Component bar = new OldInteractiveExpandTemplate().createComponent(args);
            // The component is added by hand to the content view with commitNow, so its view
            // exists as soon as the call returns.
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, bar).commitNow();
            View view = bar.getView();
            assertEquals(View.GONE, view.findViewById(R.id.btn_share_portrait).getVisibility());
            assertEquals("no turning during a PK", View.GONE, view.findViewById(R.id.btn_rotate_portrait).getVisibility());

            // A copy of the current configuration, with only the orientation set to landscape, is
            // handed straight to the component.
            Configuration landscape = new Configuration(activity.getResources().getConfiguration());
            landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
            bar.onConfigurationChanged(landscape);
            // After the turn, the portrait bar must be gone and the landscape bar shown.
            assertEquals(View.GONE, view.findViewById(R.id.interactive_expand_portrait).getVisibility());
            assertEquals(View.VISIBLE, view.findViewById(R.id.interactive_expand_landscape).getVisibility());
        } finally {
            CoreManager.getCore(IBasicFunctionCore.class).hideRedDot("test");
            CoreApiManager.getInstance().registerApi(IPluginRenderApi.class, render);
        }
    }
}
