/*
 * Checks what the plug-in start leaves in place for the host. @Before starts the plug-in before
 * each test. The tests then check that the bus is registered under "plugin_pluginunionlive" and
 * that Kinds picks ButtonStyleKind from the stored experiment value. They also check that Small
 * actions create cores or start activities, and that ResourceUtils picks the core initializer by
 * flavour. The core test resets EntLiveCoreManager's private static mInitCore by reflection, so
 * core creation happens inside the test, and counts EntLiveGetCoreEvent posts on EventCenter.
 */
package com.yy.mobile.plugin.pluginunionlive;

import android.content.Intent;

import com.duowan.mobile.main.kinds.Kinds;
import com.garvato.core.CoreManager;
import com.garvato.core.bench.BenchCore;
import com.garvato.core.broadcast.BroadcastCore;
import com.garvato.core.mic.MicCore;
import com.garvato.core.pcu.PcuReportCore;
import com.garvato.core.slipchannel.ISlipChannelCore;
import com.teldafen.mobile.spdt.ResourceUtils;
import com.teldafen.mobile.spdt.annotation.ChatSpdtAnnotation;
import com.teldafen.mobile.spdt.annotation.PrimarySpdtAnnotation;
import com.yy.abtest.ButtonStyleKind;
import com.yy.abtest.DefaultStyleKind;
import com.yy.abtest.TextStyleKind;
import com.yy.android.small.Small;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.mobile.EventCenter;
import com.yy.mobile.baseapi.event.EntLiveGetCoreEvent;
import com.yy.mobile.ui.livetemplateactivity.LiveTemplateApi;
import com.yy.mobile.ui.mobilelive.MobileLiveReplayActivity;
import com.yy.mobile.ui.ylink.LiveTemplateActivity;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.yyapi.SlipChannelCoreImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the host gets when it loads the plug-in. */
@RunWith(RobolectricTestRunner.class)
public class PluginStartTest {

    @Before
    public void start() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
    }

    @Test
    public void registersItsBusAndKinds() {
        // The plug-in's bus is the same object EventApi returns for the plug-in's name.
        assertSame(PluginBus.INSTANCE.get(), EventApi.getPluginBus("plugin_pluginunionlive"));
        // With no stored value the kind resolves to DefaultStyleKind; storing "1" under the
        // experiment key switches it to TextStyleKind.
        assertTrue(Kinds.of(ButtonStyleKind.class) instanceof DefaultStyleKind);
        Kinds.getStorage().putValue("yy_android_truelove_button_experiment", "1");
        assertTrue(Kinds.of(ButtonStyleKind.class) instanceof TextStyleKind);
        // Puts "default" back, so later tests see the default kind again.
        Kinds.getStorage().putValue("yy_android_truelove_button_experiment", "default");
    }

    @Test
    public void getCoreActionCreatesTheCoresOnceAndHandsTheTemplateApiOn() throws Exception {
        // Primary flavour, which the last test shows maps to FullCoreInitializer.
        ResourceUtils.setFlavor(new PrimarySpdtAnnotation());
        // Clears the flag so cores look not yet created, whatever an earlier test left.
        setCoresCreated(false);
        List<Object> told = new ArrayList<>();
        // Every EntLiveGetCoreEvent posted from here on is added to told.
        EventCenter.getDefault().register(EntLiveGetCoreEvent.class, false, true).subscribe(told::add);

        // Two different actions are started, yet told must hold a single event.
        Small.startAction(new Intent("ENT_GET_CORE"), RuntimeEnvironment.getApplication());
        Small.startAction(new Intent("ACTION_LIVE_CORE"), RuntimeEnvironment.getApplication());

        assertEquals(1, told.size());
        assertNotNull(CoreApiManager.getInstance().getApi(LiveTemplateApi.class));
        // The core's simple name is the failure message, naming the missing core.
        for (Class<?> host : new Class<?>[]{MicCore.class, BenchCore.class, PcuReportCore.class, BroadcastCore.class}) {
            assertNotNull(host.getSimpleName(), CoreManager.getCore(host));
        }
        assertTrue(CoreManager.getCore(ISlipChannelCore.class) instanceof SlipChannelCoreImpl);
    }

    @Test
    public void roomActionsOpenTheLiveRoomAndTheReplay() {
        Small.startAction(new Intent("START_ACTION_LIVE_ROOM").putExtra("sid", 8L), RuntimeEnvironment.getApplication());
        // Robolectric's application shadow records started activities; getNextStartedActivity
        // returns the next one not yet read.
        Intent room = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LiveTemplateActivity.class.getName(), room.getComponent().getClassName());
        // The sid arrives as a long 8; a missing extra would give the default 0.
        assertEquals(8L, room.getLongExtra("sid", 0));

        Small.startAction(new Intent("START_ACTION_REPLAY"), RuntimeEnvironment.getApplication());
        assertEquals(MobileLiveReplayActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chatFlavourGetsTheLiteCoreSet() {
        ResourceUtils.setFlavor(new ChatSpdtAnnotation());
        // Chat flavour gives LiteCoreInitializer; the flavour is then set back to Primary, which
        // the core test also uses.
        assertTrue(ResourceUtils.getActual(EntLiveCoreManager.CoreInitialize.class)
                instanceof EntLiveCoreManager.LiteCoreInitializer);
        ResourceUtils.setFlavor(new PrimarySpdtAnnotation());
        assertTrue(ResourceUtils.getActual(EntLiveCoreManager.CoreInitialize.class)
                instanceof EntLiveCoreManager.FullCoreInitializer);
    }

    /**
     * Writes the private static boolean mInitCore; setAccessible lifts the private check and the
     * null target is allowed because the field is static.
     */
    private static void setCoresCreated(boolean created) throws Exception {
        Field field = EntLiveCoreManager.class.getDeclaredField("mInitCore");
        field.setAccessible(true);
        field.setBoolean(null, created);
    }
}
