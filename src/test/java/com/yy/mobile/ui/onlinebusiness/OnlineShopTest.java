package com.yy.mobile.ui.onlinebusiness;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.mobile.entlive.HostActivities;
import com.duowan.mobile.entlive.events.BusinessPermissionEvent;
import com.duowan.mobile.entlive.events.GoodsResponseEvent;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.ChannelCoreStandIn;
import com.garvato.core.business.BusinessGoodsInfo;
import com.garvato.core.channel.ChannelInfo;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.plugin.pluginunionlive.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The anchor's shop: the room asks whether the anchor sells goods, opens the shop when the
 * service says yes, and shows the shop button and a bubble of the pushed item from the goods list.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineShopTest {

    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    /**
     * Filters every recorded request down to BusinessGoodsCore.Request and reduces to the last
     * one. It returns null when there is none, and the asserts would then fail with a
     * NullPointerException.
     */
    private static BusinessGoodsCore.Request lastRequest() {
        List<Object> sent = AbstractBaseCore.getSentRequests();
        return (BusinessGoodsCore.Request) sent.stream().filter(r -> r instanceof BusinessGoodsCore.Request)
                .reduce((a, b) -> b).orElse(null);
    }

    @Test
    public void permissionThenGoodsShowButtonAndBubble() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        ChannelInfo channel = new ChannelInfo();
        channel.topSid = 100;
        channel.subSid = 100;
        channel.channelMode = ChannelInfo.ChannelMode.MicQueue_Mode;
        ChannelCoreStandIn channelCore = (ChannelCoreStandIn) CoreManager.getChannelCore();
        channelCore.setJoined(channel);
        // 55 is the value queryTopMic is expected to carry as args[0].
        channelCore.setCurrentTopMicId(55L);
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);

        // Constructing the access object alone is expected to send the first request.
        OnLineBusinessAccess access = new OnLineBusinessAccess(activity, container, false, true);
        assertEquals("queryTopMic", lastRequest().name);
        assertEquals(55L, lastRequest().args[0]);

        // Permission value 1 is the case that leads on to requestBusinessPermission.
        EventCenter.getDefault().post(new BusinessPermissionEvent(1));
        assertEquals("requestBusinessPermission", lastRequest().name);

        // mallType 3 and itemId "item1" match the first two arguments of the goods response below.
        BusinessGoodsInfo tea = new BusinessGoodsInfo();
        tea.mallType = 3;
        tea.itemId = "item1";
        tea.title = "Tea";
        tea.price = "9.9";
        tea.status = 1;
        tea.num = 5;
        EventCenter.getDefault().post(new GoodsResponseEvent(3, "item1", Collections.singletonList(tea)));

        // Exactly one item should be stored, and the button state should become BTN_STATE_SHOWN.
        assertEquals(1, CoreManager.getCore(BusinessGoodsCore.class).getGoodsCount());
        assertEquals(BusinessGoodsCore.BTN_STATE_SHOWN, CoreManager.getCore(BusinessGoodsCore.class).getBtnState());
        TextView name = container.findViewById(R.id.shop_name_tx);
        assertEquals("Tea", name.getText().toString());
        // isShown is true only when the bubble and every ancestor are visible and attached to a
        // window.
        assertTrue(((View) container.findViewById(R.id.ol_business_bubble_rl)).isShown());
        access.onDestroy();
    }
}
