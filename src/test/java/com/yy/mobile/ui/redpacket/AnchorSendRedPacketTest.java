/*
 * Opens the anchor's preset popup through RedPacketController on a RedPacketTestRoom, whose core
 * records every call it gets, so the tests can check exact arguments. The send test needs this
 * order: popup shown, preset answer posted on the PluginBus, fields typed, send clicked. The vault
 * test first registers a WebViewFragmentApi so the vault page has a host web view to load into.
 * Host activities are closed after each test.
 */
package com.yy.mobile.ui.redpacket;

import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.duowan.mobile.entlive.HostActivities;
import com.duowan.mobile.entlive.events.PreRedPacketRspEvent;
import com.garvato.core.redpacket.PreSetPacketInfo;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.WebViewFragmentApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The anchor's preset popup asks for the presets, then sends total price, count and command word;
 * its vault button shows the vault page in the host's web view.
 */
@RunWith(RobolectricTestRunner.class)
public class AnchorSendRedPacketTest {

    /**
     * Runs after every test, pass or fail, so no activity or popup carries over into the next
     * test.
     */
    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    @Test
    public void anchorSetsPriceCountAndWordThenSends() {
        RedPacketTestRoom room = new RedPacketTestRoom();
        RedPacketController.getInstance().showAnchorSetPopup(room.activity);
        // Opening the anchor popup queries the presets once, with 2 as the only argument; the
        // viewer's button uses 1 instead.
        assertArrayEquals(new Object[]{2}, room.core.queryPreSetPacketInfoCalls.get(0));
        PreSetPacketInfo preset = new PreSetPacketInfo();
        preset.realPopularity = 100;
        View popup = room.shown("redpacket_set_anchor").getView();
        // The preset answer is posted only after the popup is shown, so the popup is there to
        // receive it; its realPopularity of 100 comes back as the third send argument.
        PluginBus.INSTANCE.get().post(new PreRedPacketRspEvent(preset));
        ((EditText) popup.findViewById(R.id.redpacket_set_money_value)).setText("20.5");
        ((EditText) popup.findViewById(R.id.redpacket_set_size_value)).setText("5");
        ((EditText) popup.findViewById(R.id.redpacket_set_cmd_value)).setText("hello");
        popup.findViewById(R.id.redpacket_set_send_btn).performClick();
        // The typed amount is sent multiplied by 1000, so "20.5" becomes 20500; the count 5 and
        // the word "hello" follow it.
        assertArrayEquals(new Object[]{7L, 2, 100L, 2, 20500L, 5, "hello"}, room.core.sendRedPacketCalls.get(0));
        room.close();
    }

    @Test
    public void vaultButtonShowsTheVaultPageInTheHostsWebView() {
        RedPacketTestRoom room = new RedPacketTestRoom();
        // Registered before the popup opens, so the vault click already finds a web view API to
        // use.
        CoreApiManager.getInstance().registerApi(WebViewFragmentApi.class, new WebViewFragmentApi() { }); // the host's
        RedPacketController.getInstance().showAnchorSetPopup(room.activity);
        room.shown("redpacket_set_anchor").getView().findViewById(R.id.redpacket_vault_txt).performClick();
        Fragment vault = room.shown("red_packet_vault_component");
        Fragment page = vault.getChildFragmentManager().findFragmentById(R.id.redpacket_vault_web_content);
        WebView web = (WebView) page.getView();
        // Only the part up to "v=" is fixed by the test, so the version value after it is not
        // checked.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://web.vendor.example/group_act/redPacket/ku_mobile.html?v="));
        room.close();
        // Clears the registration so later tests start without this web view API.
        CoreApiManager.getInstance().registerApi(WebViewFragmentApi.class, null);
    }
}
