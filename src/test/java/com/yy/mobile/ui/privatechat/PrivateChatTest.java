/*
 * Follows a private chat between a logged-in fan and an anchor. open shows the chat window through
 * the basic-view helper and returns its view once the looper has idled, and send types text and
 * clicks send. Sent messages are read back from the channel core's record, and an incoming
 * one-to-one message is posted on the event bus. The private chat core keeps both the chat data
 * and the per-user unread count that the test checks before and after reopening. The after-hook
 * logs out so the login does not carry into other tests.
 */
package com.yy.mobile.ui.privatechat;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.duowan.mobile.entlive.HostActivities;
import com.duowan.mobile.entlive.events.CurrentChannelOneChatEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.ChannelCoreStandIn;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.channel.ChannelOneChat0neMessage;
import com.yy.mobile.EventCenter;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.liveapi.basechannel.OneChatInfo;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicfunction.BasicViewUtils;
import com.yy.mobile.ui.privatechat.uicore.PrivateChatCore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Messages to the anchor in the private chat window go to the host's channel; the anchor's
 * answer counts as unread until the window opens again, and then shows in it.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatTest {

    /**
     * The logged-in user's uid and the anchor's uid; the answer goes from ANCHOR to ME.
     */
    private static final long ME = 1001L;
    private static final long ANCHOR = 9001L;

    @After
    public void logout() {
        HostActivities.closeAll();
        LoginUtil.logout();
    }

    private static View open(FragmentManager fm) {
        BasicViewUtils.showPrivateChat(fm, ANCHOR);
        shadowOf(getMainLooper()).idle();
        // Throws if no fragment carries that tag.
        return ((DialogFragment) fm.findFragmentByTag("AbstractPrivateChatComponent")).getView();
    }

    private static void send(View window, String text) {
        ((EditText) window.findViewById(R.id.et_input)).setText(text);
        // performClick runs the send handler at once, so the message is in the sent list when send
        // returns.
        window.findViewById(R.id.btn_send).performClick();
    }

    @Test
    public void messagesReachTheHostAndTheAnswerCountsAsUnread() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        LoginUtil.login(ME, "fan", null);
        FragmentManager fm = HostActivities.open(FragmentActivity.class).getSupportFragmentManager();
        PrivateChatCore core = CoreManager.getCore(PrivateChatCore.class);
        // Chat data already in the core is counted first, so the final row check is relative to
        // it.
        int before = core.getChatData().size();

        View window = open(fm);
        send(window, "hello");
        send(window, "are you there");
        List<ChannelMessage> sent = ((ChannelCoreStandIn) CoreManager.getChannelCore()).getSentMessages();
        // Sent messages are kept in send order, so the last is the second message and the one
        // before it is the first.
        ChannelOneChat0neMessage last = (ChannelOneChat0neMessage) sent.get(sent.size() - 1);
        assertEquals(ANCHOR, last.toUid);
        assertEquals("are you there", last.text);
        assertEquals("hello", sent.get(sent.size() - 2).text);
        ((DialogFragment) fm.findFragmentByTag("AbstractPrivateChatComponent")).dismissAllowingStateLoss();
        shadowOf(getMainLooper()).idle();

        OneChatInfo answer = new OneChatInfo();
        answer.fromUid = ANCHOR;
        answer.fromNickname = "anchor";
        answer.toUid = ME;
        answer.text = "hi";
        EventCenter.getDefault().post(new CurrentChannelOneChatEvent(answer));
        // One answer gives an unread count of 1 under ME.
        assertEquals(1, core.getUnreadMessageCount(ME));

        window = open(fm);
        // Reopening the window clears the unread count.
        assertEquals(0, core.getUnreadMessageCount(ME));
        // Three new rows: the two sent messages and the answer.
        assertEquals(before + 3, ((ListView) window.findViewById(R.id.lv_chat)).getAdapter().getCount());
    }
}
