package com.yy.mobile.ui.gift.guid;

import android.support.v4.app.FragmentActivity;
import android.widget.RelativeLayout;

import com.duowan.mobile.entlive.events.PlayStreamLightInfoEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.ChannelCore;
import com.garvato.core.basechannel.ChannelCoreStandIn;
import com.garvato.core.gift.GiftConfigItemBase;
import com.garvato.core.gift.GiftConfigParser;
import com.garvato.core.gift.GiftContainer;
import com.garvato.core.gift.GiftCore;
import com.garvato.core.gift.GiftCoreImpl;
import com.garvato.core.gift.GiftCoreStandIn;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.plugin.pluginunionlive.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** F11 (follow the crowd): a gift others repeat is offered, and a tap sends one to the same anchor. */
@RunWith(RobolectricTestRunner.class)
public class GiftGuidTest {

    @After
    public void clear() {
        GiftConfigParser.getInstance().setGiftConfigItem(90, null);
        LoginUtil.logout();
    }

    private static PlayStreamLightInfoEvent sent(long sender, long anchor) {
        GiftContainer.GiftItem item = new GiftContainer.GiftItem();
        item.giftId = 90;
        item.senderUid = sender;
        item.micUid = anchor;
        return new PlayStreamLightInfoEvent(item);
    }

    @Test
    public void repeatedGiftIsOfferedAndSentOnTap() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        LoginUtil.login(1001L, "me", null);
        GiftCoreStandIn giftCore = (GiftCoreStandIn) CoreManager.getCore(GiftCore.class);
        GiftCoreImpl.GuidInfo guide = new GiftCoreImpl.GuidInfo();
        guide.enabled = 1;
        guide.comboThreshold = 3;
        guide.maxSentCount = 5;
        guide.stageLimit = 5;
        giftCore.setGiftGuildInfoValue(guide);
        giftCore.setLastGuildTime(0L);
        GiftConfigParser.getInstance().setGiftConfigItem(90, new GiftConfigItemBase());
        ((ChannelCoreStandIn) CoreManager.getCore(ChannelCore.class)).setCurrentMicUid(7007L);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RelativeLayout room = new RelativeLayout(activity);
        activity.setContentView(room);
        GiftGuidController guid = new GiftGuidController();
        guid.attach(activity);
        guid.create(null, room);

        PluginBus.INSTANCE.get().post(sent(1001L, 7007L));
        PluginBus.INSTANCE.get().post(sent(2002L, 7007L));
        PluginBus.INSTANCE.get().post(sent(3003L, 7007L));
        assertTrue(guid.isHidden());
        PluginBus.INSTANCE.get().post(sent(4004L, 7007L));
        assertFalse(guid.isHidden());

        int before = giftCore.sendGiftCalls.size();
        guid.findViewById(R.id.gift_layout).performClick();
        Object[] call = giftCore.sendGiftCalls.get(before);
        assertEquals(90, call[0]);
        assertEquals(7007L, call[1]);
        assertEquals(1, call[2]);
    }
}
