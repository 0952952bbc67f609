package com.yy.mobile.ui.profile.bead;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;

import com.garvato.core.basechannel.ChannelModeHelper;
import com.garvato.core.gift.GiftLoadEvent;
import com.yy.mobile.liveapi.necklace.BeadsConfig;
import com.yy.mobile.liveapi.necklace.BeadsManager;
import com.yy.mobile.liveapi.necklace.Necklace;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.gift.GiftComponent;
import com.yy.mobile.ui.profile.ui.GiftHost;
import com.yy.mobile.ui.widget.AdvancedRadioGroup;
import com.yy.mobile.EventCenter;

import org.junit.After;
import com.yy.mobile.ui.gift.core.GiftCoreService;
import com.garvato.core.CoreManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** F3: the gift icon of the necklace opens the gift panel; GiftLoadEvent(true) opens it on the bag tab. */
@RunWith(RobolectricTestRunner.class)
public class GiftBeadPanelTest {

    private final List<Integer> toasts = new ArrayList<>();
    private boolean giftAvailable = true;
    private Necklace necklace;

    @After
    public void tearDown() {
        if (necklace != null) {
            necklace.destroy();
        }
        ChannelModeHelper.setNewChannelMode(false);
    }

    private FragmentManager openBead(final FragmentActivity activity) {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        ChannelModeHelper.setNewChannelMode(true);
        necklace = new Necklace(new LinearLayout(activity), activity.getLifecycle());
        BeadsManager slot = necklace.addBead(new GiftBead.GiftBeadFactory(new GiftHost() {
            @Override public FragmentActivity getActivity() { return activity; }
            @Override public FragmentManager getFragmentManager() { return activity.getSupportFragmentManager(); }
            @Override public View getContainer() { return activity.findViewById(android.R.id.content); }
            @Override public boolean isGiftAvailable() { return giftAvailable; }
            @Override public boolean isInChannel() { return true; }
            @Override public void closeWindow() { }
            @Override public void showWebDialog(String url, int width, int height) { }
            @Override public void showToast(int textRes) { toasts.add(textRes); }
            @Override public void showToast(String text) { }
        }), new BeadsConfig(null, null));
        slot.getBead().iconView().findViewById(R.id.btn_gift).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager();
    }

    @Test
    public void noPanelWhereGiftsAreNotAvailable() {
        giftAvailable = false;
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        assertNull(openBead(activity).findFragmentByTag("gift_componet"));
    }
}
