/*
 * Walks TreasureChestComponent through one chest, with the ProtoRequestClient from CoreManager
 * answering its requests by hand. A query answer with show 1 and two remaining seconds must show a
 * 00:02 timer that hides after the countdown. A click on the chest must open a non-cancelable
 * prize dialog at the h5Url plus type=prize. A roll answer with result 1 must then make that
 * dialog cancelable and open the ticket dialog.
 */
package com.yy.mobile.ui.treasurechest;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.duowan.mobile.entlive.HostActivities;
import com.duowan.mobile.entlive.TreasureChestComponentTemplate;
import com.garvato.core.CoreManager;
import com.garvato.core.ProtoRequestClient;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.bizmodel.login.ThirdType;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.plugin.pluginunionlive.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The treasure chest: the server's state starts a countdown; a ready chest rolls; no ticket offers the ticket page. */
@RunWith(RobolectricTestRunner.class)
public class TreasureChestJobTest {

    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    @Test
    public void countsDownThenRollWithoutTicketOffersTicketDialog() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        // Logs in as uid 5 with no third-party type. The finally block logs out, so later tests
        // start logged out even when an assertion fails.
        LoginUtil.login(5L, "viewer", ThirdType.None);
        try {
            FragmentActivity activity = HostActivities.open(FragmentActivity.class);
            TreasureChestComponent chest = (TreasureChestComponent) new TreasureChestComponentTemplate()
                    .createComponent(new Bundle());
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, chest).commitNow();
            ProtoRequestClient client = CoreManager.getProtoRequestClient();

            DataResultHolder state = new DataResultHolder();
            state.getResultMap().put("show", "1");
            state.getResultMap().put("remainSeconds", "2");
            state.getResultMap().put("h5Url", "https://data.example/chest");
            // Answering the pending query is what starts the countdown, and idling then runs the
            // view update.
            client.respond(pending(client, "query"), state);
            shadowOf(getMainLooper()).idle();
            TextView timer = activity.findViewById(R.id.tv_timer);
            assertEquals("00:02", timer.getText().toString());
            assertEquals(View.VISIBLE, timer.getVisibility());

            // Three seconds covers the two-second countdown with a second to spare. The timer ends
            // INVISIBLE, not GONE.
            shadowOf(getMainLooper()).idleFor(3, TimeUnit.SECONDS);
            assertEquals(View.INVISIBLE, timer.getVisibility());

            activity.findViewById(R.id.iv_treasure_chest).performClick();
            shadowOf(getMainLooper()).idle();
            DialogFragment prize = (DialogFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag("TreasureChestH5Dialog");
            // The prize URL is the query answer's h5Url with "?type=prize" appended.
            assertEquals("https://data.example/chest?type=prize", prize.getArguments().getString("H5_URL"));
            assertFalse(prize.isCancelable());

            DataResultHolder roll = new DataResultHolder();
            roll.getResultMap().put("result", "1");
            // A roll answer with result "1" is the case that must end in ObtainTicketDialog.
            client.respond(pending(client, "roll"), roll);
            shadowOf(getMainLooper()).idle();
            // The prize dialog stays open, but it becomes cancelable once the roll is answered.
            assertTrue(prize.isCancelable());
            assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("ObtainTicketDialog"));
        } finally {
            LoginUtil.logout();
        }
    }

    /**
     * Returns the request object itself, which respond is given back. When no request matches, it
     * throws an AssertionError that names the action, so the test fails there.
     */
    private static Object pending(ProtoRequestClient client, String action) {
        // The newest one: rooms opened by earlier tests may have left requests of their own.
        List<ProtoRequestClient.Request> requests = client.getPendingRequests();
        // Walks from the end, so the latest request wins when several share an action. Requests of
        // other types are skipped.
        for (int i = requests.size() - 1; i >= 0; i--) {
            ProtoRequestClient.Request r = requests.get(i);
            if (r.request instanceof TreasureChestPresenter.ChestRequest
                    && action.equals(((TreasureChestPresenter.ChestRequest) r.request).action)) {
                return r.request;
            }
        }
        throw new AssertionError("no " + action + " request sent");
    }
}
