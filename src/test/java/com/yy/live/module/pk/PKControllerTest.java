/*
 * Drives PKController inside a host activity through the events it listens to. A PkStartEvent must
 * add one unhandled Small action for the PK view, carrying the PK type the controller was built
 * with. A PkSendGiftEvent must show the send-gift popup, whose button calls the gift core with
 * that gift's type. The plug-in entry point is started first, and the controller is attached to
 * the activity before create builds its views into the container.
 */
package com.yy.live.module.pk;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.RelativeLayout;

import com.duowan.mobile.entlive.HostActivities;
import com.duowan.mobile.entlive.events.PkSendGiftEvent;
import com.duowan.mobile.entlive.events.PkStartEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.gift.GiftConfigParser;
import com.garvato.core.gift.GiftCore;
import com.garvato.core.gift.GiftCoreStandIn;
import com.yy.android.small.Small;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.plugin.pluginunionlive.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The classic PK: a PK start hands the PK view to the PK plug-in, a crown-gift event shows the
 * gift popup, and its send button sends the crown gift to the anchor.
 */
@RunWith(RobolectricTestRunner.class)
public class PKControllerTest {

    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    @Test
    public void startsPkViewAndOffersCrownGift() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);
        PKController controller = new PKController(3);
        controller.attach(activity);
        controller.create(null, container);

        // Counting before the post keeps the check valid whatever actions earlier tests left in
        // the list.
        int before = Small.getUnhandledActions().size();
        EventCenter.getDefault().post(new PkStartEvent());
        List<Intent> actions = Small.getUnhandledActions();
        assertEquals(before + 1, actions.size());
        Intent start = actions.get(actions.size() - 1);
        assertEquals("PK_VIEW_LIVE", start.getAction());
        // The 3 given to the PKController constructor comes back as PK_LIVE_TYPE in the action's
        // bundle.
        assertEquals(3, start.getBundleExtra("VIEW_LIFE_FUNCTION_PARAMS").getInt("PK_LIVE_TYPE"));

        GiftConfigParser.PaidGiftConfigItem crown = new GiftConfigParser.PaidGiftConfigItem();
        crown.type = 20001;
        crown.price = 990;
        // The gift config item for type 20001 is set before the event is posted, so it is already
        // in place when the event for that type arrives.
        GiftConfigParser.getInstance().setGiftConfigItem(20001, crown); // the host's gift config
        EventCenter.getDefault().post(new PkSendGiftEvent(20001, 66));
        // The popup is a fragment, and idling the main looper runs its pending transaction so
        // findFragmentByTag can find it.
        shadowOf(getMainLooper()).idle();
        PKSendGiftPopupComponent popup = (PKSendGiftPopupComponent) activity.getSupportFragmentManager()
                .findFragmentByTag("pk_send_gift_pop");
        popup.getView().findViewById(R.id.btn_send_pk_gift).performClick();
        // sendGiftCalls holds the arguments of each sendGift call with the gift type first, so the
        // last entry is the one this click made.
        List<Object[]> sent = ((GiftCoreStandIn) CoreManager.getCore(GiftCore.class)).sendGiftCalls;
        assertEquals(20001, sent.get(sent.size() - 1)[0]);
        controller.destroy();
    }
}
