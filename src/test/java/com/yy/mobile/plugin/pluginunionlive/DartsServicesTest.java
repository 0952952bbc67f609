package com.yy.mobile.plugin.pluginunionlive;

import com.garvato.core.CoreManager;
import com.garvato.core.mobilelive.MobileLiveNobleCore;
import com.garvato.core.mobilelive.MobileLiveReplayDanmuCore;
import com.garvato.core.rn.RnFragmentCore;
import com.garvato.core.role.RoleChangeCallback;
import com.garvato.core.role.RoleModuleCore;
import com.yy.android.sniper.api.darts.DartsApi;
import com.yy.live.core.LivePluginCoreImpl;
import com.yy.live.module.pk.PkCoreImpl;
import com.yy.live.module.reactnativeAction.RnFragmentCoreImpl;
import com.yy.mobile.liveapi.pk.IPkCore;
import com.yy.mobile.role.RoleModuleCoreImpl;
import com.yy.mobile.ui.mobilelive.danmumvp.MobileLiveReplayDanmuCoreImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The Darts services the start registers, as the host's core look-up finds them. */
@RunWith(RobolectricTestRunner.class)
public class DartsServicesTest {

    @Test
    public void dartsServicesResolveThroughCoreManager() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());

        assertTrue(CoreManager.getCore(RoleModuleCore.class) instanceof RoleModuleCoreImpl);
        assertSame(CoreManager.getCore(RoleModuleCore.class), CoreManager.getCore(RoleChangeCallback.class));
        assertTrue(CoreManager.getCore(RnFragmentCore.class) instanceof RnFragmentCoreImpl);
        assertTrue(CoreManager.getCore(MobileLiveReplayDanmuCore.class) instanceof MobileLiveReplayDanmuCoreImpl);
        assertTrue(CoreManager.getCore(MobileLiveNobleCore.class) instanceof LivePluginCoreImpl);
        assertTrue(DartsApi.getDarts(IPkCore.class).get() instanceof PkCoreImpl);
    }
}
