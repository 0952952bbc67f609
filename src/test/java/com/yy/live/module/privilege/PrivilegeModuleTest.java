/*
 * Loads PrivilegeModule into a module room, grants the song privilege on the SongPrivilegeManager
 * singleton, and posts a leave-channel event. After the looper is drained, the privilege must be
 * gone.
 */
package com.yy.live.module.privilege;

import com.duowan.mobile.entlive.HostActivities;
import com.yy.live.module.ModuleRoom;
import com.garvato.core.channel.ChannelInfo;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;
import com.yy.mobile.ui.publicchat.SongPrivilegeManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The song-request privilege holds for the channel only: leaving it drops the privilege. */
@RunWith(RobolectricTestRunner.class)
public class PrivilegeModuleTest {

    @After
    public void closeHostActivities() {
        // Closes the activities the room opened.
        HostActivities.closeAll();
    }

    @Test
    public void leavingTheChannelDropsTheSongPrivilege() {
        ModuleRoom room = new ModuleRoom();
        PrivilegeModule module = room.load(new PrivilegeModule());
        // The privilege is set after loading, so only the module's leave handling can clear it.
        SongPrivilegeManager.getInstance().setSongPrivilege(true);
        assertTrue(SongPrivilegeManager.getInstance().hasSongPrivilege());

        EventCenter.getDefault().post(new LeaveChannelEvent(new ChannelInfo(), 0, false, 0));
        // Runs any work the leave handler queued on the main looper before the check.
        room.idle();
        // The manager is a singleton, so this cleared state also carries into later tests.
        assertFalse(SongPrivilegeManager.getInstance().hasSongPrivilege());
        room.unload(module);
    }
}
