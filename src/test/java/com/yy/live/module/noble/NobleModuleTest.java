/*
 * Drives NobleModule in a ModuleRoom through three notices. A NobleEnterBroadcastEvent on
 * PluginBus must put a shown text with the noble's name in container 0, and unloading the module
 * must take it away. A NobleUpGradeEvent on EventCenter must add the fragment tagged
 * NobleUpdatePopupComponent.TAG. A NobleRebateEvent must open a dialog whose go_get_rebate button
 * navigates through the registered NavigationUtilApi.
 */
package com.yy.live.module.noble;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.mobile.entlive.HostActivities;
import com.duowan.mobile.entlive.events.NobleEnterBroadcastEvent;
import com.garvato.core.mobilelive.WebUrlConstants;
import com.garvato.core.noble.event.NobleRebateEvent;
import com.garvato.core.noble.event.NobleUpGradeEvent;
import com.yy.live.module.ModuleRoom;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The noble module shows a noble's entrance and offers a noble step-up, and goes with the
 * room; a rebate notice offers the host's rebate page.
 */
@RunWith(RobolectricTestRunner.class)
public class NobleModuleTest {

    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    @Test
    public void nobleEntranceIsShownUntilTheRoomGoes() {
        ModuleRoom room = new ModuleRoom();
        // Container 0 is fetched before the module loads; the entrance is expected somewhere under
        // it.
        ViewGroup layer = room.context.getContainer(0);
        NobleModule module = room.load(new NobleModule());

        // Uid 7, nick "amy", 2 and an empty extra map; the test only looks for the nick as shown
        // text.
        PluginBus.INSTANCE.get().post(new NobleEnterBroadcastEvent(7L, "amy", 2, new HashMap<String, String>()));
        room.idle();
        assertTrue(shows(layer, "amy"));

        room.unload(module);
        // The same search after unloading must fail, so the unload has to remove or hide the
        // entrance.
        assertFalse(shows(layer, "amy"));
    }

    @Test
    public void stepUpNoticeOpensTheUpdatePopup() {
        ModuleRoom room = new ModuleRoom();
        NobleModule module = room.load(new NobleModule());

        EventCenter.getDefault().post(new NobleUpGradeEvent(2, 3, 1, 2));
        room.idle();
        assertNotNull(room.activity.getSupportFragmentManager().findFragmentByTag(NobleUpdatePopupComponent.TAG));
        room.unload(module);
    }

    @Test
    public void rebateNoticeOpensTheRebatePage() {
        ModuleRoom room = new ModuleRoom();
        // Registered before the module loads and unregistered at the end; its
        // toJSSupportedWebViewCalls records each call's arguments.
        NavigationUtilApi navigation = new NavigationUtilApi() { }; // the host's
        CoreApiManager.getInstance().registerApi(NavigationUtilApi.class, navigation);
        NobleModule module = room.load(new NobleModule());

        EventCenter.getDefault().post(new NobleRebateEvent());
        room.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.go_get_rebate).performClick();
        // The second argument of the first recorded call must be NOBLE_REBATE_URL with the query
        // isWithdraw=1 appended.
        assertEquals(WebUrlConstants.NOBLE_REBATE_URL + "?isWithdraw=1", navigation.toJSSupportedWebViewCalls.get(0)[1]);
        room.unload(module);
        CoreApiManager.getInstance().registerApi(NavigationUtilApi.class, null);
    }

    /**
     * A depth-first search that returns true when any TextView with exactly this text is shown; a
     * matching view that is hidden yields false for that branch, and the search goes on with its
     * siblings.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            // isShown also requires every ancestor to be visible and attached, so hiding the
            // container counts as not shown.
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
