/*
 * Robolectric tests of the turntable entry, each starting from a logged-in viewer with a
 * registered LoginApi and a cleared winner file. The first two tests open a host activity and
 * attach a TurnTableAccess to it. They then post a QueryTurnTableEntryEvent and check whether an
 * entry view appears, which popup a click opens, and what TurnTableLoader answers. The last test
 * feeds the entry straight into TurntableCore and watches TurnTableAttachedActivity react. Static
 * state is shared across tests: TurnTableConfig, TurnTableState.activityAlive and the
 * AbstractBaseCore request log.
 */
package com.yy.mobile.ui.turntable;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.duowan.mobile.entlive.HostActivities;
import com.duowan.mobile.entlive.events.QueryTurnTableEntryEvent;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreManager;
import com.yy.mobile.EventCenter;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.ui.turntable.core.TurnTableConfig;
import com.yy.mobile.ui.turntable.core.TurntableCore;
import com.yy.mobile.ui.turntable.info.TurnTableEntryInfo;
import com.yy.mobile.ui.turntable.v2.TurnTableComponentV2;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.LoginApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The server's turntable entry puts the entry into the slide menu; a click opens the
 * turntable popup with the entry's resources; the standalone activity opens or closes by it.
 */
@RunWith(RobolectricTestRunner.class)
public class TurnTableEntryTest {

    /**
     * Fetched from CoreManager in setUp; the standalone-activity test drives it directly instead
     * of going through the event bus.
     */
    private TurntableCore core;

    @Before
    public void setUp() {
        // Started before the core is fetched, so every test works against a started plugin.
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        // A static field that the spin test fills from a lottery result; clearing it keeps that
        // value from reaching these tests.
        TurnTableConfig.winnerSvgaFile = null;
        // An empty anonymous instance, registered only so that lookups of LoginApi through
        // CoreApiManager find something.
        LoginApi login = new LoginApi() {
        };
        // Logs in uid 7 as "viewer" before each test; logout() undoes this after the test.
        LoginUtil.login(7L, "viewer", null);
        CoreApiManager.getInstance().registerApi(LoginApi.class, login);
        core = CoreManager.getCore(TurntableCore.class);
    }

    @After
    public void logout() {
        // Closes every activity that HostActivities.open created, before logging out.
        HostActivities.closeAll();
        LoginUtil.logout();
    }

    /**
     * Builds entry info for the tests: status 1 stands for an open turntable and 0 for a closed
     * one. filePath is the value the popup is later expected to carry.
     */
    private static TurnTableEntryInfo entry(int status) {
        TurnTableEntryInfo info = new TurnTableEntryInfo();
        info.status = status;
        info.first_lottery = 1;
        info.filePath = "/data/turntable/";
        return info;
    }

    @Test
    public void entryClickOpensTurntablePopup() {
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        TurnTableAccess access = new TurnTableAccess();
        access.attach(activity);
        List<Object> sent = AbstractBaseCore.getSentRequests();
        // Attaching must ask the server for the turntable state. A request's toString is its name
        // followed by its bracketed arguments, so an empty list shows as "[]".
        assertEquals("requestTurnTableState[]", sent.get(sent.size() - 1).toString());

        // An open entry (status 1) is expected to create the entry view and make the discovery
        // icon visible.
        EventCenter.getDefault().post(new QueryTurnTableEntryEvent(0, entry(1)));
        assertNotNull(access.entryView);
        assertEquals(View.VISIBLE, access.discoveryIcon.getVisibility());

        access.entryView.performClick();
        // Runs the fragment transaction posted by the click, so the popup can be found by its tag.
        shadowOf(getMainLooper()).idle();
        Fragment popup = activity.getSupportFragmentManager().findFragmentByTag("turntablecomponentV2");
        assertTrue(popup instanceof TurnTableComponentV2);
        // The entry's filePath is expected to reach the popup unchanged.
        assertEquals("/data/turntable/", ((TurnTableComponentV2) popup).filePath);
        // Detaches so the access object stops receiving events after the test.
        access.detach();
    }

    @Test
    public void closedTurntableAddsNoEntry() {
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        TurnTableAccess access = new TurnTableAccess();
        access.attach(activity);
        // With a closed entry (status 0), no entry view is made and the loader reports that there
        // is nothing to load.
        EventCenter.getDefault().post(new QueryTurnTableEntryEvent(0, entry(0)));
        assertNull(access.entryView);
        assertFalse(new TurnTableLoader().loadTurnTable());
        access.detach();
    }

    @Test
    public void standaloneActivityFinishesWhenTurntableIsClosed() {
        // setup() carries the activity through create, start and resume;
        // TurnTableState.activityAlive is expected to be true while it lives.
        ActivityController<TurnTableAttachedActivity> controller =
                Robolectric.buildActivity(TurnTableAttachedActivity.class).setup();
        assertTrue(TurnTableState.activityAlive);
        // A closed entry arriving at the core must finish the standalone activity.
        core.onTurnTableEntry(0, entry(0));
        assertTrue(controller.get().isFinishing());
        // Destroying the activity is expected to clear activityAlive again.
        controller.destroy();
        assertFalse(TurnTableState.activityAlive);
    }
}
