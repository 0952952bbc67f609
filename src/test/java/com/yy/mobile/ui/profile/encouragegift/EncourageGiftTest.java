package com.yy.mobile.ui.profile.encouragegift;

import android.arch.lifecycle.Observer;
import android.os.Looper;

import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.ChannelCore;
import com.garvato.core.basechannel.ChannelCoreStandIn;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.gift.GiftConfigParser;
import com.garvato.core.gift.GiftConfigParser.FreeGiftConfigItem;
import com.garvato.core.gift.GiftCore;
import com.garvato.core.gift.GiftCoreStandIn;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** F11 (encourage gift): in a room the earned free gift shows, and one tap sends it to the anchor. */
@RunWith(RobolectricTestRunner.class)
public class EncourageGiftTest {

    @After
    public void clear() {
        GiftConfigParser.getInstance().setFreeGiftConfigItems(Collections.<FreeGiftConfigItem>emptyList());
    }

    private static FreeGiftConfigItem countDownGift(int type, int num) {
        FreeGiftConfigItem item = new FreeGiftConfigItem();
        item.type = type;
        item.num = num;
        item.isCountDown = true;
        return item;
    }

    @Test
    public void earnedGiftShowsAndIsSentOnce() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        FreeGiftConfigItem plain = countDownGift(60, 1);
        plain.isCountDown = false;
        GiftConfigParser.getInstance().setFreeGiftConfigItems(Arrays.asList(plain, countDownGift(61, 3)));
        ChannelCoreStandIn channel = (ChannelCoreStandIn) CoreManager.getCore(ChannelCore.class);
        ChannelInfo info = new ChannelInfo();
        info.topSid = 88;
        info.subSid = 88;
        channel.setJoined(info);
        channel.setCurrentTopMicId(4242L);

        EncourageGiftViewModule model = new EncourageGiftViewModule();
        Observer<Object> any = o -> { };
        model.isShowView().observeForever(any::onChanged);
        model.getGiftConfigInfo().observeForever(any::onChanged);
        model.isGiftSent().observeForever(any::onChanged);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(model.isShowView().getValue());
        assertEquals(61, model.getGiftConfigInfo().getValue().getGiftId());
        GiftCoreStandIn giftCore = (GiftCoreStandIn) CoreManager.getCore(GiftCore.class);
        int before = giftCore.sentRequests.size();
        model.onClickSendGift();
        model.onClickSendGift();

        assertEquals(before + 1, giftCore.sentRequests.size());
        Object[] sent = giftCore.sentRequests.get(before);
        assertArrayEquals(new Object[]{"sendFreeGift", 61, 4242L, 3}, Arrays.copyOf(sent, 4));
        assertFalse(model.isShowView().getValue());
    }
}
