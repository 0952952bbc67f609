/*
 * Loads PKModule into a ModuleRoom and checks its side effects. Loading adds one view to container
 * layer 1 and leaves the PK core's landscape flag false, though it was set true beforehand.
 * Unloading the module empties that layer again. The core is fetched from CoreManager and cast to
 * PkCoreImpl so that the flag can be set and read.
 */
package com.yy.live.module.pk;

import com.duowan.mobile.entlive.HostActivities;
import com.garvato.core.CoreManager;
import com.yy.live.module.ModuleRoom;
import com.yy.mobile.liveapi.pk.IPkCore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The PK module puts the PK view into layer 1, tells the PK core the orientation, and leaves with the room. */
@RunWith(RobolectricTestRunner.class)
public class PKModuleTest {

    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    @Test
    public void showsPkViewInLayerOneAndRemovesItWithTheRoom() {
        ModuleRoom room = new ModuleRoom();
        PkCoreImpl pkCore = (PkCoreImpl) CoreManager.getCore(IPkCore.class);
        // The flag is set true first, so the false read after loading shows that loading the
        // module changed it.
        pkCore.setLandscape(true);

        PKModule module = room.load(new PKModule());
        assertFalse(pkCore.isLandscape());
        assertEquals(1, room.context.getContainer(1).getChildCount());

        room.unload(module);
        assertEquals(0, room.context.getContainer(1).getChildCount());
    }
}
