/*
 * Counts calls to queryTalentScoutInfo through the talent-scout core's recorded call list. Loading
 * the module into a ModuleRoom makes one call and adds one view to layer 1. Each
 * JoinChannelSuccessEvent adds one more call after room.idle, and after unload a join no longer
 * adds a call. Counts are measured against the size before loading, because the core is shared
 * with other tests.
 */
package com.yy.live.module.talentscout;

import com.duowan.mobile.entlive.HostActivities;
import com.garvato.core.CoreManager;
import com.garvato.core.talentscout.ITalentScoutCore;
import com.garvato.core.talentscout.ITalentScoutCoreStandIn;
import com.yy.live.module.ModuleRoom;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The talent scout module asks for the scout info when it comes up and on each channel join, until the room goes. */
@RunWith(RobolectricTestRunner.class)
public class TalentScoutModuleTest {

    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    @Test
    public void queriesScoutInfoOnInitAndJoinUntilRoomGoes() {
        ModuleRoom room = new ModuleRoom();
        ITalentScoutCoreStandIn core = (ITalentScoutCoreStandIn) CoreManager.getCore(ITalentScoutCore.class);
        // The baseline count keeps calls made by earlier tests out of the checks.
        int before = core.queryTalentScoutInfoCalls.size();

        TalentScoutModule module = room.load(new TalentScoutModule());
        assertEquals(before + 1, core.queryTalentScoutInfoCalls.size());
        assertEquals(1, room.context.getContainer(1).getChildCount());

        EventCenter.getDefault().post(new JoinChannelSuccessEvent(null));
        room.idle();
        assertEquals(before + 2, core.queryTalentScoutInfoCalls.size());

        room.unload(module);
        // The count stays at before + 2 for this join, because the module was unloaded just before
        // it was posted.
        EventCenter.getDefault().post(new JoinChannelSuccessEvent(null));
        room.idle();
        assertEquals(before + 2, core.queryTalentScoutInfoCalls.size());
    }
}
