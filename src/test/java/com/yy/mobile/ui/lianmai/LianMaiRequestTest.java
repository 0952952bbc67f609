/*
 * Walks the link-mic popup through one request. The viewer logs in as 4242, LianMainComponent is
 * shown as a dialog in a host activity, and its apply and cancel buttons are clicked by hand.
 * LianMaiCoreStandIn records request and reset calls in lists, which are compared with their sizes
 * taken just before each click, so entries left by earlier tests do not matter. A
 * LianMaiAppRspEvent on EventCenter moves the popup into its waiting state.
 */
package com.yy.mobile.ui.lianmai;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import com.duowan.mobile.entlive.HostActivities;
import com.garvato.core.CoreManager;
import com.garvato.core.lianmai.LianMaiCore;
import com.garvato.core.lianmai.LianMaiCoreStandIn;
import com.yy.mobile.EventCenter;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.events.LianMaiAppRspEvent;
import com.yy.mobile.plugin.pluginunionlive.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The link-mic popup sends the viewer's request, shows the waiting state when the anchor's side
 * accepts it, and cancels it.
 */
@RunWith(RobolectricTestRunner.class)
public class LianMaiRequestTest {

    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    @Test
    public void requestWaitThenCancel() {
        LoginUtil.login(4242L, "viewer", null);
        LianMaiCoreStandIn core = (LianMaiCoreStandIn) CoreManager.getCore(LianMaiCore.class);
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        LianMainComponent popup = LianMainComponent.newInstance();
        popup.show(activity.getSupportFragmentManager(), "lianmai");
        // Idling runs the show transaction, so getView is not null below.
        shadowOf(getMainLooper()).idle();
        View root = popup.getView();
        Button apply = root.findViewById(R.id.apply);
        Button cancel = root.findViewById(R.id.cancel);

        int before = core.requestLianMaiCalls.size();
        apply.performClick();
        assertEquals(before + 1, core.requestLianMaiCalls.size());
        // The request carries the logged-in uid, 4242.
        assertEquals(Long.valueOf(4242L), core.requestLianMaiCalls.get(before));
        // While the request waits for a reply, apply cannot be clicked again. The accepted reply
        // below makes it clickable again.
        assertFalse(apply.isClickable());

        // An accepted reply (true) hides apply and shows cancel and the cancel_show view once the
        // looper is idled.
        EventCenter.getDefault().post(new LianMaiAppRspEvent(true));
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, apply.getVisibility());
        assertEquals(View.VISIBLE, cancel.getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.cancel_show).getVisibility());
        assertTrue(apply.isClickable());

        int resets = core.resetLianMaiCalls.size();
        // One cancel click must cause exactly one reset call.
        cancel.performClick();
        assertEquals(resets + 1, core.resetLianMaiCalls.size());
        // Login state is process-wide, so it is cleared at the end.
        LoginUtil.logout();
    }
}
