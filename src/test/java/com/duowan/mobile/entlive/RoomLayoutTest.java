/*
 * Robolectric checks of the live room kind on a 360×640dp screen. Each test opens the room through
 * RoomKindComponentsTest.open and lets the main looper run frames. It then reads component views'
 * window positions, sizes, text and colours. Some tests set host-side values first (emotions,
 * noble info, a web page API) or post an event on EventCenter or PluginBus, then idle again before
 * checking. tearDown leaves the room and undoes each of those globals so no test sees another's
 * setup.
 */
package com.duowan.mobile.entlive;

import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.mobile.basemedia.watchlive.template.container.config.LiveRoomKind;
import com.duowan.mobile.entlive.events.NobleGradeViewAddEvent;
import com.duowan.mobile.entlive.events.BroadcastNotifyEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.messagequeue.WebBroadcastMessage;
import com.garvato.core.noble.NobleCore;
import com.garvato.core.noble.NobleCoreStandIn;
import com.garvato.core.noble.bean.NobleInfoBean;
import com.garvato.core.noble.emotion.ChatEmotion;
import com.garvato.core.noble.emotion.EmotionManager;
import com.yy.live.livetemplate.LiveComponent;
import com.yy.live.module.nobleemotion.NobleEmotionFragment;
import com.yy.live.module.webdialog.WebDialogTest;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.ShowChatInputEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.BaseLinkFragment;
import com.yy.mobile.ui.audience.OnlineAudienceComponent;
import com.yy.mobile.ui.chatemotion.ChatEmotionComponent;
import com.yy.mobile.ui.profile.InteractiveExpandComponent;
import com.yy.mobile.ui.programinfo.ProgramInfoFragment;
import com.yy.mobile.ui.ylink.LiveTemplateActivity;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.WebViewFragmentApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live room as a viewer's screen draws it: each part where it can be read and tapped. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class RoomLayoutTest {

    /**
     * Resets what tests set globally: the emotion list and noble info from the noble emotion test,
     * and the web API from the broadcast test.
     */
    @After
    public void tearDown() {
        RoomKindComponentsTest.leaveRoom();
        EmotionManager.getInstance().setChatEmotionValue(null);
        ((NobleCoreStandIn) CoreManager.getCore(NobleCore.class)).setNobleInfoValue(null);
        CoreApiManager.getInstance().registerApi(WebViewFragmentApi.class, null);
    }

    private static LiveTemplateActivity drawn(LiveTemplateActivity room) {
        // Advances the main looper by 100ms of virtual time, running delayed tasks such as layout
        // passes queued in that span.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100)); // the next frames
        return room;
    }

    /**
     * Window coordinates as {x, y}, without the size that OnScreen.of adds.
     */
    private static int[] at(View view) {
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        return xy;
    }

    @Test
    public void headerAudienceBarAndChatInputEachHaveTheirPlace() {
        LiveTemplateActivity room = drawn(RoomKindComponentsTest.open(LiveRoomKind.class));
        // The decor view's height is the window's bottom edge, which the bars must reach.
        int screenBottom = room.getWindow().getDecorView().getHeight();
        View header = room.findComponent(ProgramInfoFragment.class).getView();
        View name = header.findViewById(R.id.tv_nick_name);
        assertTrue(at(name)[1] < DensityUtil.dip2px(room, 48));
        View audience = room.findComponent(OnlineAudienceComponent.class).getView();
        assertTrue(audience.getWidth() > 0);
        // The audience list starts at or past the header's right edge, so they never share
        // columns.
        assertTrue(at(audience)[0] >= at(header)[0] + header.getWidth());
        View bar = room.findComponent(InteractiveExpandComponent.class).getView();
        // The bar's bottom edge equals the window's bottom edge.
        assertEquals(screenBottom, at(bar)[1] + bar.getHeight());

        View input = room.findComponent(ChatEmotionComponent.class).getView().findViewById(R.id.ll_im_emotion_container);
        // The input is hidden until the show event below is posted and frames run.
        assertEquals(View.GONE, input.getVisibility());
        EventCenter.getDefault().post(new ShowChatInputEvent(true, false));
        drawn(room);
        assertEquals(screenBottom, at(input)[1] + input.getHeight());
        View emoticon = input.findViewById(R.id.btn_emoticon);
        View send = input.findViewById(R.id.btn_send);
        // Both buttons share a top; the emoticon ends at or before the send button starts.
        assertEquals(at(emoticon)[1], at(send)[1]);
        assertTrue(at(emoticon)[0] + emoticon.getWidth() <= at(send)[0]);
    }

    @Test
    public void danmuBeadShowsItsWordOnItsButton() {
        LiveTemplateActivity room = drawn(RoomKindComponentsTest.open(LiveRoomKind.class));
        ImageView icon = room.findComponent(InteractiveExpandComponent.class).getView().findViewById(R.id.iv_interactive_expand_danmu);
        ViewGroup bead = (ViewGroup) icon.getParent();
        TextView word = null;
        // Keeps the last TextView child of the bead.
        for (int i = 0; i < bead.getChildCount(); i++) {
            if (bead.getChildAt(i) instanceof TextView) {
                word = (TextView) bead.getChildAt(i);
            }
        }
        assertTrue(word != null && word.getText().length() > 0 && word.isShown());
        // The word's box must lie inside the icon's box.
        assertTrue(OnScreen.of(icon).contains(OnScreen.of(word)));
        // Needs at least 4.5:1 contrast against the icon background's fill. A background that is
        // not a GradientDrawable throws and fails the test.
        OnScreen.readable(word.getCurrentTextColor(), ((GradientDrawable) icon.getBackground()).getColor().getDefaultColor());
    }

    @Test
    public void nobleBadgeTakesItsPlaceInTheHeader() {
        LiveTemplateActivity room = drawn(RoomKindComponentsTest.open(LiveRoomKind.class));
        View header = room.findComponent(ProgramInfoFragment.class).getView();
        View badge = new View(room);
        // Posted on the plug-in bus. After the next frames the badge must hang in the header's
        // noble grade slot.
        PluginBus.INSTANCE.get().post(new NobleGradeViewAddEvent(badge));
        drawn(room);
        assertSame(header.findViewById(R.id.rl_noble_grade), badge.getParent());
        // The channel id row sits 70dp below the header's top padding.
        assertEquals(header.getPaddingTop() + DensityUtil.dip2px(room, 70), header.findViewById(R.id.channel_id_layout).getTop());
    }

    @Test
    public void hostNobleEmotionsFillTheNobleEmotionPage() {
        // Set before the room opens so the page is built with these two emotions.
        EmotionManager.getInstance().setChatEmotionValue(Arrays.asList(new ChatEmotion("e1", "/{e1", "", ""),
                new ChatEmotion("e2", "/{e2", "", "")));
        ((NobleCoreStandIn) CoreManager.getCore(NobleCore.class)).setNobleInfoValue(new NobleInfoBean()); // no noble
        LiveTemplateActivity room = drawn(RoomKindComponentsTest.open(LiveRoomKind.class));
        Fragment chat = room.findComponent(ChatEmotionComponent.class);
        // Looked up by tag; a missing fragment throws NullPointerException here.
        View page = chat.getChildFragmentManager().findFragmentByTag("noble_icon_component_tag").getView();
        assertTrue(((TextView) page.findViewById(R.id.chat_emotion_tv_other)).getText().length() > 0);

        // the noble emotion panel drawn as the viewer opens it
        page.measure(View.MeasureSpec.makeMeasureSpec(DensityUtil.dip2px(room, 360), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(DensityUtil.dip2px(room, 200), View.MeasureSpec.EXACTLY));
        // The page is measured and laid out at 360×200dp by hand, so the pager's pages get a fixed
        // size.
        page.layout(0, 0, page.getMeasuredWidth(), page.getMeasuredHeight());
        ViewPager pager = page.findViewById(R.id.chat_emotion_viewpager);
        // With the two emotions set above, the first pager page must hold exactly 15 children.
        assertEquals(15, ((ViewGroup) pager.getChildAt(0)).getChildCount());
    }

    @Test
    public void allChannelBroadcastShowsItsPageAtTheTop() {
        WebViewFragmentApi web = new WebViewFragmentApi() {
            @Override
            public BaseLinkFragment createWebViewFragment(String url) {
                return new WebDialogTest.PageFragment(); // the host's web page
            }
        };
        // Registered before the room opens; tearDown unregisters it with null.
        CoreApiManager.getInstance().registerApi(WebViewFragmentApi.class, web);
        LiveTemplateActivity room = RoomKindComponentsTest.open(LiveRoomKind.class);
        // the room's modules come up off the main thread after a short delay
        for (int i = 0; i < 40 && room.findViewById(R.id.topWebviewFragment_container) == null; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that sleep cleared.
                Thread.currentThread().interrupt();
            }
        }
        assertNotNull(room.findViewById(R.id.topWebviewFragment_container));

        WebBroadcastMessage broadcast = new WebBroadcastMessage(); // as the host's broadcast queue hands it on
        broadcast.url = "https://page/all";
        broadcast.json = "{\"n\":1}";
        PluginBus.INSTANCE.get().post(new BroadcastNotifyEvent(broadcast));
        // Runs the tasks the post queued without advancing the clock.
        shadowOf(getMainLooper()).idle();
        Fragment page = room.findComponent(LiveComponent.class).getChildFragmentManager().findFragmentByTag("top_webview");
        // The page fragment tagged "top_webview" must sit in the top container; if it is missing,
        // this throws.
        assertEquals(R.id.topWebviewFragment_container, page.getId());
    }
}
