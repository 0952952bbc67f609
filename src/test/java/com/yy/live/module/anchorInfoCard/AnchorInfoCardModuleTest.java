/*
 * Asks for the anchor card through a ShowPersonCardAnchorEvent and checks that the module's card
 * view sits in the room's first container. It then posts a leave-channel event and checks that the
 * module has dropped the card and detached it. The looper is drained after each post so queued
 * view work has run.
 */
package com.yy.live.module.anchorInfoCard;

import android.view.View;

import com.duowan.mobile.entlive.HostActivities;
import com.yy.live.module.ModuleRoom;
import com.garvato.core.channel.ChannelInfo;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;
import com.yy.mobile.plugin.main.events.ShowPersonCardAnchorEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** The host asks for the anchor's card: the module shows the card view in the room, and drops it on leaving. */
@RunWith(RobolectricTestRunner.class)
public class AnchorInfoCardModuleTest {

    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    @Test
    public void showsTheAnchorCardOnRequest() {
        ModuleRoom room = new ModuleRoom();
        AnchorInfoCardModule module = room.load(new AnchorInfoCardModule());

        // 2002L is the anchor's id in this request.
        EventCenter.getDefault().post(new ShowPersonCardAnchorEvent(2002L, "v1"));
        room.idle();
        assertNotNull(module.getCardView());
        // The root view is kept here because getCardView() returns null after the leave, yet the
        // same view must still be checked for detachment.
        View card = module.getCardView().getRootView();
        // Container 0 is the box ModuleRoom set as the module context's container.
        assertSame(room.context.getContainer(0), card.getParent());

        EventCenter.getDefault().post(new LeaveChannelEvent(new ChannelInfo(), 0, false, 0));
        room.idle();
        assertNull(module.getCardView());
        // A null parent shows the view was removed from the box, not only forgotten by the module.
        assertNull(card.getParent());
        room.unload(module);
    }
}
