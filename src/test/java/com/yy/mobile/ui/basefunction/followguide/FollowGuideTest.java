/*
 * Replaces RxJava's computation scheduler with a TestScheduler, so timed work runs only when clock
 * advances. It then starts the plug-in, sets top mic 500, registers the guide for
 * "ChatEmotionComponent" and collects FollowGuideShowEvent and FollowGuideStateEvent from
 * PluginBus into posted. In the gift test, a logged-in gift send must query the follow state of
 * anchor 500 for viewer 100, and an unfollowed answer must give exactly one show event. The login
 * bar test checks the join event against the "yy_android_710_denglu_button" kind. tearDown leaves
 * the channel, drops subscriptions, logs out, stores "2" for the kind and resets RxJava.
 */
package com.yy.mobile.ui.basefunction.followguide;

import com.duowan.mobile.main.kinds.Kinds;
import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.ChannelCoreStandIn;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.gift.SendGiftButtonClickEvent;
import com.garvato.core.subscribe.SubscribeCore;
import com.garvato.core.subscribe.SubscribeCoreStandIn;
import com.yy.mobile.EventCenter;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.events.BookAnchorBatchResultEvent;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** The follow guide after a gift send, and the login guide bar on join (A/B kind). */
@RunWith(RobolectricTestRunner.class)
public class FollowGuideTest {
    /**
     * Cleared in tearDown so this instance's subscribers don't stay on the bus into the next test.
     */
    private final CompositeDisposable subscriptions = new CompositeDisposable();
    private final List<Object> posted = new ArrayList<>();
    /**
     * Virtual time: the delays below pass only through advanceTimeBy.
     */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() {
        // Installed before the plug-in starts, so computation-scheduler work from here on runs on
        // clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        ((ChannelCoreStandIn) CoreManager.getChannelCore()).setCurrentTopMicId(500L);
        FollowGuideManager.getInstance().register("ChatEmotionComponent");
        subscriptions.add(PluginBus.INSTANCE.get().register(FollowGuideShowEvent.class, false, true).subscribe(posted::add));
        subscriptions.add(PluginBus.INSTANCE.get().register(FollowGuideStateEvent.class, false, true).subscribe(posted::add));
    }

    @After
    public void tearDown() {
        EventCenter.getDefault().post(new LeaveChannelEvent(new ChannelInfo(), 0, false, 0));
        subscriptions.clear();
        LoginUtil.logout();
        // Stores "2" again after the login bar test stores "1".
        Kinds.getStorage().putValue("yy_android_710_denglu_button", "2");
        // Puts RxJava's default scheduler handlers back.
        RxJavaPlugins.reset();
    }

    @Test
    public void giftSendAsksFollowStateThenShowsTheGuide() {
        LoginUtil.login(100L, "viewer", null);
        PluginBus.INSTANCE.get().post(new SendGiftButtonClickEvent());
        shadowOf(getMainLooper()).idle();
        SubscribeCoreStandIn subscribe = (SubscribeCoreStandIn) CoreManager.getCore(SubscribeCore.class);
        // Each recorded request is an array of name, uid and the list of anchor ids.
        assertTrue(subscribe.getRequests().stream().anyMatch(r -> "queryBookAnchorBatch".equals(r[0])
                && Long.valueOf(100L).equals(r[1]) && Collections.singletonList(500L).equals(r[2])));

        // The answer maps anchor 500 to false, so the viewer does not follow them.
        EventCenter.getDefault().post(new BookAnchorBatchResultEvent(100L, Collections.singletonMap(500L, false)));
        shadowOf(getMainLooper()).idle();
        // Drops state events and keeps show events; the message prints the list if the count is
        // wrong.
        posted.removeIf(e -> !(e instanceof FollowGuideShowEvent));
        assertEquals(posted.toString(), 1, posted.size());
        FollowGuideShowEvent shown = (FollowGuideShowEvent) posted.get(0);
        // guideInfo must be 1 and the guide visible.
        assertEquals(1, shown.guideInfo);
        assertTrue(shown.visible);
    }

    @Test
    public void anAnchorFollowedFromTheCardGetsNoGuideAgain() {
        ((ChannelCoreStandIn) CoreManager.getChannelCore()).setCurrentTopMicId(501L);
        FollowGuideManager.getInstance().onGuideFollowed(1);
        PluginBus.INSTANCE.get().post(new SendGiftButtonClickEvent());
        shadowOf(getMainLooper()).idle();
        assertTrue(posted.stream().noneMatch(e -> e instanceof FollowGuideShowEvent));
    }

    @Test
    public void loginGuideBarShowsOnJoinOnlyInTheShownGroup() {
        FollowGuideManager.getInstance().setGuideComponentTag("BasicChatPluginComponent");
        EventCenter.getDefault().post(new JoinChannelSuccessEvent(new ChannelInfo()));
        // Seven seconds of virtual time run after the join; the kind still holds "2", and nothing
        // may be posted.
        clock.advanceTimeBy(7, TimeUnit.SECONDS);
        assertTrue(posted.isEmpty());

        // The channel is left and posted cleared, so the second join starts fresh.
        EventCenter.getDefault().post(new LeaveChannelEvent(new ChannelInfo(), 0, false, 0));
        posted.clear();
        // "1" is the group that shows the bar.
        Kinds.getStorage().putValue("yy_android_710_denglu_button", "1");
        EventCenter.getDefault().post(new JoinChannelSuccessEvent(new ChannelInfo()));
        clock.advanceTimeBy(7, TimeUnit.SECONDS);
        // Exactly one event, a state event whose isShown is true.
        assertEquals(1, posted.size());
        assertTrue(((FollowGuideStateEvent) posted.get(0)).isShown());
    }
}
