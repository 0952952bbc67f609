/*
 * Drives the send-heart popup against HeartCoreStandIn and SignCoreStandIn, which record the calls
 * made on them. After the plugin starts, fan 1001 logs in and the top mic is 2002. Showing the
 * popup must ask for 2002's heart info and for one sign-details request. A posted
 * HeartQueryInfoEvent fills the name and the two counts. A click on heart_zhezhao sends one heart.
 * A SendHeartSucceedEvent then updates both counts.
 */
package com.yy.live.module.heart;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.duowan.mobile.entlive.HostActivities;
import com.duowan.mobile.entlive.events.HeartQueryInfoEvent;
import com.duowan.mobile.entlive.events.SendHeartSucceedEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.ChannelCoreStandIn;
import com.garvato.core.channel.heart.ChannelHeartProtocol;
import com.garvato.core.channel.heart.HeartCore;
import com.garvato.core.channel.heart.HeartCoreStandIn;
import com.garvato.core.signin.SignCore;
import com.garvato.core.signin.SignCoreStandIn;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.plugin.pluginunionlive.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The send-heart popup asks for the anchor's hearts, shows them, sends a heart, signs in. */
@RunWith(RobolectricTestRunner.class)
public class SendHeartTest {

    @After
    public void logout() {
        HostActivities.closeAll();
        LoginUtil.logout();
    }

    @Test
    public void popupShowsAnchorHeartsAndSendsOneHeart() {
        // The plugin is started against the Robolectric application before any core is fetched or
        // any login is made.
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        LoginUtil.login(1001L, "fan", null);
        ((ChannelCoreStandIn) CoreManager.getChannelCore()).setCurrentTopMicId(2002L);
        HeartCoreStandIn heart = (HeartCoreStandIn) CoreManager.getCore(HeartCore.class);
        SignCoreStandIn sign = (SignCoreStandIn) CoreManager.getCore(SignCore.class);
        // The count is taken before the popup opens, so the later check measures exactly one extra
        // sign-details request.
        int signRequests = sign.requestSignDetailsCalls.size();
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);

        SendHeartFragment popup = new SendHeartFragment();
        popup.show(activity.getSupportFragmentManager(), SendHeartFragment.TAG);
        // Idling lets the show transaction run and the popup create its view and send its
        // requests.
        shadowOf(getMainLooper()).idle();
        // Only the latest recorded heart-info request is checked, so earlier calls from plugin
        // start do not matter.
        assertEquals(2002L, heart.requestHeartInfoCalls.get(heart.requestHeartInfoCalls.size() - 1)[0]);
        assertEquals(signRequests + 1, sign.requestSignDetailsCalls.size());

        // Only three fields are asserted: idolNick shows in ll_anchor_name, idolHeartNum 88 in
        // fans_heart_num_txt_wangke and fansHeartNum 3 in heart_num; the fan count and consume
        // count are set but not checked.
        ChannelHeartProtocol.InfoRes.InfoM info = new ChannelHeartProtocol.InfoRes.InfoM();
        info.idolUid = 2002L;
        info.idolNick = "Anchor";
        info.idolHeartNum = 88;
        info.idolFansNum = 7;
        info.fansHeartNum = 3;
        info.fansHeartConsumeNum = 2;
        PluginBus.INSTANCE.get().post(new HeartQueryInfoEvent(info));
        shadowOf(getMainLooper()).idle();
        View root = popup.getView();
        assertEquals("Anchor", ((TextView) root.findViewById(R.id.ll_anchor_name)).getText().toString());
        assertEquals("88", ((TextView) root.findViewById(R.id.fans_heart_num_txt_wangke)).getText().toString());
        assertEquals("3", ((TextView) root.findViewById(R.id.heart_num)).getText().toString());

        // The call count is taken before the click, so get(sent) is exactly the call the click
        // makes.
        int sent = heart.sendHeartCalls.size();
        root.findViewById(R.id.heart_zhezhao).performClick();
        // The recorded send is anchor 2002, sender 1001 (the login), count 1 and a null last
        // argument.
        assertArrayEquals(new Object[]{2002L, 1001L, 1, null}, heart.sendHeartCalls.get(sent));

        // After this event the two fields move from 88 and 3 to 89 and 2, the event's first and
        // last values.
        PluginBus.INSTANCE.get().post(new SendHeartSucceedEvent(89, 7, 3, 2));
        shadowOf(getMainLooper()).idle();
        assertEquals("89", ((TextView) root.findViewById(R.id.fans_heart_num_txt_wangke)).getText().toString());
        assertEquals("2", ((TextView) root.findViewById(R.id.heart_num)).getText().toString());
    }
}
