/*
 * Loads StarTaskModule into a ModuleRoom and looks for the "week_task_entry" entry in the function
 * list of the IBasicFunctionCoreImpl that CoreManager returns. The first test checks that load
 * adds the entry and unload removes it. The second logs in, joins a channel, sets the task page
 * base address and a date string, and registers bridge APIs. It then clicks the entry's created
 * view and reads the address recorded by the navigation API. @After closes host activities so each
 * test starts without leftover windows.
 */
package com.yy.mobile.ui.basicfunction.uicore;

import com.duowan.mobile.entlive.HostActivities;
import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.ChannelCoreStandIn;
import com.garvato.core.cavalier.CavalierCore;
import com.garvato.core.cavalier.CavalierCoreStandIn;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.noble.EntIdentity;
import com.yy.live.module.ModuleRoom;
import com.yy.live.module.startask.StarTaskModule;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.ui.basicfunction.BasicFunctionInfo;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.LoginApi;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Star task: the module puts the week-task entry into the room's function panel and takes it out
 * with the room; for a logged-in viewer the entry opens the week's task list.
 */
@RunWith(RobolectricTestRunner.class)
public class StarTaskModuleTest {

    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    @Test
    public void weekTaskEntryComesAndGoesWithTheRoom() {
        ModuleRoom room = new ModuleRoom();
        // The core is fetched before the module loads, and the same instance is then expected to
        // hold the entry that load adds.
        IBasicFunctionCoreImpl functions = (IBasicFunctionCoreImpl) CoreManager.getCore(IBasicFunctionCore.class);
        StarTaskModule module = room.load(new StarTaskModule());
        assertTrue(hasEntry(functions, "week_task_entry"));

        // Without unload the entry would stay in the core that CoreManager hands out.
        room.unload(module);
        assertFalse(hasEntry(functions, "week_task_entry"));
    }

    @Test
    public void weekTaskEntryOpensTheTaskListOfTheLoggedInViewer() {
        ModuleRoom room = new ModuleRoom();
        // the host: logs in, joins, holds the task page's address and the server's task date
        LoginUtil.login(8L, "viewer", null);
        ChannelInfo channel = new ChannelInfo();
        channel.topSid = 71;
        channel.subSid = 72;
        ((ChannelCoreStandIn) CoreManager.getChannelCore()).setJoined(channel);
        // The expected address is this base plus uid, topSid, subSid and dateStr. The values set
        // around here (uid 8, sids 71 and 72, the date string) must match the assertion text
        // exactly.
        EntIdentity.setWebEntryBase(EntIdentity.WebEntry.task_list_web, "https://task.example/list");
        ((CavalierCoreStandIn) CoreManager.getCore(CavalierCore.class)).setDateStrValue("20240301");
        // The anonymous LoginApi and NavigationUtilApi override nothing. The navigation instance
        // is kept in a local so its recorded calls can be read after the click.
        CoreApiManager.getInstance().registerApi(LoginApi.class, new LoginApi() { });
        NavigationUtilApi navigation = new NavigationUtilApi() { };
        CoreApiManager.getInstance().registerApi(NavigationUtilApi.class, navigation);
        IBasicFunctionCoreImpl functions = (IBasicFunctionCoreImpl) CoreManager.getCore(IBasicFunctionCore.class);
        StarTaskModule module = room.load(new StarTaskModule());

        // Each matching entry gets a new view from its viewProvider, and that view is clicked at
        // once. No looper is idled, so the navigation call is expected before the loop ends.
        for (BasicFunctionInfo info : functions.getFunctionList()) {
            if ("week_task_entry".equals(info.id)) {
                info.viewProvider.createView().performClick();
            }
        }
        // Each recorded call is an array; element 1 of the first call holds the address.
        assertEquals("https://task.example/list?uid=8&topSid=71&subSid=72&dateStr=20240301",
                navigation.toJSSupportedWebViewCalls.get(0)[1]);
        // The module, navigation API, channel and login are all process-wide, so each is undone
        // here: registering null removes the navigation API.
        room.unload(module);
        CoreApiManager.getInstance().registerApi(NavigationUtilApi.class, null);
        CoreManager.getChannelCore().leaveChannel();
        LoginUtil.logout();
    }

    /**
     * Linear scan of the function list by id. It returns false for an empty list.
     */
    private static boolean hasEntry(IBasicFunctionCoreImpl functions, String id) {
        for (BasicFunctionInfo info : functions.getFunctionList()) {
            if (id.equals(info.id)) {
                return true;
            }
        }
        return false;
    }
}
