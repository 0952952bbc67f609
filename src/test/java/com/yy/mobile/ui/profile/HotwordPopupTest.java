/*
 * Drives the hot-word popup under Robolectric. The test starts the plugin and primes the channel
 * and chat-emotion cores reached through CoreManager. It then opens a host activity, shows the
 * popup with two words, clicks the first row and checks what the cores recorded. The main looper
 * is idled after each UI step so posted work has run before the assertions. Sends are counted as a
 * change from a baseline size rather than as absolute counts.
 */
package com.yy.mobile.ui.profile;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.duowan.mobile.entlive.HostActivities;
import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.ChannelCoreStandIn;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.statistic.StatisticCore;
import com.garvato.core.statistic.StatisticCoreStandIn;
import com.yy.mobile.liveapi.chatemotion.uicore.ChatEmotionCore;
import com.yy.mobile.liveapi.chatemotion.uicore.ChatEmotionCoreStandIn;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.plugin.pluginunionlive.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tapping a hot word in the popup sends it as a chat message and closes the popup. */
@RunWith(RobolectricTestRunner.class)
public class HotwordPopupTest {

    @After
    public void closeHostActivities() {
        // Closes every activity HostActivities opened, so no activity from this test carries into
        // the next one.
        HostActivities.closeAll();
    }

    @Test
    public void tappedHotWordIsSentAndThePopupCloses() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        ChannelCoreStandIn channel = (ChannelCoreStandIn) CoreManager.getChannelCore();
        ChannelInfo info = new ChannelInfo();
        info.topSid = 4242L;
        // Puts the channel into a joined state with top sid 4242, police sending not forbidden and
        // an empty live type, all before the popup is created.
        channel.setJoined(info);
        channel.setSendForbiddenByPolice(false);
        channel.setLiveType("");
        ChatEmotionCoreStandIn chat = (ChatEmotionCoreStandIn) CoreManager.getCore(ChatEmotionCore.class);
        // Resets the error message to null and the last send time to 0, so values left on this
        // shared core by earlier code don't carry in.
        chat.setErrorMessageValue(null);
        chat.setLastSendTime(0L);
        // The baseline for the recorded sends; the check after the click expects exactly one more
        // entry.
        int sentBefore = chat.sendMessageCalls.size();

        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        View anchor = activity.findViewById(android.R.id.content);
        HotwordPopupWindow popup = new HotwordPopupWindow(activity, 2);
        popup.show(anchor, false);
        // The words are set after show; row 0 is "hello anchor", the row the click below selects.
        popup.setHotWordsListView(Arrays.asList("hello anchor", "nice song"));
        shadowOf(getMainLooper()).idle();
        assertTrue(popup.isShowing());

        ListView list = popup.getContentView().findViewById(R.id.lv_hot_words_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Clicks position 0 with a null view and id 0, so the click is chosen by position alone.
        list.performItemClick(null, 0, 0);
        shadowOf(getMainLooper()).idle();

        assertFalse(popup.isShowing());
        assertEquals(sentBefore + 1, chat.sendMessageCalls.size());
        // Each recorded send is an argument array, and its first element holds the message params;
        // index sentBefore is the send this click added.
        ChatEmotionCore.ChatMessageParams sent =
                (ChatEmotionCore.ChatMessageParams) chat.sendMessageCalls.get(sentBefore)[0];
        assertEquals("hello anchor", sent.message);
        assertEquals("1", sent.from);
        StatisticCoreStandIn stats = (StatisticCoreStandIn) CoreManager.getCore(StatisticCore.class);
        assertTrue(stats.getReports().stream().anyMatch(r -> r.args.contains("51012") && r.args.contains("0004")));
    }
}
