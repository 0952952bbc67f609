package com.yy.mobile.yyapi;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.mobile.entlive.OnScreen;
import com.garvato.core.CoreManager;
import com.garvato.core.Proxy.NoticeProxy;
import com.garvato.core.gift.GiftConfigType;
import com.garvato.core.gift.GiftCore;
import com.garvato.core.gift.GiftCoreStandIn;
import com.yy.mobile.liveapi.commonnotice.event.CommonNoticeEvent;
import com.yy.mobile.liveapi.gift.ExternalFreeGiftConfig;
import com.yy.mobile.liveapi.gift.ExternalGiftConfig;
import com.yy.mobile.liveapi.gift.ExternalPaidGiftConfig;
import com.yy.mobile.liveapi.gift.GiftOrderData;
import com.yy.mobile.liveapi.gift.IGiftServiceApi;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.profile.BarRoom;
import com.yy.mobile.ylink.bridge.CoreApiManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The gift service API that the start hands the host takes configs and passes sends on. */
@RunWith(RobolectricTestRunner.class)
public class GiftServiceApiTest {
    private IGiftServiceApi api;

    @Before
    public void start() {
        // Starts the plugin before each test so that the gift service API is registered when it is
        // fetched on the next line.
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        api = CoreApiManager.getInstance().getApi(IGiftServiceApi.class);
    }

    /**
     * Name and icon path are built from the type, so paid(50, 1500) is named paid50, the name the
     * panel test looks for.
     */
    private static ExternalPaidGiftConfig paid(int type, int price) {
        ExternalPaidGiftConfig config = new ExternalPaidGiftConfig();
        config.type = type;
        config.name = "paid" + type;
        config.iconPath = "icon" + type;
        config.price = price;
        return config;
    }

    /**
     * Names follow the same pattern, so free(30, 2) gives free30 with num 2, the count that the
     * reload later brings back.
     */
    private static ExternalFreeGiftConfig free(int type, int num) {
        ExternalFreeGiftConfig config = new ExternalFreeGiftConfig(type);
        config.name = "free" + type;
        config.iconPath = "icon" + type;
        config.num = num;
        config.isAvaliable = true;
        return config;
    }

    @Test
    public void externalConfigsAreValidatedStoredAndReparsed() {
        // A paid config is valid with price 100, but not with price 0, and not when it is checked
        // as the Free type.
        assertTrue(api.isValidGiftConfig(paid(20, 100), GiftConfigType.Paid));
        assertFalse(api.isValidGiftConfig(paid(21, 0), GiftConfigType.Paid));
        assertFalse(api.isValidGiftConfig(paid(22, 100), GiftConfigType.Free));

        api.setGiftConfigs(Arrays.<ExternalGiftConfig>asList(paid(20, 100), free(30, 2)));
        // Of the two configs set, only the paid one is in the paid list, and the free one is
        // returned under type Free.
        assertEquals(1, api.getPaidGiftConfigs().size());
        assertEquals(100, api.getPaidGiftConfigs().get(0).price);
        List<ExternalGiftConfig> freeConfigs = api.getGiftConfigs(GiftConfigType.Free);
        assertEquals(30, freeConfigs.get(0).type);
        assertTrue(api.isGiftAvailable(30));

        // The free count becomes 5, the value passed, not 2 plus 5.
        api.updateGiftNum(GiftConfigType.Free, 5);
        assertEquals(5, ((ExternalFreeGiftConfig) api.getGiftConfigs(GiftConfigType.Free).get(0)).num);
        // A reload parses the configs last set again; an update adds to them.
        api.reloadGiftConfigs();
        assertEquals(2, ((ExternalFreeGiftConfig) api.getGiftConfigs(GiftConfigType.Free).get(0)).num);
        // Passing true appends the new config, so the paid list holds the config of type 20 from
        // before and the new one of type 40.
        api.setGiftConfigs(Collections.singletonList(paid(40, 300)), true);
        assertEquals(2, api.getPaidGiftConfigs().size());
    }

    /**
     * Walks the tree for a tv_gift_name view with this text. A match counts only if it is shown,
     * and a hidden match doesn't stop the search of its siblings.
     */
    private static boolean showsName(View view, String name) {
        if (view.getId() == R.id.tv_gift_name && name.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsName(((ViewGroup) view).getChildAt(i), name)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void paidGiftsHandedInShowOnTheGiftPanel() {
        ExternalPaidGiftConfig rose = paid(50, 1500);
        rose.groupId = "1"; // the gifts of a channel that is not a game channel
        api.setGiftConfigs(Collections.<ExternalGiftConfig>singletonList(rose));
        BarRoom room = new BarRoom().open();
        room.tap(R.id.btn_gift);
        OnScreen.drawn();
        assertTrue(showsName(room.activity.getSupportFragmentManager().findFragmentByTag("gift_componet").getView(), "paid50"));
        room.close();
        // Resets the configs to an empty list once the room is closed, so the paid gift handed in
        // here doesn't stay set.
        api.setGiftConfigs(Collections.<ExternalGiftConfig>emptyList());
    }

    @Test
    public void openGiftPanelAfterPrepareShowsTheGiftPanel() {
        ExternalPaidGiftConfig rose = paid(51, 1500);
        rose.groupId = "1";
        api.setGiftConfigs(Collections.<ExternalGiftConfig>singletonList(rose));
        BarRoom room = new BarRoom().open();
        // The dialog is prepared on the open room's activity before openGiftPanel. room.idle()
        // then lets the panel's posted work run before the search.
        api.prepareGiftDialog(room.activity);
        api.openGiftPanel();
        room.idle();
        OnScreen.drawn();
        assertTrue(showsName(room.activity.getSupportFragmentManager().findFragmentByTag("gift_componet").getView(), "paid51"));
        api.closeGiftPanel();
        room.close();
        api.setGiftConfigs(Collections.<ExternalGiftConfig>emptyList());
    }

    @Test
    public void sendsAndNoticesReachTheHost() {
        GiftCoreStandIn giftCore = (GiftCoreStandIn) CoreManager.getCore(GiftCore.class);
        GiftOrderData order = new GiftOrderData();
        api.sendGiftOrder(order);
        // Takes the last entry, so requests recorded before this send don't affect the check.
        Object[] last = giftCore.sentRequests.get(giftCore.sentRequests.size() - 1);
        assertEquals("sendGiftOrder", last[0]);
        assertSame(order, last[1]);

        CommonNoticeEvent notice = new CommonNoticeEvent();
        // The same notice object is cached under key 1, the only id in the list.
        api.sendCommonNotice(notice, Collections.singletonList(1));
        assertSame(notice, NoticeProxy.getInstance().getNoticeCache().getNoticeMap().get(1));
        // Releasing the gift resources drops the cached notice, so hasNotice(1) becomes false.
        api.releaseGiftResources();
        assertFalse(NoticeProxy.getInstance().hasNotice(1));
    }
}
