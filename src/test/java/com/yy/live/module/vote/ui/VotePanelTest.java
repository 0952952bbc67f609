package com.yy.live.module.vote.ui;

import android.app.Activity;
import android.view.View;

import com.duowan.mobile.entlive.HostActivities;
import com.garvato.core.CoreManager;
import com.yy.live.module.vote.core.Vote;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.plugin.pluginunionlive.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The normal vote panel: closing hides the panel. */
@RunWith(RobolectricTestRunner.class)
public class VotePanelTest {

    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    private Activity activity;

    @Before
    public void start() {
        // The entry point starts before the activity opens, as in the other plug-in tests.
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        activity = HostActivities.open(Activity.class);
    }

    private static Vote.VoteInfo voteOf(int optionId) {
        Vote.VoteInfo info = new Vote.VoteInfo();
        info.title = "Song of the night";
        info.mVoteTickets = 3;
        info.mOptionTickets = 1;
        HashMap<String, Object> option = new HashMap<>();
        option.put("option_id", optionId);
        option.put("option_info", "Song A");
        option.put("option_voted_tickets", 5);
        option.put("option_user_tickets", 1);
        info.mVoteOptions.add(option);
        return info;
    }

    @Test
    public void closeButtonHidesThePanel() {
        VoteView panel = new VoteView(activity);
        panel.init(activity);
        panel.setData(voteOf(7));
        // The panel is made visible first, so the check below proves that close hid it.
        panel.setVisibility(View.VISIBLE);

        panel.getView().findViewById(R.id.vote_close).performClick();
        // The hide runs through the main looper, so visibility is read only after idle().
        shadowOf(getMainLooper()).idle();

        // Close hides the panel's own view with GONE.
        assertEquals(View.GONE, panel.getView().getVisibility());
        // The panel is removed as a core client so that later tests' events do not reach it.
        CoreManager.removeClient(panel);
    }
}
