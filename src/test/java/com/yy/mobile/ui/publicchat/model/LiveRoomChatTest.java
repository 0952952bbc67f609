/*
 * Checks the live room's public chat list. The first test joins channel "Moon" with sids 4242/4243
 * and opens the room. It checks the welcome row and the history request made on the chat-emotion
 * core, then posts three history messages and finds them listed. The second test has the host join
 * and open the room. It then posts another viewer's line and a real-name certificate event and
 * checks their rows and order. The rows helper turns the adapter into message texts for these
 * checks.
 */
package com.yy.mobile.ui.publicchat.model;

import android.widget.ListAdapter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.mobile.basemedia.watchlive.template.container.config.LiveRoomKind;
import com.duowan.mobile.entlive.LiveRoomTestRoom;
import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.ChannelCoreStandIn;
import com.garvato.core.basechannel.ChannelText;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelLoginUserPowerInfo;
import com.garvato.core.channel.ChannelMessage;
import com.yy.mobile.EventCenter;
import com.yy.mobile.liveapi.chatemotion.uicore.ChatEmotionCore;
import com.yy.mobile.liveapi.chatemotion.uicore.ChatEmotionCoreStandIn;
import com.yy.mobile.plugin.main.events.ChannelTextEvent;
import com.yy.mobile.plugin.main.events.RealNameCertificateEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.sdkwrapper.yylive.event.ChannelHistoryMsgEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The live room's public chat greets the viewer, asks for the channel's history and lists it. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomChatTest {

    /**
     * Casts each adapter item to ChannelMessage and collects its text; an item of any other type
     * would throw ClassCastException.
     */
    private static List<String> rows(ListAdapter adapter) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.add(((ChannelMessage) adapter.getItem(i)).text);
        }
        return out;
    }

    @Test
    public void chatGreetsThenListsTheHistory() {
        ChannelInfo info = new ChannelInfo();
        info.topSid = 4242;
        info.subSid = 4243;
        info.channelName = "Moon";
        ((ChannelCoreStandIn) CoreManager.getChannelCore()).setJoined(info);
        ChatEmotionCoreStandIn emotion = (ChatEmotionCoreStandIn) CoreManager.getCore(ChatEmotionCore.class);
        LiveRoomTestRoom room = new LiveRoomTestRoom(LiveRoomKind.class);
        // Advances the main looper by 200 ms, so work posted with a delay inside that window has
        // run before the welcome row is checked.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        ListView list = room.activity.findViewById(R.id.basic_live_plugin_chat_screen);
        // The rows are passed as the failure message, so a failed assertion shows the list
        // contents.
        assertTrue(rows(list.getAdapter()).toString(), rows(list.getAdapter()).contains("欢迎来到Moon"));
        // Takes the newest recorded local call; its first three elements joined with spaces must
        // name requestHistoryMessages with top sid 4242 and sub sid 4243.
        Object[] request = emotion.localCalls.get(emotion.localCalls.size() - 1);
        assertEquals("requestHistoryMessages 4242 4243", request[0] + " " + request[1] + " " + request[2]);

        // Three history messages from uid 9 in sid 4242, which differ only in their text.
        List<ChannelHistoryMsgEvent.HistoryMsg> history = new ArrayList<>();
        for (String text : new String[]{"one", "two", "three"}) {
            ChannelHistoryMsgEvent.HistoryMsg msg = new ChannelHistoryMsgEvent.HistoryMsg();
            msg.uid = 9;
            msg.sid = 4242;
            msg.nickname = "ann";
            msg.text = text;
            history.add(msg);
        }
        EventCenter.getDefault().post(new ChannelHistoryMsgEvent(history)); // the server's answer
        room.idle();
        assertTrue(rows(list.getAdapter()).containsAll(Arrays.asList("one", "two", "three")));
        room.close();
    }

    @Test
    public void hostsRoomListsTheNoticeOtherViewersAndAppendedLines() {
        LiveRoomTestRoom.hostJoins(4250); // the host joins, then opens the room
        LiveRoomTestRoom room = new LiveRoomTestRoom(LiveRoomKind.class);
        ListView list = room.activity.findViewById(R.id.basic_live_plugin_chat_screen);
        // Before any line arrives, the list must already hold the enter notice.
        assertTrue(rows(list.getAdapter()).contains(PublicChatBaseModel.ENTER_NOTICE_TEXT));

        ChannelText line = new ChannelText();
        line.uid = 77;
        line.sid = 4250;
        line.nickname = "bob";
        line.text = "hello room";
        EventCenter.getDefault().post(new ChannelTextEvent(line)); // another viewer's line, as the host gets it
        ChannelLoginUserPowerInfo power = new ChannelLoginUserPowerInfo();
        power.topSid = 4250;
        EventCenter.getDefault().post(new RealNameCertificateEvent(power)); // the server: managers must bind a phone
        room.idle();
        List<String> rows = rows(list.getAdapter());
        assertTrue(rows.toString(), rows.contains("hello room"));
        // The certificate event is posted after the text line, so its row must be the last one.
        assertTrue(rows.toString(), rows.get(rows.size() - 1).startsWith("安全提示"));
        // Builds the row view for the "hello room" item with no view to reuse, then reads its
        // content text view.
        View row = list.getAdapter().getView(rows.indexOf("hello room"), null, list);
        String shown = ((TextView) row.findViewById(R.id.tv_chat_content)).getText().toString();
        assertTrue(shown, shown.contains("bob") && shown.contains("hello room")); // the line as built, sender first
        room.close();
    }
}
