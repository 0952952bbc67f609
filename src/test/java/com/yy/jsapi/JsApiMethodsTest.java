/*
 * Calls the JsCallMethodCore registered by PluginEntryPoint.start as a web page would, by module
 * and method name with a JSON string. The tests check what each call posts on the event buses,
 * what it returns and what it passes to the answer callback. startPlugin subscribes one list,
 * posted, to the default EventCenter for three event types and to PullPersonEventBus for
 * AnswerCardEventArgs, so tests read events by index in the order they arrived. The @After method
 * clears those subscriptions and resets the anchor flag that one test sets.
 */
package com.yy.jsapi;

import com.duowan.mobile.entlive.events.ParamsEvent;
import com.duowan.mobile.entlive.events.WebOpenGiftComponentEventArgs;
import com.garvato.core.CoreManager;
import com.garvato.core.PullPersonEventBus;
import com.garvato.core.basechannel.ChannelCoreStandIn;
import com.garvato.core.comfunctionnotice.CommonFuncNoticeEvent;
import com.garvato.core.jscallmethod.JsCallMethodCore;
import com.garvato.core.mobilelive.MobileLiveCore;
import com.garvato.core.mobilelive.MobileLiveCoreStandIn;
import com.garvato.core.redpacket.RedPacketCore;
import com.garvato.core.redpacket.RedPacketCoreStandIn;
import com.yy.live.module.pullperson.AnswerCardEventArgs;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A web page's calls of the registered "ui" and "data" JS methods, by name. */
@RunWith(RobolectricTestRunner.class)
public class JsApiMethodsTest {

    /**
     * Cleared in stop so this test's subscriptions stop receiving events after it ends.
     */
    private final CompositeDisposable subscriptions = new CompositeDisposable();
    /**
     * Every event seen on either bus, in arrival order.
     */
    private final List<Object> posted = new ArrayList<>();
    /**
     * Strings handed to invoke's answer callback, one for each answered call.
     */
    private final List<String> answers = new ArrayList<>();
    private JsCallMethodCore js;

    @Before
    public void startPlugin() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        js = CoreManager.getCore(JsCallMethodCore.class);
        for (Class<?> c : new Class<?>[]{CommonFuncNoticeEvent.class, WebOpenGiftComponentEventArgs.class,
                ParamsEvent.class}) {
            subscriptions.add(EventCenter.getDefault().register(c, false, true).subscribe(posted::add));
        }
        // the answer card hears the page on the host's "Live" bus
        subscriptions.add(PullPersonEventBus.getInstance().register(AnswerCardEventArgs.class, false, true)
                .subscribe(posted::add));
    }

    @After
    public void stop() {
        subscriptions.clear();
        ((MobileLiveCoreStandIn) CoreManager.getCore(MobileLiveCore.class)).setAnchorValue(false);
    }

    /**
     * Returns invoke's synchronous result; any answer through the callback is also added to
     * answers.
     */
    private String call(String module, String method, String params) {
        return js.invoke(module, method, params, answers::add, RuntimeEnvironment.getApplication());
    }

    @Test
    public void setWebViewHiddenHidesTheAnswerCard() {
        String result = call("ui", "setWebViewHidden", "{\"hidden\":true,\"animated\":true,\"duration\":400}");
        AnswerCardEventArgs args = (AnswerCardEventArgs) posted.get(0);
        assertEquals(AnswerCardEventArgs.TYPE_HIDE, args.type);
        assertTrue(args.animated);
        assertEquals(400, args.duration);
        assertEquals("{\"code\":0,\"msg\":\"ok\"}", result);
        // The callback gets the same JSON wrapped in single quotes.
        assertEquals("'" + result + "'", answers.get(0));
    }

    @Test
    public void noticesReachTheNoticeControllerAsMarqueeAndPublicChat() {
        call("ui", "sendToPublicMarque", "{\"text\":\"m\"}");
        call("ui", "sendToPublicChat", "{\"text\":\"c\"}");
        call("ui", "playCommonAnimation", "{\"svga\":\"a\"}");
        // The notice controller shows type 1 as a marquee, 2 in public chat, 6 as an animation.
        assertEquals(1, ((CommonFuncNoticeEvent) posted.get(0)).type);
        assertEquals(2, ((CommonFuncNoticeEvent) posted.get(1)).type);
        assertEquals(6, ((CommonFuncNoticeEvent) posted.get(2)).type);
        // data is a JSONObject, and optString returns an empty string when the key is missing.
        assertEquals("c", ((CommonFuncNoticeEvent) posted.get(1)).data.optString("text"));
    }

    @Test
    public void webOpenGiftComponentOpensTheGiftPanelOnTheGift() {
        // The source type is sent as its integer value and must map back to the same enum
        // constant.
        int turntable = WebOpenGiftComponentEventArgs.SourceType.Turntabel.toValue();
        call("ui", "webOpenGiftComponent", "{\"giftType\":20011,\"sourcetype\":" + turntable + "}");
        WebOpenGiftComponentEventArgs args = (WebOpenGiftComponentEventArgs) posted.get(0);
        assertEquals(20011, args.fixedGiftId);
        assertEquals(WebOpenGiftComponentEventArgs.SourceType.Turntabel, args.getSourceType());
    }

    @Test
    public void invincibleDanmuIsEnabledForViewersOnly() {
        call("ui", "enableSendChannelDanmaku", "{\"enable\":1,\"placeholder\":\"p\",\"countdown\":30,\"cooltime\":5}");
        ParamsEvent event = (ParamsEvent) posted.get(0);
        // Field mapping: enable goes to typeCode, placeholder to text, countdown to subCode and
        // cooltime to extra.
        assertEquals(1, event.typeCode);
        assertEquals("p", event.text);
        assertEquals(30, event.subCode);
        assertEquals(5, event.extra);

        ((MobileLiveCoreStandIn) CoreManager.getCore(MobileLiveCore.class)).setAnchorValue(true);
        call("ui", "enableSendChannelDanmaku", "{\"enable\":1}");
        // With the user now an anchor, the second call posts nothing, so only the viewer's event
        // is in the list.
        assertEquals(1, posted.size());
    }

    @Test
    public void redPacketCallsGoToTheRedPacketCoreAndAnchorUidIsAnswered() {
        RedPacketCoreStandIn redPacket = (RedPacketCoreStandIn) CoreManager.getCore(RedPacketCore.class);
        // grabRedBagCalls can already hold entries when this test starts, so the new call is read
        // at the size taken before it.
        int before = redPacket.grabRedBagCalls.size();
        call("data", "grabRedBag", "{\"rpId\":\"rp7\"}");
        // The first argument of the recorded call is the rpId from the params.
        assertEquals("rp7", redPacket.grabRedBagCalls.get(before)[0]);

        ((ChannelCoreStandIn) CoreManager.getChannelCore()).setCurrentTopMicId(5566L);
        // The anchor uid comes back as a decimal string and is also passed to the callback.
        assertEquals("5566", call("data", "getGameTemplateAnchorUid", "{}"));
        assertEquals("5566", answers.get(answers.size() - 1));
    }

    @Test
    public void unknownMethodAndBadParamsAnswerWithoutCrashing() {
        // An unknown method returns an empty string instead of throwing.
        assertEquals("", call("ui", "noSuchMethod", "{}"));
        String result = call("ui", "setWebViewHidden", "not json");
        // Params that are not JSON give code -1; the result is also the assertion message, so a
        // failure shows what came back.
        assertTrue(result, result.startsWith("{\"code\":-1,"));
        // Neither of the failing calls posted an event.
        assertTrue(posted.isEmpty());
    }
}
