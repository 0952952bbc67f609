package com.yy.live.module.vote.ui;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.garvato.core.CoreManager;
import com.yy.live.module.vote.core.Vote;
import com.yy.live.module.vote.core.VoteActionService;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.plugin.pluginunionlive.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The normal vote panel: voting for an option sends its ticket; closing hides the panel. */
@RunWith(RobolectricTestRunner.class)
public class VotePanelTest {

    private Activity activity;

    @Before
    public void start() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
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
        panel.setVisibility(View.VISIBLE);

        panel.getView().findViewById(R.id.vote_close).performClick();
        shadowOf(getMainLooper()).idle();

        assertEquals(View.GONE, panel.getView().getVisibility());
        CoreManager.removeClient(panel);
    }

    @Test
    public void votingAnOptionSendsOneTicketForIt() {
        Vote.VoteInfo info = voteOf(42);
        VoteListAdapter adapter = new VoteListAdapter(activity, info.mVoteOptions, R.layout.votemodule_list_item,
                (x, v) -> { }, info.mVoteTickets, -1);
        View row = adapter.getView(0, null, new FrameLayout(activity));
        VoteActionService service = CoreManager.getCore(VoteActionService.class);
        int before = service.getSentVotes().size();

        row.findViewById(R.id.vote_btn).performClick();

        List<VoteActionService.SentVote> sent = new ArrayList<>(service.getSentVotes());
        assertEquals(before + 1, sent.size());
        assertEquals(42, sent.get(sent.size() - 1).optionId);
        assertEquals(1, sent.get(sent.size() - 1).tickets);
    }
}
