package com.yy.live.module.weekstar;

import android.view.ViewGroup;

import com.duowan.mobile.entlive.HostActivities;
import com.yy.live.module.ModuleRoom;
import com.yy.mobile.plugin.pluginunionlive.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;

/** The week-star chest module lays its chest layer over the room, where the chest views find it by id. */
@RunWith(RobolectricTestRunner.class)
public class WeekStarGrabChestModuleTest {

    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    @Test
    public void chestLayerIsLaidIntoTheRoom() {
        ModuleRoom room = new ModuleRoom();
        ViewGroup layer = room.context.getContainer(0);
        WeekStarGrabChestModule module = room.load(new WeekStarGrabChestModule());
        assertNotNull(layer.findViewById(R.id.weekstar_grab_chest_container_layout__module));
        room.unload(module);
    }
}
