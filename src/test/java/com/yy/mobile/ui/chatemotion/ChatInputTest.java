/*
 * Robolectric tests open the chat input, a ChatEmotionComponent made by ChatEmotionTemplate,
 * inside a host FragmentActivity. Before that, openChatInput puts the channel and chat cores into
 * a joined, sendable state. Host events posted on EventCenter fill the input, report a refused
 * send or open the input. Each event is followed by idling the main looper so its handler runs
 * before views are read. Sends are counted on the chat core's sendMessageCalls list, relative to
 * its size before the action. The last test measures LabelView alone at several widths and row
 * limits.
 */
package com.yy.mobile.ui.chatemotion;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.duowan.mobile.entlive.ChatEmotionTemplate;
import com.duowan.mobile.entlive.HostActivities;
import com.duowan.mobile.entlive.events.ChatSendFeedbackTipsEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.ChannelCoreStandIn;
import com.garvato.core.channel.ChannelInfo;
import com.yy.mobile.EventCenter;
import com.yy.mobile.liveapi.chatemotion.uicore.ChatEmotionCore;
import com.yy.mobile.liveapi.basechannel.SendMessageFeedback;
import com.yy.mobile.liveapi.chatemotion.uicore.ChatEmotionCoreStandIn;
import com.yy.mobile.plugin.main.events.SetTextToInputEvent;
import com.yy.mobile.plugin.main.events.ShowChatInputEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.widget.labelView.LabelView;
import com.yy.mobile.ui.widget.labelView.TextLabel;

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

/** Text the host puts into the chat input goes out as a public chat message on send. */
@RunWith(RobolectricTestRunner.class)
public class ChatInputTest {
    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    @Test
    public void hostTextInTheInputIsSentWithTheSendButton() {
        ChatEmotionComponent component = openChatInput();
        ChatEmotionCoreStandIn chat = (ChatEmotionCoreStandIn) CoreManager.getCore(ChatEmotionCore.class);
        // The chat core is shared across tests, so the number of calls already recorded is kept as
        // the base.
        int sentBefore = chat.sendMessageCalls.size();

        EventCenter.getDefault().post(new SetTextToInputEvent("good evening"));
        shadowOf(getMainLooper()).idle();
        EditText input = component.getView().findViewById(R.id.input_box);
        assertEquals("good evening", input.getText().toString());

        component.getView().findViewById(R.id.btn_send).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(sentBefore + 1, chat.sendMessageCalls.size());
        // Element 0 of the recorded call holds the ChatMessageParams. Its message and its from
        // value of 0 are checked, and the input must be empty after the send.
        ChatEmotionCore.ChatMessageParams sent =
                (ChatEmotionCore.ChatMessageParams) chat.sendMessageCalls.get(sentBefore)[0];
        assertEquals("good evening", sent.message);
        assertEquals("0", sent.from);
        assertEquals("", input.getText().toString());
    }

    private ChatEmotionComponent openChatInput() {
        // Starting the plugin lets CoreManager hand out the cores cast below. The channel is then
        // marked joined with top sid 3131, not forbidden to send and with an empty live type. The
        // chat core is left with no error message and a last send time of 0.
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        ChannelCoreStandIn channel = (ChannelCoreStandIn) CoreManager.getChannelCore();
        ChannelInfo info = new ChannelInfo();
        info.topSid = 3131L;
        channel.setJoined(info);
        channel.setSendForbiddenByPolice(false);
        channel.setLiveType("");
        ChatEmotionCoreStandIn chat = (ChatEmotionCoreStandIn) CoreManager.getCore(ChatEmotionCore.class);
        chat.setErrorMessageValue(null);
        chat.setLastSendTime(0L);
        // commitNow attaches the component at once, so getView is non-null on return, and the
        // looper is idled for any work posted while attaching.
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        ChatEmotionComponent component = new ChatEmotionTemplate().newEmotionComponent(new Bundle());
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, component, ChatEmotionComponent.class.getName()).commitNow();
        shadowOf(getMainLooper()).idle();
        return component;
    }

    @Test
    public void textSentWithoutNetworkStaysInTheInputUnsent() {
        ChatEmotionComponent component = openChatInput();
        ChatEmotionCoreStandIn chat = (ChatEmotionCoreStandIn) CoreManager.getCore(ChatEmotionCore.class);
        int sentBefore = chat.sendMessageCalls.size();
        ConnectivityManager network = (ConnectivityManager) component.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the send click must leave the call count where it was and keep
        // the text in the input.
        shadowOf(network).setActiveNetworkInfo(null); // the device is offline

        EventCenter.getDefault().post(new SetTextToInputEvent("good evening"));
        shadowOf(getMainLooper()).idle();
        component.getView().findViewById(R.id.btn_send).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(sentBefore, chat.sendMessageCalls.size());
        EditText input = component.getView().findViewById(R.id.input_box);
        assertEquals("good evening", input.getText().toString());
    }

    @Test
    public void sendRefusedForCharacterValueShowsItsTip() {
        ChatEmotionComponent component = openChatInput();
        EventCenter.getDefault().post(new ChatSendFeedbackTipsEvent(new SendMessageFeedback(23, null))); // the host: refused
        shadowOf(getMainLooper()).idle();
        TextView tip = component.getView().findViewById(R.id.tv_tip_info);
        // The tip is compared with the string resource as the component resolves it, so the check
        // does not depend on the resource text itself.
        assertEquals(component.getString(R.string.str_chat_character_value), tip.getText().toString());
        assertTrue(tip.isShown());
    }

    @Test
    public void backClosesTheOpenInputOnlyOnce() {
        ChatEmotionComponent component = openChatInput();
        // The input is opened first so that the first back press has something to close.
        EventCenter.getDefault().post(new ShowChatInputEvent(true, false));
        shadowOf(getMainLooper()).idle();
        assertTrue(component.onBackPressed()); // the host's back press closes the input
        assertFalse(component.onBackPressed()); // the next one is the host's again
    }

    @Test
    public void hotWordLabelsLeftOffARowShowAgainWhenTheRowWidensOrTheLimitGrows() {
        // LabelView is tested on its own, in an activity opened only to give it a context.
        LabelView row = new LabelView(HostActivities.open(FragmentActivity.class));
        row.addAll(Arrays.asList(new TextLabel("hello"), new TextLabel("nice song"), new TextLabel("encore")));
        // With one row allowed, labels that do not fit the measured width are left out of the
        // children.
        row.setLimitRows(1);
        row.measure(View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        assertEquals(1, row.getChildCount()); // a 1 px row holds only the first word

        // Measuring again at 5000 px puts all three labels back, so labels left out earlier are
        // kept and re-added rather than dropped.
        row.measure(View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        assertEquals(3, row.getChildCount());
        // Narrowing back to 1 px and then raising the limit to 3 rows must bring all three labels
        // back at that same width.
        row.measure(View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        row.setLimitRows(3);
        row.measure(View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        assertEquals(3, row.getChildCount());
    }
}
