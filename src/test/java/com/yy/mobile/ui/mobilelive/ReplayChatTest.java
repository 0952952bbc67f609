package com.yy.mobile.ui.mobilelive;

import android.support.v4.app.FragmentActivity;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.duowan.mobile.entlive.MobileLiveReplayChatTemplate;
import com.garvato.core.channel.ChannelMessage;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.ReplayCurrentMessageEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Q2: the replay's public chat shows the chat lines the replay player hands over. */
@RunWith(RobolectricTestRunner.class)
public class ReplayChatTest {

    @Test
    public void replayChatShowsTheReplaysChatLines() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MobileLiveReplayChatTemplate template = new MobileLiveReplayChatTemplate();
        Component chat = template.createComponent(template.getArgs(null));
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, chat).commitNow();
        shadowOf(getMainLooper()).idle();

        ChannelMessage line = new ChannelMessage();
        line.nickname = "viewer";
        line.text = "hello from the replay";
        EventCenter.getDefault().post(new ReplayCurrentMessageEvent(Collections.singletonList(line)));
        shadowOf(getMainLooper()).idle();

        ListAdapter shown = ((ListView) chat.getView().findViewById(R.id.basic_live_plugin_chat_screen)).getAdapter();
        assertEquals(1, shown.getCount());
        assertEquals("hello from the replay", ((ChannelMessage) shown.getItem(0)).text);
        activity.getSupportFragmentManager().beginTransaction().remove(chat).commitNow();
    }
}
