/*
 * Checks two presenters of the channel container template on a bare FragmentActivity. One is made
 * by the config that ComponentRegistry returns for TestParamKind; the other is
 * ChannelExitPresenter. Both are created from a PresenterParent that root wraps around an
 * anonymous AbstractComponentContainer attached to the activity. The first test follows Small's
 * undelivered actions and the PluginExitEvent stream on PluginBus through onCreate, onBackPressed
 * and onDestroy. The second shows a child presenter that consumes back, holding off the channel
 * exit until the child is destroyed. closeAll after each test keeps opened activities out of the
 * next test.
 */
package com.yy.mobile.ui.basicchanneltemplate.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.duowan.mobile.basemedia.watchlive.template.AbstractComponentContainer;
import com.duowan.mobile.basemedia.watchlive.template.ChannelBaseParam;
import com.duowan.mobile.basemedia.watchlive.template.ComponentPresenter;
import com.duowan.mobile.basemedia.watchlive.template.PresenterParent;
import com.duowan.mobile.basemedia.watchlive.template.container.config.TestParamKind;
import com.duowan.mobile.basemedia.watchlive.template.generate.TrunkContainerConfig;
import com.duowan.mobile.entlive.ComponentRegistry;
import com.duowan.mobile.entlive.HostActivities;
import com.duowan.mobile.entlive.events.PluginExitEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.ChannelCoreStandIn;
import com.garvato.core.channel.ChannelInfo;
import com.yy.android.small.Small;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.ui.basicchanneltemplate.container.config.ChannelContainerConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Back handling of the channel containers: Meipai start/stop and plug-in exit, channel exit. */
@RunWith(RobolectricTestRunner.class)
public class BackHandlingPresentersTest {

    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    /**
     * Attaches a fresh container, built with "entertainment", to the activity. The returned
     * PresenterParent lambda always hands back that same container.
     */
    private static PresenterParent<AbstractComponentContainer<?, ?>> root(FragmentActivity activity) {
        AbstractComponentContainer<ChannelBaseParam, Object> container =
                new AbstractComponentContainer<ChannelBaseParam, Object>("entertainment") { };
        container.attach(null, activity);
        return () -> container;
    }

    /**
     * Asserts the exact number of actions Small could not deliver, so a missing action and an
     * extra one both fail, then returns the newest. With before = 3, the call after onCreate
     * expects 4 entries and reads the one at index 3.
     */
    private static String lastAction(int expectedCount) {
        List<Intent> sent = Small.getUnhandledActions();
        assertEquals(expectedCount, sent.size());
        return sent.get(sent.size() - 1).getAction();
    }

    @Test
    public void channelConfigPresenterRunsMeipaiAndPostsExitOnBack() throws Exception {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        // Small's list is global and may already hold actions from earlier tests, so only the
        // growth past this count is checked.
        int before = Small.getUnhandledActions().size(); // the Meipai plug-in is not loaded here
        List<PluginExitEvent> exits = new ArrayList<>();
        // Subscribes before the presenter exists so the exit posted on back press is caught. The
        // finally block disposes the subscription even when an assertion fails.
        Disposable sub = PluginBus.INSTANCE.get().register(PluginExitEvent.class, false, true).subscribe(exits::add);
        try {
            FragmentActivity activity = HostActivities.open(FragmentActivity.class);
            Class<?> configClass = new ComponentRegistry().getConfig(TestParamKind.class);
            // The config class is only known at run time, so it is built reflectively through its
            // TrunkContainerConfig constructor with an empty Bundle.
            ChannelContainerConfig config = (ChannelContainerConfig) configClass
                    .getConstructor(TrunkContainerConfig.class).newInstance(new TrunkContainerConfig(new Bundle()));
            ComponentPresenter<AbstractComponentContainer<?, ?>> presenter = config.getPresenterFactory().create(root(activity));

            presenter.onCreate(null);
            assertEquals("START_ACTION_MEIPAI_MAIN", lastAction(before + 1));
            // true means the presenter consumed the back press. The exit event reaches the
            // subscriber only after the main looper is idled.
            assertTrue(presenter.onBackPressed());
            shadowOf(getMainLooper()).idle();
            assertEquals(1, exits.size());
            assertTrue(exits.get(0).fromBackPress);
            presenter.onDestroy();
            // before + 2 means onDestroy added exactly one more action after the start action.
            assertEquals("START_ACTION_MEIPAI_DESTROY", lastAction(before + 2));
        } finally {
            sub.dispose();
        }
    }

    @Test
    public void channelExitLeavesTheChannelUnlessAChildTakesTheBackPress() {
        // Joins channel 10 so the exit presenter has a channel to leave.
        ChannelCoreStandIn channel = (ChannelCoreStandIn) CoreManager.getChannelCore();
        ChannelInfo info = new ChannelInfo();
        info.topSid = 10;
        channel.setJoined(info);
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        ComponentPresenter<AbstractComponentContainer<?, ?>> exit = ChannelExitPresenter.FACTORY.create(root(activity));
        // The child is created with exit as its parent, and its onBackPressed always consumes.
        ComponentPresenter<AbstractComponentContainer<?, ?>> child = new ComponentPresenter<AbstractComponentContainer<?, ?>>(exit) {
            @Override
            public boolean onBackPressed() {
                return true;
            }
        };

        // The child takes this first press, so exit returns true while the channel is kept and the
        // activity stays open.
        assertTrue(exit.onBackPressed());
        assertTrue(channel.isInChannel());
        assertFalse(activity.isFinishing());

        // Once the child is destroyed, the next press reaches exit's own handling, which leaves
        // the channel and finishes the activity.
        child.onDestroy();
        assertTrue(exit.onBackPressed());
        assertFalse(channel.isInChannel());
        assertTrue(activity.isFinishing());
    }
}
