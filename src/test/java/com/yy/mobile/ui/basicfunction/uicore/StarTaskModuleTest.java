package com.yy.mobile.ui.basicfunction.uicore;

import com.garvato.core.CoreManager;
import com.yy.live.module.ModuleRoom;
import com.yy.live.module.startask.StarTaskModule;
import com.yy.mobile.ui.basicfunction.BasicFunctionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Star task: the module puts the week-task entry into the room's function panel and takes it out with the room. */
@RunWith(RobolectricTestRunner.class)
public class StarTaskModuleTest {

    @Test
    public void weekTaskEntryComesAndGoesWithTheRoom() {
        ModuleRoom room = new ModuleRoom();
        IBasicFunctionCoreImpl functions = (IBasicFunctionCoreImpl) CoreManager.getCore(IBasicFunctionCore.class);
        StarTaskModule module = room.load(new StarTaskModule());
        assertTrue(hasEntry(functions, "week_task_entry"));

        room.unload(module);
        assertFalse(hasEntry(functions, "week_task_entry"));
    }

    private static boolean hasEntry(IBasicFunctionCoreImpl functions, String id) {
        for (BasicFunctionInfo info : functions.getFunctionList()) {
            if (id.equals(info.id)) {
                return true;
            }
        }
        return false;
    }
}
