/*
 * Sets up a module room with the act-medal module loaded and stores a medal under key 3003. It
 * then posts a leave-channel event on the main event centre and checks that the medal config no
 * longer holds that key. The room's looper is drained between the post and the check.
 */
package com.yy.live.module.actMedal;

import com.duowan.mobile.entlive.HostActivities;
import com.garvato.core.CoreManager;
import com.yy.live.module.ModuleRoom;
import com.garvato.core.channel.ChannelInfo;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;
import com.yy.mobile.ui.actmedal.core.ActMedalConfig;
import com.yy.mobile.ui.actmedal.core.ActMedalInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Act medals announced in a channel are forgotten when the user leaves it. */
@RunWith(RobolectricTestRunner.class)
public class ActMedalModuleTest {

    /**
     * Closes every activity HostActivities opened, so the next test starts with none.
     */
    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    @Test
    public void leavingTheChannelForgetsItsMedals() {
        ModuleRoom room = new ModuleRoom();
        ActMedalModule module = room.load(new ActMedalModule());
        ActMedalConfig medals = CoreManager.getCore(ActMedalConfig.class);
        // The medal is stored after the module loads, so the later clearing must come from the
        // module's response to leaving.
        medals.handleActMedal(3003L, new ActMedalInfo("http://medal/1.png", "act"));
        assertNotNull(medals.getActMedalInfo(3003L));

        // A blank ChannelInfo is enough: the test only needs the leave to happen.
        EventCenter.getDefault().post(new LeaveChannelEvent(new ChannelInfo(), 0, false, 0));
        // Runs anything the leave handler posted to the main looper before the check.
        room.idle();
        assertNull(medals.getActMedalInfo(3003L));
        room.unload(module);
    }
}
