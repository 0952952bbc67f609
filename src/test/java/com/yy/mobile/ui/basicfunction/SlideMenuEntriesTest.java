package com.yy.mobile.ui.basicfunction;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;

import com.alibaba.android.arouter.launcher.ARouter;
import com.duowan.mobile.basemedia.watchlive.template.container.config.LiveRoomKind;
import com.duowan.mobile.entlive.OnScreen;
import com.duowan.mobile.entlive.events.AddComponentEvent;
import com.duowan.mobile.entlive.events.PreRedPacketRspEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.ChannelCoreStandIn;
import com.garvato.core.redpacket.AdConfigInfo;
import com.garvato.core.redpacket.PreSetPacketInfo;
import com.garvato.core.redpacket.RedPacketCore;
import com.garvato.core.redpacket.RedPacketCoreStandIn;
import com.teldafen.mobile.spdt.ResourceUtils;
import com.teldafen.mobile.spdt.annotation.PrimarySpdtAnnotation;
import com.yy.live.livetemplate.LiveComponent;
import com.yy.mobile.EventCenter;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.bizmodel.login.ThirdType;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.BaseLinkFragment;
import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionCore;
import com.yy.mobile.ui.redpacket.RedPacketController;
import com.yy.mobile.ui.redpacket.adredpacket.ui.AdRedPacketAnchorSetComponent;
import com.yy.mobile.ui.redpacket.adredpacket.ui.AdRedPacketSendComponent;
import com.yy.mobile.ui.redpacket.ui.RedPacketInfoPopupComponet;
import com.yy.mobile.ui.turntable.core.TurntableCore;
import com.yy.mobile.ui.turntable.info.TurnTableEntryInfo;
import com.yy.mobile.ui.turntable.v2.TurnTableComponentV2;
import com.yy.mobile.ui.ylink.LiveTemplateActivity;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BasicFunctionApi;
import com.yy.mobile.ylink.bridge.coreapi.LoginApi;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.yy.mobile.ylink.bridge.coreapi.WebViewFragmentApi;
import com.yy.mobile.util.DensityUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live room's slide menu as a logged-in user finds it from the start: the panel opens on the
 * first request, and each entry (the modules', the red packet's, the owner's) answers a tap.
 */
@RunWith(RobolectricTestRunner.class)
public class SlideMenuEntriesTest {

    /**
     * This uid is used for the login and also as owner or top mic, which makes the viewer the
     * owner or the anchor.
     */
    private static final long UID = 10001L;

    /**
     * Set only by openRoom; tearDown uses it, so every test must open the room.
     */
    private ActivityController<LiveTemplateActivity> room;
    /**
     * Kept as fields so tests can read the calls these APIs recorded.
     */
    private final NavigationUtilApi navigation = new NavigationUtilApi() {
    };
    private final BasicFunctionApi basicFunction = new BasicFunctionApi() {
    };

    @After
    public void tearDown() {
        room.pause().stop().destroy();
        RedPacketController.getInstance().release();
        // Both are set back to 0 so the next test's viewer is neither the anchor nor the owner.
        channel().setCurrentTopMicId(0);
        channel().setChannelOwnerUid(0);
        LoginUtil.logout();
    }

    /** Opens the live room through the start, as the host does, and waits for its modules. */
    private LiveTemplateActivity openRoom() {
        // The flavour, the router and the plug-in are set up before the activity is built.
        ResourceUtils.setFlavor(new PrimarySpdtAnnotation());
        ARouter.init(RuntimeEnvironment.getApplication());
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        LoginUtil.login(UID, "viewer", ThirdType.None);
        LoginApi login = new LoginApi() {
        };
        // The APIs are registered before the room is built, so it finds them from the start.
        CoreApiManager.getInstance().registerApi(LoginApi.class, login);
        CoreApiManager.getInstance().registerApi(NavigationUtilApi.class, navigation);
        CoreApiManager.getInstance().registerApi(BasicFunctionApi.class, basicFunction);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveTemplateActivity.class)
                .putExtra(LiveTemplateActivity.EXTRA_ROOM_KIND, LiveRoomKind.class.getName());
        // setup() takes the activity through create, start and resume.
        room = Robolectric.buildActivity(LiveTemplateActivity.class, intent).setup();
        waitForModules();
        return room.get();
    }

    private static void waitForModules() {
        // Twenty rounds of idling with a 100 ms sleep give about two seconds for module loading
        // done off the main thread to post back.
        for (int i = 0; i < 20; i++) {
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of swallowing it.
                Thread.currentThread().interrupt();
            }
        }
    }

    private static ChannelCoreStandIn channel() {
        return (ChannelCoreStandIn) CoreManager.getChannelCore();
    }

    private View panel() {
        // The panel fragment is tagged with the component's class name.
        return room.get().getSupportFragmentManager().findFragmentByTag(SlideFunctionsComponent.class.getName()).getView();
    }

    /** Opens the panel as the room's menu button asks for it. */
    private void openPanel() {
        CoreManager.getCore(IBasicFunctionCore.class).openSlideMenu();
        shadowOf(getMainLooper()).idle();
    }

    /** The panel's entry added under the given id (or shown under the given name), as drawn. */
    private View entry(String entry) {
        OnScreen.drawn();
        // drawn() lays out the views first; without it the grid's children may not exist yet.
        GridView grid = panel().findViewById(R.id.grid_function_option);
        for (int i = 0; i < grid.getCount(); i++) {
            BasicFunctionInfo info = (BasicFunctionInfo) grid.getItemAtPosition(i);
            if (entry.equals(info.id) || entry.equals(info.name)) {
                // The grid holds children only for visible rows, so the item position is offset by
                // the first visible one.
                return grid.getChildAt(i - grid.getFirstVisiblePosition());
            }
        }
        throw new AssertionError("no entry " + entry + " in the panel");
    }

    /** Taps the panel's entry added under the given id (or shown under the given name). */
    private void tap(String entry) {
        entry(entry).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** The popup's window as drawn. */
    private View drawnPopup(String tag) {
        OnScreen.drawn();
        // The tagged fragment must be a DialogFragment with its dialog already created.
        return ((DialogFragment) shown(tag)).getDialog().getWindow().getDecorView();
    }

    private Fragment shown(String tag) {
        return room.get().getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void panelOpensOnTheFirstRequestAndBrightnessGoesToFull() {
        LiveTemplateActivity activity = openRoom();
        // Fetched before opening; tapping this cover closes the panel.
        View cover = panel().findViewById(R.id.disappear_empty_view);
        // The panel's parent stays gone until the first open request.
        assertEquals(View.GONE, ((View) panel().getParent()).getVisibility());

        openPanel();
        assertTrue(CoreManager.getCore(IBasicFunctionCore.class).isPanelShowing());
        assertEquals(View.VISIBLE, ((View) panel().getParent()).getVisibility());
        SeekBar brightness = panel().findViewById(R.id.sb_light_change);
        brightness.setProgress(brightness.getMax());
        // Maximum progress must give a window brightness of 1.
        assertEquals(1f, activity.getWindow().getAttributes().screenBrightness, 0.001f);

        cover.performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(CoreManager.getCore(IBasicFunctionCore.class).isPanelShowing());
        assertEquals(View.GONE, ((View) panel().getParent()).getVisibility());
    }

    @Test
    public void ownerEntryOpensRoomManagement() {
        openRoom();
        // Owner uid is set before the panel opens, so the owner entry is listed.
        channel().setChannelOwnerUid(UID);
        openPanel();
        tap("管理");
        Fragment popup = shown(AuthoritySelectPopup.TAG);
        assertTrue(popup instanceof AuthoritySelectPopup);
        View choices = drawnPopup(AuthoritySelectPopup.TAG);
        OnScreen.inARow(choices.findViewById(R.id.img_manager), choices.findViewById(R.id.img_plugin));
        popup.getView().findViewById(R.id.img_manager).performClick();
        assertEquals("navToLiveRoomSetting", basicFunction.getCalls().get(0)[0]);
    }

    @Test
    public void weekTaskEntryOpensTheTaskPage() {
        openRoom();
        openPanel();
        tap("week_task_entry");
        // The title is the third value of the recorded call.
        assertEquals("任务", navigation.toJSSupportedWebViewCalls.get(0)[2]);
        assertFalse(CoreManager.getCore(IBasicFunctionCore.class).isPanelShowing());
    }

    @Test
    public void sendHeartEntryHasItsPlaceAndOpensTheSheetAtTheBottom() {
        LiveTemplateActivity activity = openRoom();
        // Modules are added for the activity by its identity hash and load asynchronously, hence
        // the second wait.
        EventCenter.getDefault().post(new AddComponentEvent(System.identityHashCode(activity), "SendHeartModule"));
        waitForModules();
        openPanel();
        View entry = entry("sendModule");
        assertTrue(entry.getHeight() > 0);
        entry.performClick();
        shadowOf(getMainLooper()).idle();

        DialogFragment popup = (DialogFragment) activity.findComponent(LiveComponent.class).getChildFragmentManager()
                .findFragmentByTag("sendHeartFragment");
        assertNotNull(popup);
        OnScreen.drawn();
        View sheet = popup.getDialog().getWindow().getDecorView();
        // The sheet's height must equal 202 dp in pixels.
        assertEquals(DensityUtil.dip2px(activity, 202), sheet.getHeight());
        OnScreen.apart(sheet.findViewById(R.id.ll_anchor_icon), sheet.findViewById(R.id.ll_anchor_intimacy),
                sheet.findViewById(R.id.heart_zhezhao));
    }

    @Test
    public void moduleEntriesEachShowInTheirOwnPlace() {
        LiveTemplateActivity activity = openRoom();
        EventCenter.getDefault().post(new AddComponentEvent(System.identityHashCode(activity), "SendHeartModule"));
        waitForModules();
        TurnTableEntryInfo open = new TurnTableEntryInfo();
        // Status 1 is the server answer under which the turntable entry is listed.
        open.status = 1;
        CoreManager.getCore(TurntableCore.class).onTurnTableEntry(0, open); // the server's answer
        channel().setChannelOwnerUid(UID);
        openPanel();
        OnScreen.apart(entry("red_packet_entry"), entry("sendModule"), entry("week_task_entry"),
                entry("turn_table_entry"), entry("管理"));
        View owner = entry("管理");
        OnScreen.apart(owner.findViewById(R.id.img_option_item_icon), owner.findViewById(R.id.tv_option_item_name));
    }

    @Test
    public void turntableEntryOpensTheTurntable() {
        openRoom();
        TurnTableEntryInfo open = new TurnTableEntryInfo();
        open.status = 1;
        open.filePath = "/data/turntable/";
        CoreManager.getCore(TurntableCore.class).onTurnTableEntry(0, open); // the server's answer
        openPanel();
        tap("turn_table_entry");
        assertTrue(shown("turntablecomponentV2") instanceof TurnTableComponentV2);
    }

    @Test
    public void viewerSendsARedPacketAndReadsTheFaq() {
        openRoom();
        WebViewFragmentApi web = new WebViewFragmentApi() {
            @Override
            public BaseLinkFragment createWebViewFragment(String url, boolean loading, Object listener, boolean title) {
                super.createWebViewFragment(url, loading, listener, title);
                // Returns an empty fragment in place of the web page.
                return new BaseLinkFragment(); // the host's web page
            }
        };
        CoreApiManager.getInstance().registerApi(WebViewFragmentApi.class, web);
        // A top mic other than UID makes the user a viewer: the query carries 1 and the form is
        // "redpacket_set_user". With the top mic equal to UID it carries 2.
        channel().setCurrentTopMicId(7L);
        openPanel();
        tap("red_packet_entry");
        RedPacketCoreStandIn core = (RedPacketCoreStandIn) CoreManager.getCore(RedPacketCore.class);
        assertEquals(1, core.queryPreSetPacketInfoCalls.get(core.queryPreSetPacketInfoCalls.size() - 1)[0]);
        View form = drawnPopup("redpacket_set_user");
        OnScreen.apart(form.findViewById(R.id.redpacket_set_info), form.findViewById(R.id.redpacket_set_close),
                form.findViewById(R.id.redpacket_set_money_value), form.findViewById(R.id.tv_currency),
                form.findViewById(R.id.redpacket_set_cmd_value), form.findViewById(R.id.redpacket_set_send_btn));
        form.findViewById(R.id.redpacket_set_info).performClick();
        shadowOf(getMainLooper()).idle();
        // The info popup is found under this tag.
        assertTrue(shown("RedPacketUserSetPopupComponent") instanceof RedPacketInfoPopupComponet);
        assertTrue(((String) web.createWebViewFragmentCalls.get(0)[0]).contains("redPacket/userFaq"));
    }

    @Test
    public void anchorSendsARedPacket() {
        openRoom();
        channel().setCurrentTopMicId(UID);
        openPanel();
        tap("red_packet_entry");
        RedPacketCoreStandIn core = (RedPacketCoreStandIn) CoreManager.getCore(RedPacketCore.class);
        assertEquals(2, core.queryPreSetPacketInfoCalls.get(core.queryPreSetPacketInfoCalls.size() - 1)[0]);
        assertNotNull(shown("redpacket_set_anchor"));
        View form = drawnPopup("redpacket_set_anchor");
        OnScreen.apart(form.findViewById(R.id.redpacket_vault_txt), form.findViewById(R.id.redpacket_set_close),
                form.findViewById(R.id.redpacket_set_money_value), form.findViewById(R.id.redpacket_set_size_value),
                form.findViewById(R.id.redpacket_set_cmd_value), form.findViewById(R.id.redpacket_set_send_btn));
    }

    @Test
    public void anchorWithAdPacketsChoosesAndOpensTheAdSendDialog() {
        openRoom();
        channel().setCurrentTopMicId(UID);
        PreSetPacketInfo preset = new PreSetPacketInfo();
        AdConfigInfo ad = new AdConfigInfo();
        ad.id = "ad1";
        preset.adConfigInfos = Collections.singletonList(ad);
        // Presets with an ad entry arrive before the panel opens, so the tap leads to the ad
        // choice instead of the plain form.
        PluginBus.INSTANCE.get().post(new PreRedPacketRspEvent(preset)); // the server's presets
        openPanel();
        tap("red_packet_entry");
        Fragment choice = shown("AdRedPacketAnchorSetComponent");
        assertTrue(choice instanceof AdRedPacketAnchorSetComponent);
        View choices = drawnPopup("AdRedPacketAnchorSetComponent");
        OnScreen.inARow(choices.findViewById(R.id.fl_1), choices.findViewById(R.id.fl_2));
        // The second choice opens the ad send dialog.
        choices.findViewById(R.id.fl_2).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(shown("AdRedPacketSendComponent") instanceof AdRedPacketSendComponent);
        View send = drawnPopup("AdRedPacketSendComponent");
        OnScreen.apart(send.findViewById(R.id.iv_close), send.findViewById(R.id.list), send.findViewById(R.id.btn_send));
    }
}
