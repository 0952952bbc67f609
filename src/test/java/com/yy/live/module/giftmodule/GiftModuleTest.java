/*
 * Robolectric tests load GiftModule into a ModuleRoom and drive it through the plugin bus and the
 * event centre. They then check the views in the room's layer 0, the call list kept by the gift
 * core and a per-account preference. The @After method resets the static state that the second
 * test sets: open host activities, the noble flag, the channel mode and the login. As a result,
 * the tests start from the same ground in any order.
 */
package com.yy.live.module.giftmodule;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.mobile.entlive.HostActivities;
import com.duowan.mobile.entlive.events.TeamPkFreeGiftNoticeEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.gift.GiftCore;
import com.garvato.core.gift.GiftCoreStandIn;
import com.garvato.core.gift.PkFreeGiftInfo;
import com.garvato.core.basechannel.ChannelModeHelper;
import com.garvato.core.noble.EntIdentity;
import com.garvato.core.noble.NobleProtocol;
import com.yy.mobile.EventCenter;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.events.NobleGrowupCardRspEvent;
import com.yy.mobile.util.pref.PrefsManager;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.live.module.ModuleRoom;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * F-gift module: it asks the host whether the wall-thump gift was bought; a team-PK free gift notice
 * shows the gift over the room; the gift layer goes with the room; a noble's growup card opens the
 * noble tips of his account again.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftModuleTest {

    /**
     * This runs after each test. EntIdentity.current and the channel mode are static, so a noble
     * login left set here would carry into the next test.
     */
    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
        EntIdentity.current.isNoble = false;
        ChannelModeHelper.setChannelMode(false);
        LoginUtil.logout();
    }

    @Test
    public void teamPkFreeGiftIsShown() {
        ModuleRoom room = new ModuleRoom();
        ViewGroup layer = room.context.getContainer(0);
        GiftCoreStandIn gifts = (GiftCoreStandIn) CoreManager.getCore(GiftCore.class);
        // The call list lives in a core shared through CoreManager, so the count is taken before
        // loading, and the assertion compares against it plus one rather than a fixed number.
        int checks = gifts.checkBuyWallThumpGiftCalls.size();
        GiftModule module = room.load(new GiftModule());
        assertEquals("the wall-thump purchase is checked", checks + 1, gifts.checkBuyWallThumpGiftCalls.size());

        PkFreeGiftInfo gift = new PkFreeGiftInfo();
        gift.giftId = 20;
        gift.num = 3;
        PluginBus.INSTANCE.get().post(new TeamPkFreeGiftNoticeEvent(gift));
        // Idling the room runs the work the posted event schedules, so the gift view exists before
        // the layer is read.
        room.idle();
        // The gift view is the first child of the first view in layer 0. Posted with num 3, its
        // text is expected to read x3.
        TextView shown = (TextView) ((ViewGroup) layer.getChildAt(0)).getChildAt(0);
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals("x3", shown.getText().toString());

        room.unload(module);
        assertEquals(0, layer.getChildCount());
    }

    @Test
    public void growupCardOpensTheNobleTipsOfTheAccount() {
        ModuleRoom room = new ModuleRoom();
        GiftModule module = room.load(new GiftModule());
        // Login as account 7, the noble flag, the channel mode and a stored true tip flag together
        // set up the case in which the growup card must clear that flag.
        LoginUtil.login(7, "noble", null);
        EntIdentity.current.isNoble = true;
        ChannelModeHelper.setChannelMode(true);
        PrefsManager.instance(7).putBoolean("isCloseNobleTips", true);

        NobleProtocol.GrowupCardRsp card = new NobleProtocol.GrowupCardRsp();
        card.timestamp = new Uint32(1700000000L);
        EventCenter.getDefault().post(new NobleGrowupCardRspEvent(card, null, 0));
        room.idle();
        // The default of true passed to getBoolean means this passes only if false was actually
        // written into account 7's store.
        assertFalse(PrefsManager.instance(7).getBoolean("isCloseNobleTips", true));
        room.unload(module);
    }
}
