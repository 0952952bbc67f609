/*
 * Checks what the public chat shows. @Before starts the plugin and subscribes to
 * PublicChatMessageEvent, collecting every posted message into shown; @After disposes that
 * subscription and clears the channel blacklist. One test sends the welcome notice. Another
 * replays a noble-medal message through PublicChatRecordModel and checks the spans parseMessage
 * builds. The last parses the same message with its sid blacklisted.
 */
package com.yy.mobile.ui.publicchat.model;

import android.text.SpannableStringBuilder;

import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.ChannelBlacklistService;
import com.garvato.core.basechannel.ChannelCoreStandIn;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.channel.PublicChatMessage;
import com.garvato.core.medal.MedalBaseEntry;
import com.garvato.core.medal.MedalNobleEntry;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.ReplayCurrentMessageEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.ui.publicchat.NickClickableSpan;
import com.yy.mobile.ui.publicchat.core.PublicChatCore;
import com.yy.mobile.ui.publicchat.core.WelcomeNoticeCore;
import com.yy.mobile.ui.publicchat.model.event.PublicChatMessageEvent;
import com.yy.mobile.ui.widget.CustomImageSpan;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import io.reactivex.disposables.Disposable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

/** What the public chat shows (welcome notice, replayed messages with medals and nicknames). */
@RunWith(RobolectricTestRunner.class)
public class PublicChatListTest {
    /**
     * Filled by the subscription in start(); the tests read it to count and inspect what was
     * posted.
     */
    private final List<ChannelMessage> shown = new ArrayList<>();
    private Disposable subscription;

    @Before
    public void start() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        subscription = EventCenter.getDefault().register(PublicChatMessageEvent.class, false, true)
                .subscribe(e -> shown.add(e.getMessage()));
    }

    @After
    public void stop() {
        // Disposing the subscription stops later tests' events from landing here; the blacklist is
        // cleared because blacklistedChannelShowsNoMedal adds sid 100.
        subscription.dispose();
        ((ChannelBlacklistService) CoreManager.getChannelCore()).getBlacklist().clear();
    }

    /**
     * Builds uid 7 "Ann" saying "hi" with medal text "[noblelv]". Its medalEntryList maps key 0 to
     * a map from TYPE_NOBLE to a MedalNobleEntry whose first argument is that same "[noblelv]"
     * text.
     */
    private static PublicChatMessage nobleMessage(long sid) {
        PublicChatMessage m = new PublicChatMessage();
        m.uid = 7;
        m.sid = sid;
        m.nickname = "Ann";
        m.text = "hi";
        m.medals = new StringBuilder("[noblelv]");
        HashMap<Integer, MedalBaseEntry> byType = new HashMap<>();
        byType.put(MedalBaseEntry.TYPE_NOBLE, new MedalNobleEntry("[noblelv]", 3, 0, 0));
        m.medalEntryList = new HashMap<>();
        m.medalEntryList.put(0, byType);
        return m;
    }

    @Test
    public void welcomeNoticeNamesTheChannel() {
        ChannelInfo info = new ChannelInfo();
        info.topSid = 42;
        info.channelName = "Moon";
        ((ChannelCoreStandIn) CoreManager.getChannelCore()).setJoined(info);

        ((WelcomeNoticeCore) CoreManager.getCore(PublicChatCore.class)).sendWelcomeNotice(null, "v1", "home");

        assertEquals(1, shown.size());
        assertEquals("欢迎来到Moon", shown.get(0).text);
        assertEquals("home", shown.get(0).tailMap.get("channel_from"));
    }

    @Test
    public void replayedMessageShowsNobleMedalAndTappableNick() {
        PublicChatRecordModel model = new PublicChatRecordModel();
        model.onAttach(RuntimeEnvironment.getApplication());
        PublicChatMessage sent = nobleMessage(100);
        EventCenter.getDefault().post(new ReplayCurrentMessageEvent(Collections.<ChannelMessage>singletonList(sent)));
        // Detached after the post, so the single shown message is the one the model produced while
        // attached.
        model.onDetach();

        assertEquals(1, shown.size());
        // The shown message is a different object from the one posted.
        assertNotSame(sent, shown.get(0));
        SpannableStringBuilder text = model.parseMessage(shown.get(0));
        // "[noblelv]" has 9 characters and fills 0..8, so "Ann" starts at 9 and the full-width
        // colon sits at 12.
        assertEquals("[noblelv]Ann：hi", text.toString());
        // Exactly one image span lies in the medal range 0..9.
        assertEquals(1, text.getSpans(0, 9, CustomImageSpan.class).length);
        // The span in 9..12 must carry uid 7 and start at 9, right after the medal.
        NickClickableSpan[] nick = text.getSpans(9, 12, NickClickableSpan.class);
        assertEquals(7, nick[0].uid);
        assertEquals(9, text.getSpanStart(nick[0]));
    }

    @Test
    public void blacklistedChannelShowsNoMedal() {
        ((ChannelBlacklistService) CoreManager.getChannelCore()).getBlacklist().add(100L);
        PublicChatMessage m = nobleMessage(100);

        // With sid 100 blacklisted, parseMessage drops the medal from the text and also empties
        // the message's own medals builder.
        SpannableStringBuilder text = new PublicChatRecordModel().parseMessage(m);

        assertEquals("Ann：hi", text.toString());
        assertEquals("", m.medals.toString());
    }
}
