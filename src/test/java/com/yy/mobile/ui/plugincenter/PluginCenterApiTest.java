/*
 * Checks loading a plug-in through the plug-in-centre API that the plug-in entry point registers
 * with CoreApiManager. Before each test the channel core is set to a joined channel and the
 * plug-in centre controller is initialised on a host activity. The plug-in core then answers with
 * one plug-in, id 77, whose start action is GAME_START. Whether the plug-in framework lets that id
 * run decides the result. If it may run, the load waits for set-up and then sends the start
 * Intent. If refused, the listener gets NOT_IN_CONFIG, and a requested loading indicator closes
 * after one second on the computation scheduler.
 */
package com.yy.mobile.ui.plugincenter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.duowan.mobile.entlive.HostActivities;
import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.ChannelCoreStandIn;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.plugincenter.PluginCenterCore;
import com.garvato.core.plugincenter.PluginCenterCoreStandIn;
import com.garvato.core.plugincenter.PluginInfo;
import com.garvato.liveapi.plugincenter.PluginCenterApi;
import com.garvato.liveapi.plugincenter.PluginLoader;
import com.garvato.liveapi.plugincenter.event.LoadPluginListener;
import com.yy.android.small.Small;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.ylink.bridge.CoreApiManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A play plug-in loads another plug-in through the plug-in-centre API the start registers. */
@RunWith(RobolectricTestRunner.class)
public class PluginCenterApiTest {

    /**
     * The plug-in core as the tests see it, answering plug-in lists on demand.
     */
    private PluginCenterCoreStandIn core;
    /**
     * The single plug-in offered in the channel; both its ids are 77, which is also the string key
     * given to the plug-in framework.
     */
    private PluginLoader game;

    @Before
    public void joinChannelWithOnePlugin() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        ChannelInfo channel = new ChannelInfo();
        // Channel 1001/1002 is marked as joined before the controller is initialised.
        channel.topSid = 1001;
        channel.subSid = 1002;
        ((ChannelCoreStandIn) CoreManager.getChannelCore()).setJoined(channel);
        core = (PluginCenterCoreStandIn) CoreManager.getCore(PluginCenterCore.class);
        // Cleared so a current plug-in left by another test cannot affect the null check.
        core.setCurrentPlugin(null);
        // Initialised under the key "test", the same key the after-hook passes to unInit.
        PluginCenterController.INSTANCE.init("test", HostActivities.open(FragmentActivity.class));
        game = new PluginLoader();
        game.id = 77;
        game.pluginId = 77;
        game.name = "game";
        // Maps the start key, spelled as the code looks it up, to GAME_START, the action the start
        // Intent is expected to carry.
        game.getActions().put("PLUGINCNETER_PLUGIN_START", "GAME_START");
        PluginInfo info = new PluginInfo();
        info.plugs.add(game);
        core.answerPlugins(info);
        // Idling lets the answered plug-in list reach the controller before a test loads from it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void leave() {
        // Resets RxJava's scheduler hooks, undoing the TestScheduler the last test installs.
        RxJavaPlugins.reset();
        HostActivities.closeAll();
        PluginCenterController.INSTANCE.unInit("test");
    }

    @Test
    public void loadedPluginIsSetUpThenStartedWithItsStartAction() {
        Small.setPluginShouldRun("77", true);
        List<LoadPluginListener.Result> results = new ArrayList<>();
        PluginCenterApi api = CoreApiManager.getInstance().getApi(PluginCenterApi.class);
        // false asks for no loading indicator; the listener keeps each result.
        api.loadPluginWithListener(game, false, (plugin, result) -> results.add(result));

        // The load stops at set-up for "77" until finishSetUp reports success.
        assertTrue(Small.getPendingSetUpRequests().contains("77"));
        Small.finishSetUp("77", Small.SetupResult.PluginSetupSuccess);

        assertEquals(LoadPluginListener.Result.SUCCEED, results.get(0));
        // The start Intent is the newest unhandled action; it carries GAME_START and the plug-in
        // id both as a long taskid and as a string pluginid.
        List<Intent> sent = Small.getUnhandledActions();
        Intent start = sent.get(sent.size() - 1);
        assertEquals("GAME_START", start.getAction());
        assertEquals(77L, start.getLongExtra("taskid", 0));
        assertEquals("77", start.getStringExtra("pluginid"));
    }

    @Test
    public void pluginTheHostConfigDoesNotAllowIsRefused() {
        // The plug-in framework refuses id 77.
        Small.setPluginShouldRun("77", false);
        List<LoadPluginListener.Result> results = new ArrayList<>();
        CoreApiManager.getInstance().getApi(PluginCenterApi.class)
                .loadPluginWithListener(game, false, (plugin, result) -> results.add(result));

        // The refusal is reported without any set-up step, and no plug-in becomes current.
        assertEquals(LoadPluginListener.Result.NOT_IN_CONFIG, results.get(0));
        assertEquals(null, core.getCurrentPlugin());
    }

    @Test
    public void refusedPluginClosesTheLoadingIndicator() {
        // Every use of the computation scheduler goes to this clock, so time moves only when the
        // test advances it.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        Small.setPluginShouldRun("77", false);
        CoreApiManager.getInstance().getApi(PluginCenterApi.class)
                .loadPluginWithListener(game, true, (plugin, result) -> { });
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        // After one second on the test clock and a looper idle, the refusal has closed the dialog.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());
    }
}
