/*
 * Drives a live room through the login-guide path for a viewer who is not logged in. The
 * computation scheduler is swapped for a TestScheduler, so the bar's delayed appearance is forced
 * by advancing virtual time. The bar's tap, the login and the login event are then replayed in
 * that order. The assertions read and change global state (Kinds storage, two PrefsManager keys,
 * LoginUtil's session and request counter), so tearDown puts each of them back. The scheduler
 * handler is installed before the room joins, because timers created earlier would not run on the
 * virtual clock.
 */
package com.yy.mobile.ui.basefunction.followguide;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.mobile.entlive.LiveRoomTestRoom;
import com.duowan.mobile.entlive.OnScreen;
import com.duowan.mobile.main.kinds.Kinds;
import com.yy.mobile.EventCenter;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.events.LoginSucceedEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicvideomodel.BasicChatPluginComponent;
import com.yy.mobile.ui.chatemotion.ChatEmotionComponent;
import com.yy.mobile.util.pref.PrefsManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;

/**
 * A viewer who is not logged in sees the login guide bar over the live room's chat a while
 * after joining; its tap asks the host for login, and once logged in the flowers are given.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginGuideBarTest {
    /**
     * Virtual clock: time moves only when advanceTimeBy is called, so the show delay never depends
     * on real time.
     */
    private final TestScheduler clock = new TestScheduler();

    @After
    public void tearDown() {
        // Drops the computation handler so later tests get the normal schedulers again.
        RxJavaPlugins.reset();
        // Puts the key back to "2" so the "1" set by the test does not reach other tests.
        Kinds.getStorage().putValue("yy_android_710_denglu_button", "2");
        // Resets both LiveLoginGuideHandler keys so that nothing this run persisted in prefs
        // carries into the next run.
        PrefsManager.instance().putBoolean(LiveLoginGuideHandler.CLICK_LOGINED_DONE_KEY, false);
        PrefsManager.instance().putString(LiveLoginGuideHandler.LAST_SHOW_DATE_KEY, "");
        LoginUtil.logout();
    }

    @Test
    public void barLeadsToLoginAndFlowers() {
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        Kinds.getStorage().putValue("yy_android_710_denglu_button", "1"); // the A/B group that has the bar
        LiveRoomTestRoom room = new LiveRoomTestRoom();
        room.join(9101);
        // Advancing 7 virtual seconds fires every computation timer due by then. room.idle() then
        // runs whatever those timers posted to the main thread.
        clock.advanceTimeBy(7, TimeUnit.SECONDS);
        room.idle();
        ViewGroup slot = room.activity.findViewById(R.id.rl_follow_guide_chat_container);
        // The slot holds exactly one child, the bar. The bar's own first child is the TextView
        // carrying the guide text.
        assertEquals(1, slot.getChildCount());
        assertEquals(room.activity.getString(R.string.str_login_guide_bar),
                ((TextView) ((ViewGroup) slot.getChildAt(0)).getChildAt(0)).getText().toString());

        // The counter is read before the tap so that the check below is a delta of +1, whatever
        // earlier requests left in it.
        int asked = LoginUtil.getLoginDialogRequests();
        slot.getChildAt(0).performClick();
        assertEquals(asked + 1, LoginUtil.getLoginDialogRequests());
        // The tap also removes the bar, leaving the slot empty.
        assertEquals(0, slot.getChildCount());

        LoginUtil.login(10001L, "viewer", null); // the host logs the viewer in
        EventCenter.getDefault().post(new LoginSucceedEvent(10001L));
        room.idle();
        // The flower popup is looked up two fragment managers deep: inside the chat fragment
        // tagged TAG_CHAT, which sits under the ChatEmotionComponent.
        BasicChatPluginComponent chat = (BasicChatPluginComponent) room.activity.findComponent(ChatEmotionComponent.class)
                .getChildFragmentManager().findFragmentByTag(ChatEmotionComponent.TAG_CHAT);
        Fragment flowers = chat.getChildFragmentManager().findFragmentByTag("LoginGuideFlowerPopupComponent");
        assertNotNull(flowers);
        OnScreen.drawn(); // the flower in the middle of the screen
        View flower = flowers.getView().findViewById(R.id.img_close_login_bar);
        View screen = flowers.getView();
        // Checks that the flower's on-screen bounds contain the centre of the popup root. For
        // example, a 1080x1920 root gives the point (540, 960).
        assertTrue(OnScreen.of(flower).contains(screen.getWidth() / 2, screen.getHeight() / 2));
        room.close();
    }
}
