/*
 * Loads an InvincibleDanmuModule into a ModuleRoom and checks that it adds one child to layer 0,
 * survives a resume and pause, and leaves the layer empty once unloaded.
 */
package com.yy.live.module.InvincibleDanmu;

import android.view.ViewGroup;

import com.duowan.mobile.entlive.HostActivities;
import com.yy.live.module.ModuleRoom;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Module side: the invincible-danmu module lays its danmu canvas into layer 0 and takes it away with the room. */
@RunWith(RobolectricTestRunner.class)
public class InvincibleDanmuModuleTest {

    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    @Test
    public void canvasComesAndGoesWithTheRoom() {
        ModuleRoom room = new ModuleRoom();
        // The layer is taken before loading, so its child count shows only what the module added.
        ViewGroup layer = room.context.getContainer(0);
        InvincibleDanmuModule module = room.load(new InvincibleDanmuModule());
        assertEquals(1, layer.getChildCount());
        module.onResume();
        module.onPause();

        room.unload(module);
        assertEquals(0, layer.getChildCount());
    }
}
