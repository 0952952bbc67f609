/*
 * Loads RichTopModule into a ModuleRoom after setting up the shared channel core, then checks the
 * bar's life, its requests and what it shows. The bar is the one child of layer 0: it goes
 * invisible on onPause, visible on onResume and leaves on unload. On load the module sends a
 * rich-top total query with the joined channel's top and sub sid, and an hour-rank request for the
 * current top mic id. Both appear in AbstractBaseCore's recorded requests. Answers come back as
 * events posted on EventCenter and reach the views only after room.idle. Each test resets the
 * channel state it changed, because the channel core is shared through CoreManager.
 */
package com.yy.live.module.richtop;

import android.graphics.drawable.GradientDrawable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.mobile.entlive.HostActivities;
import com.duowan.mobile.entlive.OnScreen;
import com.duowan.mobile.entlive.events.QueryHourRankInfoRspEvent;
import com.duowan.mobile.entlive.events.QueryWeekTotalRspEvent;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.ChannelCore;
import com.garvato.core.basechannel.ChannelCoreStandIn;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;
import com.yy.live.module.ModuleRoom;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.util.StringUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * In a channel the rich-top bar comes up in layer 0, hides while the room is paused and goes
 * with the room; it asks the server for the week's total and the anchor's hour rank and shows
 * their answers.
 */
@RunWith(RobolectricTestRunner.class)
public class RichTopModuleTest {

    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    @Test
    public void barFollowsTheRoom() {
        ModuleRoom room = new ModuleRoom();
        ((ChannelCoreStandIn) CoreManager.getCore(ChannelCore.class)).setChannelState(ChannelState.In_Channel);
        ViewGroup layer = room.context.getContainer(0);
        RichTopModule module = room.load(new RichTopModule());
        assertEquals(1, layer.getChildCount());
        View bar = layer.getChildAt(0);

        module.onPause();
        // Pause hides the bar with INVISIBLE rather than GONE, so it keeps its layout space in the
        // layer.
        assertEquals(View.INVISIBLE, bar.getVisibility());
        module.onResume();
        assertEquals(View.VISIBLE, bar.getVisibility());

        room.unload(module);
        assertEquals(0, layer.getChildCount());
    }

    @Test
    public void barShowsTheTotalAndTheHourRankTheServerAnswers() {
        ModuleRoom room = new ModuleRoom();
        ChannelInfo channel = new ChannelInfo();
        channel.topSid = 4321;
        channel.subSid = 4321;
        ((ChannelCoreStandIn) CoreManager.getCore(ChannelCore.class)).setJoined(channel);
        ((ChannelCoreStandIn) CoreManager.getCore(ChannelCore.class)).setCurrentTopMicId(9001L);
        // The sent-request list is shared across tests, so only the entries past this count belong
        // to this load.
        int before = AbstractBaseCore.getSentRequests().size();
        ViewGroup layer = room.context.getContainer(0);
        RichTopModule module = room.load(new RichTopModule());
        List<Object> sent = AbstractBaseCore.getSentRequests();
        // Joining the new entries into one string lets the checks match each request's printed
        // name and arguments: queryRichTopTotal with 4321, 4321 and requestHourRank with 9001.
        String asked = sent.subList(before, sent.size()).toString();
        assertTrue(asked, asked.contains("queryRichTopTotal[4321, 4321"));
        assertTrue(asked, asked.contains("requestHourRank[9001]"));

        EventCenter.getDefault().post(new QueryWeekTotalRspEvent(1234));
        // Posted answers reach the views only after the room runs its pending work.
        room.idle();
        // The expected text is built with StringUtils.formatNumber, the same formatting the value
        // view shows, rather than written as a literal.
        assertEquals(StringUtils.formatNumber(1234), ((TextView) layer.findViewById(R.id.tv_val)).getText().toString());
        assertTrue(((TextView) layer.findViewById(R.id.tv_richtop)).getText().toString()
                .endsWith(" " + StringUtils.formatNumber(1234))); // the label carries the total

        // The hot phase of the hour rank shows the hour-rank badge.
        EventCenter.getDefault().post(new QueryHourRankInfoRspEvent(3, 0, 0, 0));
        room.idle();
        assertEquals(View.VISIBLE, layer.findViewById(R.id.hour_rank_layout).getVisibility());
        // After unloading, the top mic id goes back to 0, because the channel core is shared with
        // later tests.
        room.unload(module);
        ((ChannelCoreStandIn) CoreManager.getCore(ChannelCore.class)).setCurrentTopMicId(0);
    }

    @Test
    public void labelReadsOnTheRoom() {
        ModuleRoom room = new ModuleRoom();
        ((ChannelCoreStandIn) CoreManager.getCore(ChannelCore.class)).setChannelState(ChannelState.In_Channel);
        ViewGroup layer = room.context.getContainer(0);
        RichTopModule module = room.load(new RichTopModule());
        EventCenter.getDefault().post(new QueryWeekTotalRspEvent(1234));
        room.idle();
        TextView label = layer.findViewById(R.id.tv_richtop);
        assertTrue(label.getBackground() instanceof GradientDrawable); // its own back, not the room's light one
        // The label's own fill colour is the background that the text colours are checked against.
        int back = ((GradientDrawable) label.getBackground()).getColor().getDefaultColor();
        // The label's base text colour and every coloured span in it must pass OnScreen.readable
        // against that fill.
        OnScreen.readable(label.getCurrentTextColor(), back);
        Spanned text = (Spanned) label.getText();
        for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            OnScreen.readable(span.getForegroundColor(), back);
        }
        // The channel state goes back to No_Channel after unloading, so later tests don't start
        // inside a channel.
        room.unload(module);
        ((ChannelCoreStandIn) CoreManager.getCore(ChannelCore.class)).setChannelState(ChannelState.No_Channel);
    }
}
