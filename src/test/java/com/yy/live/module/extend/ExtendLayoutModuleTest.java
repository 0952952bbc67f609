/*
 * ExtendLayoutModule adds one view to layer 0, and after room.idle() its visibility follows
 * ExtendLayoutCore.setExtendLayoutVisible. Once the module is unloaded, further toggles leave the
 * view as it was.
 */
package com.yy.live.module.extend;

import android.view.View;
import android.view.ViewGroup;

import com.duowan.mobile.entlive.HostActivities;
import com.garvato.core.CoreManager;
import com.yy.live.module.ModuleRoom;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The extend layout that the module puts into layer 0 follows the toggle service until the room goes. */
@RunWith(RobolectricTestRunner.class)
public class ExtendLayoutModuleTest {

    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    @Test
    public void extendLayoutFollowsToggleUntilRoomGoes() {
        ModuleRoom room = new ModuleRoom();
        ExtendLayoutModule module = room.load(new ExtendLayoutModule());
        ViewGroup layer = room.context.getContainer(0);
        assertEquals(1, layer.getChildCount());
        // The module's only child; the same reference is checked after every toggle.
        View extend = layer.getChildAt(0);

        CoreManager.getCore(ExtendLayoutCore.class).setExtendLayoutVisible(false);
        // The visibility change is applied only when the room's queued work runs.
        room.idle();
        assertEquals(View.GONE, extend.getVisibility());
        CoreManager.getCore(ExtendLayoutCore.class).setExtendLayoutVisible(true);
        room.idle();
        assertEquals(View.VISIBLE, extend.getVisibility());

        // After unloading, hiding is requested again, yet the view must stay VISIBLE because the
        // module no longer follows the toggle.
        room.unload(module);
        CoreManager.getCore(ExtendLayoutCore.class).setExtendLayoutVisible(false);
        room.idle();
        assertEquals(View.VISIBLE, extend.getVisibility());
    }
}
