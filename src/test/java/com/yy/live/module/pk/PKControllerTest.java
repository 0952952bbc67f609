package com.yy.live.module.pk;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.RelativeLayout;

import com.duowan.mobile.entlive.events.PkSendGiftEvent;
import com.duowan.mobile.entlive.events.PkStartEvent;
import com.yy.android.small.Small;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The classic PK: a PK start hands the PK view to the PK plug-in, a crown-gift event shows the gift popup. */
@RunWith(RobolectricTestRunner.class)
public class PKControllerTest {

    @Test
    public void startsPkViewAndOffersCrownGift() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);
        PKController controller = new PKController(3);
        controller.attach(activity);
        controller.create(null, container);

        int before = Small.getUnhandledActions().size();
        EventCenter.getDefault().post(new PkStartEvent());
        List<Intent> actions = Small.getUnhandledActions();
        assertEquals(before + 1, actions.size());
        Intent start = actions.get(actions.size() - 1);
        assertEquals("PK_VIEW_LIVE", start.getAction());
        assertEquals(3, start.getBundleExtra("VIEW_LIFE_FUNCTION_PARAMS").getInt("PK_LIVE_TYPE"));

        EventCenter.getDefault().post(new PkSendGiftEvent(12, 66));
        shadowOf(getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("pk_send_gift_pop"));
        controller.destroy();
    }
}
