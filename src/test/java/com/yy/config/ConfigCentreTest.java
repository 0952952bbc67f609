/*
 * Feeds JSON configs into the config centre through Publess.deliver and checks that each reaches
 * the side the plug-in reads: the parsed data class, AppConfig plus an event, or a saved
 * preference. Each test relies on the plug-in start in @Before having registered the config keys
 * first.
 */
package com.yy.config;

import com.example.configcenter.Publess;
import com.yy.mobile.EventCenter;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.plugin.main.events.LivePhoneTypeChangedEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.util.pref.PrefsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Configs the host's config centre delivers reach the data the plug-in reads, once the start registered them. */
@RunWith(RobolectricTestRunner.class)
public class ConfigCentreTest {

    /**
     * Runs before every test, so each delivery below finds its key registered by the start.
     */
    @Before
    public void start() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
    }

    @Test
    public void closedLoopSwitchReachesGiftPanelData() {
        // The first delivery's return value must be 1; later deliveries don't check it. A
        // sendGiftClosedLoop of 1 reads back as a true close-loop state.
        assertEquals(1, Publess.deliver("web_send_gift", "{\"sendGiftClosedLoop\":1}"));
        assertTrue(Publess.of(CloseLoopTypeData.class).getData().getCloseLoopState());
        // Delivering 0 to the same key replaces the earlier value, so the state turns false.
        Publess.deliver("web_send_gift", "{\"sendGiftClosedLoop\":0}");
        assertFalse(Publess.of(CloseLoopTypeData.class).getData().getCloseLoopState());
    }

    @Test
    public void livePhoneTypeIsAppliedAndAnnounced() throws Exception {
        // Counts down once, on the first LivePhoneTypeChangedEvent.
        CountDownLatch announced = new CountDownLatch(1);
        // The listener is registered before the delivery so that an event posted at once isn't
        // missed.
        Disposable d = EventCenter.getDefault().register(LivePhoneTypeChangedEvent.class, false, true)
                .subscribe(e -> announced.countDown());
        Publess.deliver("LivePhoneTypeConfig", "{\"phoneType\":2}");
        // Waits up to five seconds, since the event may come on another thread; the test fails if
        // it never comes.
        assertTrue(announced.await(5, TimeUnit.SECONDS));
        d.dispose();
        assertEquals(2, AppConfig.getInstance().getPhoneType());
        assertEquals(2, Publess.of(LivePhoneTypeData.class).getData().phoneType);
    }

    @Test
    public void showDiamondFlagStoresTheDeliveredValue() {
        Publess.deliver("isShowDiamond", "{\"isOpen\":0}");
        // The -1 default makes a missing key fail apart from a stored 0.
        assertEquals(0, PrefsManager.instance().getInt("isShowDiamondAndroid", -1));
        Publess.deliver("isShowDiamond", "{\"isOpen\":1}");
        assertEquals(1, PrefsManager.instance().getInt("isShowDiamondAndroid", -1));
    }
}
