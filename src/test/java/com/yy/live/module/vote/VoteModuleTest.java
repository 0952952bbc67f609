/*
 * Two Robolectric tests load VoteModule into a ModuleRoom with a logged-in viewer, post a
 * VoteInfoEvent on the plugin bus and inspect what lands in layer 0. The first follows a vote from
 * the panel, through the row's vote button to the request log of AbstractBaseCore, and back
 * through a VoteRemainTicketsEvent. The second checks that unloading restores the gift icon state
 * held by GiftCoreService. It also checks that restoreState no longer changes
 * VoteBaseView.isFirstHide. The @After hook logs out and closes host activities.
 */
package com.yy.live.module.vote;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.mobile.entlive.HostActivities;
import com.duowan.mobile.entlive.events.VoteInfoEvent;
import com.duowan.mobile.entlive.events.VoteRemainTicketsEvent;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreManager;
import com.yy.live.module.ModuleRoom;
import com.yy.live.module.vote.core.Vote;
import com.yy.live.module.vote.ui.VoteBaseView;
import com.yy.mobile.EventCenter;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionCore;
import com.yy.mobile.ui.gift.core.GiftCoreService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A vote the server announces opens the vote panel over the room, for a logged-in viewer; a
 * vote for an option goes to the server, and its answer shows the tickets left. A module that goes
 * while its vote runs gives the gift icon back and leaves no listener behind.
 */
@RunWith(RobolectricTestRunner.class)
public class VoteModuleTest {

    @After
    public void logout() {
        HostActivities.closeAll();
        LoginUtil.logout();
    }

    @Test
    public void announcedVoteOpensThePanelAndAVoteReachesTheServer() {
        ModuleRoom room = new ModuleRoom();
        // The viewer is logged in before the module loads, since the panel is expected only for a
        // logged-in viewer.
        LoginUtil.login(1001L, "fan", null);
        VoteModule module = room.load(new VoteModule());

        Vote.VoteInfo info = new Vote.VoteInfo();
        info.title = "Song of the night";
        info.mVoteType = 0;
        info.mVoteTickets = 3;
        info.mOptionTickets = 1;
        // Each option is a map keyed by these strings. The request sent for it is expected to read
        // vote[7, 1], where 7 is this option's id.
        HashMap<String, Object> option = new HashMap<>();
        option.put("option_id", 7);
        option.put("option_info", "blue");
        option.put("option_voted_tickets", 5);
        option.put("option_user_tickets", 1);
        info.mVoteOptions.add(option);
        PluginBus.INSTANCE.get().post(new VoteInfoEvent(info));
        room.idle();

        ViewGroup layer = room.context.getContainer(0);
        View close = layer.findViewById(R.id.vote_close);
        assertNotNull(close);
        View panel = close;
        // The loop walks up from the close button until the parent's parent is the layer, so panel
        // ends as the grandchild of layer 0 that holds the button, and its visibility is checked.
        while (panel.getParent() != null && ((View) panel.getParent()).getParent() != layer) {
            panel = (View) panel.getParent();
        }
        assertEquals(View.VISIBLE, panel.getVisibility());

        ListView list = layer.findViewById(R.id.vote_list);
        // getView builds row 0 straight from the adapter, so the click reaches that row's vote
        // button without the list being laid out.
        list.getAdapter().getView(0, null, list).findViewById(R.id.vote_btn).performClick();
        List<Object> sent = AbstractBaseCore.getSentRequests();
        // Only the last sent request is checked, because the shared log may already hold earlier
        // ones.
        assertEquals("vote[7, 1]", sent.get(sent.size() - 1).toString());

        EventCenter.getDefault().post(new VoteRemainTicketsEvent(2));
        room.idle();
        assertEquals("2", ((TextView) layer.findViewById(R.id.vote_remain_tickets)).getText().toString());
        room.unload(module);
    }

    @Test
    public void moduleGoneDuringAVoteGivesTheGiftIconBackAndDropsItsListener() {
        ModuleRoom room = new ModuleRoom();
        LoginUtil.login(1001L, "fan", null);
        GiftCoreService gift = CoreManager.getCore(GiftCoreService.class);
        // The icon starts as showing, so the test can see the module hide it while the vote runs
        // and bring it back on unload.
        gift.setGiftIconShowing(true);
        VoteModule module = room.load(new VoteModule());
        Vote.VoteInfo info = new Vote.VoteInfo();
        info.title = "Song of the night";
        PluginBus.INSTANCE.get().post(new VoteInfoEvent(info));
        room.idle();
        assertFalse(gift.isGiftIconShown());

        room.unload(module);
        assertTrue(gift.isGiftIconShown());
        assertFalse(gift.shouldHideGiftIcon());
        // isFirstHide is static. Set true before restoreState, it must still be true afterwards,
        // which holds only if the unloaded module left no listener that reacts to restoreState. It
        // is set back to false so the change does not carry into later tests.
        VoteBaseView.isFirstHide = true;
        CoreManager.getCore(IBasicFunctionCore.class).restoreState();
        assertTrue(VoteBaseView.isFirstHide);
        VoteBaseView.isFirstHide = false;
    }
}
