/*
 * Checks that a replay opened through its launch action sets up its danmu and chat components, and
 * that the chat shows the lines the replay player posts. The test starts the plugin, fires the
 * action, and then builds the replay activity from the intent that the action started. It posts a
 * ReplayCurrentMessageEvent and reads the chat's list adapter. Components are found by their class
 * name as fragment tag. With no @After in this class, the test takes the activity down itself at
 * the end.
 */
package com.yy.mobile.ui.mobilelive;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvato.core.channel.ChannelMessage;
import com.yy.android.small.Small;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.ReplayCurrentMessageEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.mobilelive.danmumvp.ReplayDanMuComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A replay opened by its launch action holds its chat and danmu; the chat shows the lines the replay player hands over. */
@RunWith(RobolectricTestRunner.class)
public class ReplayChatTest {

    @Test
    public void replayChatShowsTheReplaysChatLines() {
        Application app = RuntimeEnvironment.getApplication();
        // ARouter is initialized before the plugin starts.
        ARouter.init(app); // the host's Application does this
        new PluginEntryPoint().start(app);
        // The replay id and uid are passed as extras on the action intent.
        Small.startAction(new Intent("START_ACTION_REPLAY").putExtra("data_replay_id", "replay-7")
                .putExtra("data_replay_uid", 42L), app);
        // The activity is built from the intent that the action actually started, so it gets the
        // same extras. setup() runs it through create, start and resume.
        ActivityController<MobileLiveReplayActivity> replay = Robolectric.buildActivity(MobileLiveReplayActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        MobileLiveReplayActivity activity = replay.get();
        // Idles the looper so that the components' fragment commits finish before the danmu
        // component is looked up.
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(ReplayDanMuComponent.class.getName()).isAdded());

        EventCenter.getDefault().post(new ReplayCurrentMessageEvent(Arrays.asList(line("hello"), line("from the replay"))));
        shadowOf(getMainLooper()).idle();

        Fragment chat = activity.getSupportFragmentManager().findFragmentByTag(MobileLiveReplayChatComponent.class.getName());
        ListAdapter shown = ((ListView) chat.getView().findViewById(R.id.basic_live_plugin_chat_screen)).getAdapter();
        // Two posted lines give two rows, and the second row holds the second line's text.
        assertEquals(2, shown.getCount());
        assertEquals("from the replay", ((ChannelMessage) shown.getItem(1)).text);
        // Takes the activity down through pause, stop and destroy, since there is no @After here
        // to do it.
        replay.pause().stop().destroy();
    }

    /**
     * Builds a chat line with a fixed nickname; only the text differs between lines.
     */
    private static ChannelMessage line(String text) {
        ChannelMessage line = new ChannelMessage();
        line.nickname = "viewer";
        line.text = text;
        return line;
    }
}
