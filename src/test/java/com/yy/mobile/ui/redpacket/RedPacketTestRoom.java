/*
 * Sets up a red packet room for tests. The constructor starts the plug-in, logs in uid 5 and sets
 * top mic 7, then registers a RedPacketCoreStandIn as the RedPacketCore and attaches the
 * RedPacketController singleton to a new activity's container. Tests read fragments through shown.
 * They must call close so the singleton and the login do not carry into later tests.
 */
package com.yy.mobile.ui.redpacket;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.duowan.mobile.entlive.HostActivities;
import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.ChannelCoreStandIn;
import com.garvato.core.redpacket.RedPacketCore;
import com.garvato.core.redpacket.RedPacketCoreStandIn;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;

import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** A started plug-in, a logged-in viewer (uid 5, anchor 7 on the top mic) and a room the red packet controller is attached to. */
public final class RedPacketTestRoom {
    public final FragmentActivity activity;
    public final RedPacketCoreStandIn core;

    public RedPacketTestRoom() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        LoginUtil.login(5L, "viewer", null);
        ((ChannelCoreStandIn) CoreManager.getChannelCore()).setCurrentTopMicId(7L);
        core = new RedPacketCoreStandIn();
        CoreManager.registerCore(RedPacketCore.class, core);
        activity = HostActivities.open(FragmentActivity.class);
        FrameLayout container = new FrameLayout(activity);
        // The container gets a fixed id before it becomes the content view.
        container.setId(0x7f7f0001);
        activity.setContentView(container);
        // The controller comes from getInstance, so it is released before attaching in case an
        // earlier room left it attached.
        RedPacketController.getInstance().release();
        RedPacketController.getInstance().attach(activity, container);
    }

    public Fragment shown(String tag) {
        // Pending main-thread work runs first, so a fragment committed asynchronously can be
        // found. A tag with no fragment gives null.
        shadowOf(getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    public void close() {
        RedPacketController.getInstance().release();
        LoginUtil.logout();
    }
}
