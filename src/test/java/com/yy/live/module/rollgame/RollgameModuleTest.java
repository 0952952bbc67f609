/*
 * One Robolectric test loads RollgameModule into a ModuleRoom and checks the single view it adds
 * to layer 0. That view must turn GONE on onPause, turn VISIBLE on onResume and leave the layer
 * when the room unloads the module.
 */
package com.yy.live.module.rollgame;

import android.view.View;
import android.view.ViewGroup;

import com.duowan.mobile.entlive.HostActivities;
import com.yy.live.module.ModuleRoom;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * The roll game view that the module puts into layer 0 is hidden while the room is paused, and
 * goes with the module.
 */
@RunWith(RobolectricTestRunner.class)
public class RollgameModuleTest {

    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    @Test
    public void rollgameViewFollowsPauseAndResumeAndGoesWithTheModule() {
        ModuleRoom room = new ModuleRoom();
        RollgameModule module = room.load(new RollgameModule());
        ViewGroup layer = room.context.getContainer(0);
        // Exactly one child is expected, so the view taken next is the module's own.
        assertEquals(1, layer.getChildCount());
        View rollgame = layer.getChildAt(0);

        module.onPause();
        assertEquals(View.GONE, rollgame.getVisibility());
        module.onResume();
        assertEquals(View.VISIBLE, rollgame.getVisibility());
        room.unload(module);
        assertEquals(0, layer.getChildCount());
    }
}
