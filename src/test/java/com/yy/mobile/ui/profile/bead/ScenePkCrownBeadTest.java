package com.yy.mobile.ui.profile.bead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.duowan.mobile.entlive.events.PkLoserGiftInfoNotifyEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.ChannelCoreStandIn;
import com.garvato.core.channel.ChannelInfo;
import com.yy.mobile.EventCenter;
import com.yy.mobile.liveapi.necklace.BeadsConfig;
import com.yy.mobile.liveapi.necklace.BeadsManager;
import com.yy.mobile.liveapi.necklace.Necklace;
import com.yy.mobile.liveapi.pk.PkLoserGiftInfo;
import com.yy.mobile.liveapi.pk.PkSceneGiftCore;
import com.yy.mobile.liveapi.pk.PkSceneGiftCoreStandIn;
import com.yy.mobile.liveapi.pk.PkSceneGiftInfo;
import com.yy.mobile.liveapi.plugins.IPluginRenderApi;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.gift.core.GiftCoreService;
import com.yy.mobile.ui.gift.guid.CircleProgressView;
import com.yy.mobile.ui.profile.ui.ActivityProvider;
import com.yy.mobile.ylink.bridge.CoreApiManager;

import com.yy.live.module.pk.PkCoreImpl;
import com.yy.mobile.liveapi.pk.IPkCore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** F3: the PK crown (ShenYou) bead of the necklace shows the loser side's gift progress. */
@RunWith(RobolectricTestRunner.class)
public class ScenePkCrownBeadTest {

    @Test
    public void loserGiftInfoOfThisChannelShowsCrownBeadWithProgress() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChannelInfo channel = new ChannelInfo();
        channel.topSid = 11;
        channel.subSid = 12;
        ((ChannelCoreStandIn) CoreManager.getChannelCore()).setJoined(channel);
        ((PkSceneGiftCoreStandIn) CoreManager.getCore(PkSceneGiftCore.class)).setSceneGiftInfo(new PkSceneGiftInfo(20, 0));
        CoreManager.getCore(GiftCoreService.class).setGiftIconShowing(true);
        ((PkCoreImpl) CoreManager.getCore(IPkCore.class)).setInPk(false);
        CoreManager.getCore(GiftCoreService.class).setGiftComponentVisible(false);
        CoreApiManager.getInstance().registerApi(IPluginRenderApi.class, new IPluginRenderApi() {
            @Override
            public State getState(String pluginId) {
                return State.SELF_PLAYING_STATE;
            }
        });
        Necklace necklace = new Necklace(new LinearLayout(activity), activity.getLifecycle());
        BeadsManager slot = necklace.addBead(new ShenYouBead.ShenYouBeadFactory(new ActivityProvider() {
            @Override public FragmentActivity getActivity() { return activity; }
            @Override public boolean isAlive() { return true; }
            @Override public int getContainerId() { return android.R.id.content; }
            @Override public void showToast(String text) { }
        }), new BeadsConfig(null, null));
        View bead = slot.getBead().iconView();
        assertFalse(slot.isVisible());

        PkLoserGiftInfo other = loss(99, 3, 7);
        EventCenter.getDefault().post(new PkLoserGiftInfoNotifyEvent(other));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("another channel's info is ignored", slot.isVisible());

        EventCenter.getDefault().post(new PkLoserGiftInfoNotifyEvent(loss(11, 3, 7)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(slot.isVisible());
        assertEquals(View.VISIBLE, bead.getVisibility());
        assertEquals(300 / 7, ((CircleProgressView) bead.findViewById(R.id.cpv_circle_progress)).getProgress());
        necklace.destroy();
    }

    private static PkLoserGiftInfo loss(long topSid, int current, int target) {
        PkLoserGiftInfo info = new PkLoserGiftInfo();
        info.topSid = topSid;
        info.subSid = 12;
        info.currentNum = current;
        info.targetNum = target;
        info.hitCount = 1;
        return info;
    }
}
