/*
 * Drives each optional module of the live room from being switched on to doing its job. openWith
 * puts the viewer in channel 88888 with an anchor on the top mic, opens the live room through
 * RoomKindComponentsTest.open and posts AddComponentEvent with the module's name for that
 * activity. Each test then feeds the module's input through the plugin bus, the event centre, a
 * core or the host's APIs, and reads the result from the module box or a fragment manager.
 * hostWebPages registers a web API whose pages only record their URL, which tests read back; the
 * after-hook closes the room and then puts null in that API's place.
 */
package com.duowan.mobile.entlive;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.duowan.mobile.basemedia.watchlive.template.container.config.LiveRoomKind;
import com.duowan.mobile.entlive.events.AddComponentEvent;
import com.duowan.mobile.entlive.events.BusinessPermissionEvent;
import com.duowan.mobile.entlive.events.ChannelMessagePriorityEvent;
import com.duowan.mobile.entlive.events.CloseRevenueActEvent;
import com.duowan.mobile.entlive.events.CommonLeftBcEvent;
import com.duowan.mobile.entlive.events.GoodsResponseEvent;
import com.duowan.mobile.entlive.events.ShowRevenueActEvent;
import com.duowan.mobile.entlive.events.TalentScoutInfoEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.PullPersonEventBus;
import com.garvato.core.basechannel.ChannelCoreStandIn;
import com.garvato.core.business.BusinessGoodsInfo;
import com.garvato.core.cavalier.CavalierApi;
import com.garvato.core.cavalier.CavalierApiStandIn;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.channel.NoticeMessage;
import com.garvato.core.comfessionwall.ConfessionWallBean;
import com.garvato.core.invincibledanmu.InvincibleDanmuCore;
import com.garvato.core.invincibledanmu.InvincibleDanmuCoreStandIn;
import com.garvato.core.invincibledanmu.InvincibleDanmuGunPower;
import com.garvato.core.invincibledanmu.InvincibleDanmuStateEvent;
import com.garvato.core.jscallmethod.JsCallMethodCore;
import com.garvato.core.plugincenter.PluginCenterCore;
import com.garvato.core.plugincenter.PluginCenterCoreStandIn;
import com.garvato.core.plugincenter.PluginInfo;
import com.garvato.core.pullperson.AnswerCardEntity;
import com.garvato.core.pullperson.IAnswerCardCore;
import com.garvato.core.pullperson.IAnswerCardCoreStandIn;
import com.garvato.core.talentscout.TalentScoutInfo;
import com.garvato.liveapi.plugincenter.PluginLoader;
import com.yy.android.small.Small;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.live.livetemplate.LiveComponent;
import com.yy.live.module.extend.ExtendLayoutCore;
import com.yy.live.module.pullperson.AnswerCardModule;
import com.yy.mobile.EventCenter;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.base.ui.WrapperPopupComponent;
import com.yy.mobile.liveapi.plugins.IPluginRenderApi;
import com.yy.mobile.plugin.main.events.MarqueeVisibleEvent;
import com.yy.mobile.plugin.main.events.RevenueModuleEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.BaseLinkFragment;
import com.yy.mobile.ui.basicchanneltemplate.ChannelTemplateHelper;
import com.yy.mobile.ui.basicgunview.danmucanvas.view.DanmuViewCanvas;
import com.yy.mobile.ui.plugins.components.GuestPluginsComponent;
import com.yy.mobile.ui.publicchat.PublicChatRevenueController;
import com.yy.mobile.ui.songchoose.SongChooseAccess;
import com.yy.mobile.ui.utils.rest.base.ApiRouter;
import com.yy.mobile.ui.ylink.LiveTemplateActivity;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.IWebViewEventListener;
import com.yy.mobile.ylink.bridge.coreapi.IWebViewFragmentInterface;
import com.yy.mobile.ylink.bridge.coreapi.LoginApi;
import com.yy.mobile.ylink.bridge.coreapi.WebViewFragmentApi;
import com.yy.mobile.yyapi.PluginRenderApi;
import com.yy.mobile.yyprotocol.core.Uint32;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs of the live room's optional modules, each through the start: the host opens the live
 * room and switches the module on by name ({@code AddComponentEvent}), then gives the job's input.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomModuleJobsTest {

    @After
    public void leaveRoom() {
        RoomKindComponentsTest.leaveRoom();
        // Runs after the room is closed, replacing whatever hostWebPages may have registered in
        // this test.
        CoreApiManager.getInstance().registerApi(WebViewFragmentApi.class, null);
    }

    /** The host's web page, as its web API hands one out for a URL. */
    public static class WebPage extends BaseLinkFragment implements IWebViewFragmentInterface {
        /**
         * Set by the factory and by both setUrl forms; tests read it to see which page a module
         * asked for.
         */
        String url;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // A bare view with no web content; tests only use page.getView().getParent() to see
            // which container the module put the page in.
            return new View(inflater.getContext());
        }

        /**
         * The other interface methods return null or ignore their input, so a module asking this
         * page for its drag view or web view gets null.
         */
        public View getDragView() {
            return null;
        }

        public WebView getWebView() {
            return null;
        }

        public void loadJavaScript(String js) {
        }

        public void setEnablePullRefresh(boolean enabled) {
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setUrl(String url, boolean reload) {
            // The reload flag is ignored; only the URL is kept.
            this.url = url;
        }

        public void setWebViewEventLister(IWebViewEventListener listener) {
        }
    }

    /** The host's web API, making web pages. */
    static void hostWebPages() {
        // Both factory forms ignore their flags and listener and hand back a new WebPage holding
        // the URL.
        CoreApiManager.getInstance().registerApi(WebViewFragmentApi.class, new WebViewFragmentApi() {
            @Override
            public BaseLinkFragment createWebViewFragment(String url, boolean a1, boolean a2) {
                return page(url);
            }

            @Override
            public BaseLinkFragment createWebViewFragment(String url, boolean a1, IWebViewEventListener l, boolean a3, boolean a4) {
                return page(url);
            }

            private BaseLinkFragment page(String url) {
                WebPage page = new WebPage();
                page.url = url;
                return page;
            }
        });
    }

    /**
     * Depth-first search: returns the view itself if it has the type, else the first match among
     * its children in order, else null; for a view that is not a group the loop condition fails at
     * once.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Opens the live room and switches the named module on, as the host does. */
    static LiveTemplateActivity openWith(String module) {
        // Registered before the room opens; the danmu test later posts its state on this same bus.
        EventApi.registerPluginBus("Live", PullPersonEventBus.getInstance()); // the host's live bus
        ChannelInfo channel = new ChannelInfo(); // the viewer is in a channel, its anchor on the top mic
        // The sid 88888 comes back in the plugin-centre test as the second value of the
        // plugin-list request.
        channel.topSid = 88888;
        channel.subSid = 88888;
        channel.channelMode = ChannelInfo.ChannelMode.MicQueue_Mode;
        ChannelCoreStandIn channelCore = (ChannelCoreStandIn) CoreManager.getChannelCore();
        channelCore.setJoined(channel);
        channelCore.setCurrentTopMicId(2002L);
        LiveTemplateActivity activity = RoomKindComponentsTest.open(LiveRoomKind.class);
        // The event names the activity by its identity hash; idling lets the module be added
        // before the test feeds it input.
        EventCenter.getDefault().post(new AddComponentEvent(System.identityHashCode(activity), module));
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** The module box of the live room. */
    static View modules(LiveTemplateActivity activity) {
        // The view of the LiveComponent fragment, which the modules are laid into; tests find
        // module views inside it by id.
        return activity.findComponent(LiveComponent.class).getView();
    }

    @Test
    public void extendLayoutFollowsTheToggleService() {
        View box = modules(openWith("ExtendLayoutModule"));
        // Without this extra second of looper time the parts, extend_layout_portrait among them,
        // are not there yet for the lookup below.
        shadowOf(getMainLooper()).idleFor(1, TimeUnit.SECONDS); // the layout's parts come a second later
        // The view two levels above extend_layout_portrait is the one whose visibility is checked
        // against the core's flag.
        View extend = (View) box.findViewById(R.id.extend_layout_portrait).getParent().getParent();

        CoreManager.getCore(ExtendLayoutCore.class).setExtendLayoutVisible(false);
        // The looper is idled after each change so posted updates run before the check.
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, extend.getVisibility());
        CoreManager.getCore(ExtendLayoutCore.class).setExtendLayoutVisible(true);
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, extend.getVisibility());
    }

    @Test
    public void talentScoutBarShowsTheRedDiamonds() {
        View box = modules(openWith("TalentScoutModule"));

        TalentScoutInfo info = new TalentScoutInfo(); // the server's answer
        info.action = 1;
        info.redDiamondNum = 12;
        info.countdown = 65;
        // The assertion follows the post with no idle, so the count must be written while the
        // event is delivered; 12 diamonds show as "12".
        PluginBus.INSTANCE.get().post(new TalentScoutInfoEvent(info));
        assertEquals("12", ((TextView) box.findViewById(R.id.red_diamond_num)).getText().toString());
    }

    @Test
    public void songChooseHostsTheSongPluginInTheRoom() {
        List<Intent> asked = new ArrayList<>();
        List<ViewGroup> shownIn = new ArrayList<>();
        // Records every intent and container Small is asked to show under the song tag; the test
        // reads the last of each.
        Small.registerAction(SongChooseAccess.VIEW_TAG, (intent, context, container) -> {
            asked.add(intent);
            shownIn.add(container);
        });
        View box = modules(openWith("SongChooseModule"));
        // The container the song plugin was shown in sits two levels below the module view box.
        assertSame(box.findViewById(R.id.layout_module_view_box), shownIn.get(shownIn.size() - 1).getParent().getParent());
        // The seat live type passed in the view's life-function params must be 1.
        assertEquals(1, asked.get(asked.size() - 1).getBundleExtra("VIEW_LIFE_FUNCTION_PARAMS").getInt("SONG_CHOOSE_SEAT_LIVE_TYPE"));
    }

    @Test
    public void ownRevenueLineThatWaitedOutAMountIsShownAfterIt() {
        // The viewer is uid 5, so lines built with uid 5 are the viewer's own and the uid 9 line
        // is someone else's.
        LoginUtil.login(5L, "viewer", null);
        openWith("ChatModule");
        List<Boolean> visible = new ArrayList<>();
        // Collects every marquee visibility change from here on.
        Disposable seen = EventCenter.getDefault().register(MarqueeVisibleEvent.class, false, true)
                .subscribe(e -> visible.add(e.isVisible()));
        PluginBus.INSTANCE.get().post(new ChannelMessagePriorityEvent(revenueLine(9, "won a prize"),
                PublicChatRevenueController.Priority.TURN_TABLE)); // another viewer's line takes the marquee
        shadowOf(getMainLooper()).idle();
        PluginBus.INSTANCE.get().post(new ChannelMessagePriorityEvent(revenueLine(5, "won a car"),
                PublicChatRevenueController.Priority.TURN_TABLE)); // the viewer's own line waits
        CavalierApiStandIn mount = (CavalierApiStandIn) CoreManager.getCore(CavalierApi.class);
        mount.setCavalierActiveValue(true); // the viewer's mount rides in while the line waits
        // Six seconds pass with the mount active; then it ends and the list is cleared, so only
        // events after the third line count.
        shadowOf(getMainLooper()).idleFor(6, TimeUnit.SECONDS);
        mount.setCavalierActiveValue(false);
        visible.clear();
        PluginBus.INSTANCE.get().post(new ChannelMessagePriorityEvent(revenueLine(5, "won a plane"),
                PublicChatRevenueController.Priority.TURN_TABLE));
        shadowOf(getMainLooper()).idle();
        // Unsubscribing and logging out come before the assertion, so both happen even when it
        // fails.
        seen.dispose();
        LoginUtil.logout();
        // Passes if the marquee became visible at least once after the mount ended.
        assertTrue(visible.contains(true));
    }

    /**
     * A notice line from one user; uid 5 gives the nickname "user5".
     */
    private static ChannelMessage revenueLine(long uid, String text) {
        NoticeMessage line = new NoticeMessage();
        line.uid = uid;
        line.nickname = "user" + uid;
        line.text = text;
        return line;
    }

    @Test
    public void slideActionDianxinOpensTheSendHeartPopup() {
        // An empty LoginApi registered as the host's, alongside LoginUtil's login as uid 7.
        LoginApi login = new LoginApi() { // the host's login, the viewer logged in
        };
        LoginUtil.login(7L, "viewer", null);
        CoreApiManager.getInstance().registerApi(LoginApi.class, login);
        LiveTemplateActivity activity = openWith("SendHeartModule");

        // handle returns true only if the router takes the slide action URI for this activity.
        assertTrue(ApiRouter.getInstance().handle(activity, Uri.parse("yymobile://slideaction/dianxin")));
        shadowOf(getMainLooper()).idle();
        // The API and login are undone before the assertions, so later tests start logged out
        // whatever the result.
        CoreApiManager.getInstance().registerApi(LoginApi.class, null);
        LoginUtil.logout();
        // The popup is a child of LiveComponent's fragment manager under the tag
        // "sendHeartFragment" and must be a WrapperPopupComponent.
        Fragment popup = activity.findComponent(LiveComponent.class).getChildFragmentManager()
                .findFragmentByTag("sendHeartFragment");
        assertTrue(popup instanceof WrapperPopupComponent);
    }

    @Test
    public void confessionWallShowsTheChannelsConfession() {
        // Set before the module opens and reset to null before the assertions, so the next test
        // starts with no template id.
        ChannelTemplateHelper.setTemplateId("entertainment"); // the channel's template
        View box = modules(openWith("ConfessionWallModule"));
        ConfessionWallBean wall = new ConfessionWallBean(); // the server's broadcast
        wall.status = 1;
        wall.mLeftSec = 30;
        wall.mStyle = 1;
        wall.mFromName = "amy";
        wall.mToName = "bob";
        PluginBus.INSTANCE.get().post(wall);

        ArrayList<View> shown = new ArrayList<>();
        // mLeftSec of 30 shows as "30s"; exactly one view may carry that text, and it must be on
        // screen.
        box.findViewsWithText(shown, "30s", View.FIND_VIEWS_WITH_TEXT);
        ChannelTemplateHelper.setTemplateId(null);
        assertEquals(1, shown.size());
        assertTrue(shown.get(0).isShown());
    }

    @Test
    public void rollGameHostsPluginSevenInTheRoom() {
        View box = modules(openWith("RollgameModule"));
        // Plugin 7 is rendered through the registered IPluginRenderApi; its view's grandparent
        // must be the module view box and the view shown.
        PluginRenderApi api = (PluginRenderApi) CoreApiManager.getInstance().getApi(IPluginRenderApi.class);
        View game = api.getRenderView("7").getView();
        assertSame(box.findViewById(R.id.layout_module_view_box), game.getParent().getParent());
        assertTrue(game.isShown());
    }

    @Test
    public void shopShowsTheAnchorsGoods() {
        View box = modules(openWith("OLBusinessModule"));
        // Permission 1 is posted first, then the goods; the response carries the same mall type 3
        // and item id as tea, so "Tea" shows in the shop name and the bubble is on screen.
        EventCenter.getDefault().post(new BusinessPermissionEvent(1)); // the server's answers
        BusinessGoodsInfo tea = new BusinessGoodsInfo();
        tea.mallType = 3;
        tea.itemId = "item1";
        tea.title = "Tea";
        tea.price = "9.9";
        tea.status = 1;
        tea.num = 5;
        EventCenter.getDefault().post(new GoodsResponseEvent(3, "item1", Collections.singletonList(tea)));

        assertEquals("Tea", ((TextView) box.findViewById(R.id.shop_name_tx)).getText().toString());
        assertTrue(box.findViewById(R.id.ol_business_bubble_rl).isShown());
    }

    @Test
    public void revenueModuleTellsTheRoomWhileTheActivityIsOnShow() {
        List<Boolean> onShow = new ArrayList<>();
        // Registered before openWith so every event from opening on is recorded; the first must
        // say showing and the last not.
        Disposable d = EventCenter.getDefault().register(RevenueModuleEvent.class, false, true)
                .subscribe(e -> onShow.add(e.isShowing()));
        openWith("RevenueModule");
        PluginBus.INSTANCE.get().post(new ShowRevenueActEvent());
        PluginBus.INSTANCE.get().post(new CloseRevenueActEvent());
        d.dispose();
        assertEquals(true, onShow.get(0));
        assertEquals(false, onShow.get(onShow.size() - 1));
    }

    @Test
    public void guestPicksAPluginOfTheChannelsPluginCentre() {
        PluginCenterCoreStandIn core = (PluginCenterCoreStandIn) CoreManager.getCore(PluginCenterCore.class);
        LiveTemplateActivity activity = openWith("PluginCenterModule");
        // The last plugin-list request carries the channel's sid, 88888 from openWith, as its
        // second value.
        assertEquals(88888L, core.pluginListRequests.get(core.pluginListRequests.size() - 1)[1]);
        PluginLoader game = new PluginLoader();
        game.id = 101;
        game.pluginId = 101;
        game.name = "game";
        PluginInfo info = new PluginInfo(); // the server's answer
        info.plugs.add(game);
        core.answerPlugins(info);
        // Marks plugin 101 as one that should run before the guest picks it.
        Small.setPluginShouldRun("101", true);

        // Clicking the guest plug-ins view opens PluginCenterComponent in the activity; clicking
        // its first row must leave a setup request for plugin 101 pending in Small.
        activity.findComponent(GuestPluginsComponent.class).getView().performClick();
        shadowOf(getMainLooper()).idle();
        RecyclerView list = activity.getSupportFragmentManager().findFragmentByTag("PluginCenterComponent").getView()
                .findViewById(R.id.entlive_plugincenter_recyclerview);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(Small.getPendingSetUpRequests().contains("101"));
    }

    @Test
    public void invincibleDanmuFliesWhenTheHostSwitchesItOn() throws Exception {
        ((InvincibleDanmuCoreStandIn) CoreManager.getCore(InvincibleDanmuCore.class))
                .offerGunPower(new InvincibleDanmuGunPower(7, "to the moon", "amy"));
        View box = modules(openWith("InvincibleDanmuModule"));
        PullPersonEventBus.getInstance().post(new InvincibleDanmuStateEvent(true));
        shadowOf(getMainLooper()).idle();

        DanmuViewCanvas canvas = find(box, DanmuViewCanvas.class);
        // Polls up to 50 times at 100 ms, five seconds at most, stopping as soon as the canvas has
        // a flying item.
        for (int i = 0; i < 50 && canvas.getFlyingItems().isEmpty(); i++) {
            Thread.sleep(100);
        }
        // The item's text is the gun power's name then its words: "amy" and "to the moon" give
        // "amy to the moon".
        assertEquals("amy to the moon", canvas.getFlyingItems().get(0).text.toString());
    }

    @Test
    public void pageShowsTheAnswerCardThroughJs() {
        // Pages are registered before the module opens and asks for one.
        hostWebPages();
        AnswerCardEntity state = new AnswerCardEntity(); // the host's answer card state: not on show yet
        state.url = "https://act.example/card";
        ((IAnswerCardCoreStandIn) CoreManager.getCore(IAnswerCardCore.class)).setAnswerCardEntity(state);
        LiveTemplateActivity activity = openWith("AnswerCardModule");
        // The page's JS call to show the web view: the "ui" module's setWebViewHidden with hidden
        // false.
        CoreManager.getCore(JsCallMethodCore.class).invoke("ui", "setWebViewHidden", "{\"hidden\":false}", null,
                RuntimeEnvironment.getApplication());
        shadowOf(getMainLooper()).idle();
        ((IAnswerCardCoreStandIn) CoreManager.getCore(IAnswerCardCore.class)).clearAnswerCardState();

        // The card state was cleared before these checks; the page is a child of LiveComponent
        // under AnswerCardModule's tag and must hold the state's URL inside a shown
        // webviewcontainer.
        WebPage page = (WebPage) activity.findComponent(LiveComponent.class).getChildFragmentManager()
                .findFragmentByTag(AnswerCardModule.ANSWER_CARD_TAG);
        assertEquals("https://act.example/card", page.url);
        View card = (View) page.getView().getParent();
        assertEquals(R.id.webviewcontainer, card.getId());
        assertTrue(card.isShown());
    }

    @Test
    public void leftCornerBroadcastShowsTheActivityNotice() {
        hostWebPages();
        LiveTemplateActivity activity = openWith("LeftTopWebViewModule");
        Map<String, Object> strings = new HashMap<>();
        strings.put("newActUrl", "https://act.example/game?w=100&h=60");
        // The broadcast's newActUrl becomes the page's URL, and its tag_ActName, "game", becomes
        // the page's fragment tag.
        EventCenter.getDefault().post(new CommonLeftBcEvent(null, strings, new Uint32(1), "{}",
                Collections.singletonMap("tag_ActName", "game"), null)); // the server's broadcast
        shadowOf(getMainLooper()).idle();

        // Looked up in the activity's own fragment manager, not LiveComponent's child manager.
        WebPage page = (WebPage) activity.getSupportFragmentManager().findFragmentByTag("game");
        assertEquals("https://act.example/game?w=100&h=60", page.url);
        assertTrue(((View) page.getView().getParent()).isShown());
    }
}


