package com.yy.live.module.weekstar;

import android.view.View;
import android.view.ViewGroup;

import com.yy.live.module.ModuleRoom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The week-star badge comes up in the room, hides while the module is invisible (chat input open) and goes with the room. */
@RunWith(RobolectricTestRunner.class)
public class WeekStarModuleTest {

    @Test
    public void badgeFollowsTheModule() {
        ModuleRoom room = new ModuleRoom();
        ViewGroup layer = room.context.getContainer(0);
        WeekStarModule module = room.load(new WeekStarModule());
        assertEquals(1, layer.getChildCount());
        View badge = layer.getChildAt(0);

        module.onInvisible();
        assertEquals(View.GONE, badge.getVisibility());
        module.onVisible();
        assertEquals(View.VISIBLE, badge.getVisibility());

        room.unload(module);
        assertEquals(0, layer.getChildCount());
    }
}
