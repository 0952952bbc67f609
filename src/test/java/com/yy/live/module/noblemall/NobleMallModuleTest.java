/*
 * Loads NobleMall into a module room and follows its root view. It checks that the view sits in
 * container 0 with the portrait params, switches to the landscape params on an orientation change,
 * turns invisible on pause and visible on resume, and is detached and dropped when the room
 * unloads the module.
 */
package com.yy.live.module.noblemall;

import android.view.View;
import android.view.ViewGroup;

import com.duowan.mobile.entlive.HostActivities;
import com.yy.live.module.ModuleRoom;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** A view module (the noble mall) puts its view into the room's first layer, hides on pause and goes with the room. */
@RunWith(RobolectricTestRunner.class)
public class NobleMallModuleTest {

    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    @Test
    public void viewComesUpWithTheModuleAndGoesWithIt() {
        ModuleRoom room = new ModuleRoom();
        NobleMall mall = room.load(new NobleMall());
        ViewGroup layer = room.context.getContainer(0);
        // The view is kept here because getRootView() returns null after unload, while the detach
        // check still needs it.
        View view = mall.getRootView();
        assertSame(layer, view.getParent());
        // assertSame proves the module's own portrait params object is the one applied, not an
        // equal copy.
        assertSame(mall.getPortraitLayoutParams(), view.getLayoutParams());

        // Passing true selects the landscape params.
        mall.onOrientationChanged(true);
        assertSame(mall.getLandscapeLayoutParams(), view.getLayoutParams());
        mall.onPause();
        // Pause uses INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, view.getVisibility());
        mall.onResume();
        assertEquals(View.VISIBLE, view.getVisibility());

        room.unload(mall);
        // A null parent shows the view was taken out of the layer, not only released by the
        // module.
        assertNull(view.getParent());
        assertNull(mall.getRootView());
    }
}
