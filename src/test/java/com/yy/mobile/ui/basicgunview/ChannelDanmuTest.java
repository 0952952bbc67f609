/*
 * Runs BaseChannelDanMuComponent in a landscape configuration. The joined channel has the Canvas
 * danmu config and screen danmu switched on, so the component's tanmuView is a DanmuViewCanvas. A
 * ChannelMessage added to FloatingViewServiceStandIn's message queue is picked up by the component
 * and drawn as a flying item. A DanmuLinesEvent on PluginBus then changes the view's line count.
 * Channel, config and switch are all set before the fragment is committed, because the view is
 * cast right after commitNow.
 */
package com.yy.mobile.ui.basicgunview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.support.v4.app.FragmentActivity;

import com.duowan.mobile.entlive.HostActivities;
import com.duowan.mobile.entlive.events.DanmuLinesEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.ChannelCoreStandIn;
import com.garvato.core.basicgunview.DanmuConfigCore;
import com.garvato.core.basicgunview.DanmuConfigCoreStandIn;
import com.garvato.core.basicgunview.DanmuConfigValue;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.commomscreen.FloatingViewService;
import com.garvato.core.commomscreen.FloatingViewServiceStandIn;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.ui.basicgunview.danmucanvas.Bean.DanmuItem;
import com.yy.mobile.ui.basicgunview.danmucanvas.view.DanmuViewCanvas;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

/** Chat lines fly over the video in landscape; the lines event changes the line count. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class ChannelDanmuTest {

    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    @Test
    public void chatLineFliesOverTheVideoAndLinesFollowTheEvent() throws Exception {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        ChannelInfo info = new ChannelInfo();
        info.topSid = 8801;
        info.subSid = 8802;
        ((ChannelCoreStandIn) CoreManager.getChannelCore()).setJoined(info);
        ((DanmuConfigCoreStandIn) CoreManager.getCore(DanmuConfigCore.class)).setDanmuConfig(8801, DanmuConfigValue.Canvas);
        FloatingViewServiceStandIn screen = (FloatingViewServiceStandIn) CoreManager.getCore(FloatingViewService.class);
        screen.setScreenDanmuOpenValue(true);

        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        BaseChannelDanMuComponent component = BaseChannelDanMuComponent.newInstance();
        // commitNow attaches the fragment synchronously, so tanmuView exists on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, component).commitNow();
        DanmuViewCanvas view = (DanmuViewCanvas) component.tanmuView;

        ChannelMessage message = new ChannelMessage();
        message.uid = 5;
        message.nickname = "bob";
        message.text = "hello danmu";
        screen.getMessageQueue().add(message);

        // Polls up to 50 rounds. Each round advances the main looper 100 ms of virtual time and
        // sleeps 20 ms of real time so work on other threads can progress too. The loop stops at
        // the first flying item, at most about 5 s virtual and 1 s real.
        List<DanmuItem> flying = view.getFlyingItems();
        for (int i = 0; i < 50 && flying.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            flying = view.getFlyingItems();
        }
        assertEquals(1, flying.size());
        // The flying text is the nickname, a space, then the message text.
        assertEquals("bob hello danmu", flying.get(0).text.toString());

        PluginBus.INSTANCE.get().post(new DanmuLinesEvent(2, null, false));
        // The count is read without idling the looper, so the view has the new value by the time
        // post returns.
        assertEquals(2, view.getLines());
        assertTrue(view.onDanmuSwitch());
    }
}
