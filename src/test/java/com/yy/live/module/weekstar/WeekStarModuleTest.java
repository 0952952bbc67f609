/*
 * Loads a WeekStarModule into a ModuleRoom and reads its badge as the only child of container 0.
 * The first test ties the badge's visibility to onInvisible and onVisible and its presence to load
 * and unload. The second sets a top mic id, clicks the gift button and checks the last request
 * recorded by AbstractBaseCore. It then feeds a WeekStarGiftListRsp and checks that
 * WeekStarController marks only the listed gift id. The third posts two ShowWeekStarEvents on
 * PluginBus with a cached drawable and checks the badge is still visible afterwards.
 */
package com.yy.live.module.weekstar;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.mobile.entlive.HostActivities;
import com.duowan.mobile.entlive.events.ShowWeekStarEvent;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.ChannelCoreStandIn;
import com.yy.live.module.ModuleRoom;
import com.yy.mobile.EventCenter;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.events.GiftButtonClickEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.ui.weekstar.WeekStarController;
import com.yy.mobile.ui.weekstar.core.WeekStarCore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The week-star badge comes up in the room, hides while the module is invisible (chat input
 * open) and goes with the room; the gift button asks the server for the week's week-star gifts,
 * whose answer marks them in the gift panel.
 */
@RunWith(RobolectricTestRunner.class)
public class WeekStarModuleTest {

    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    @Test
    public void badgeFollowsTheModule() {
        ModuleRoom room = new ModuleRoom();
        ViewGroup layer = room.context.getContainer(0);
        WeekStarModule module = room.load(new WeekStarModule());
        // Loading adds exactly one view, the badge.
        assertEquals(1, layer.getChildCount());
        View badge = layer.getChildAt(0);

        module.onInvisible();
        assertEquals(View.GONE, badge.getVisibility());
        module.onVisible();
        assertEquals(View.VISIBLE, badge.getVisibility());

        room.unload(module);
        // Unloading removes the badge, leaving the container empty.
        assertEquals(0, layer.getChildCount());
    }

    @Test
    public void giftButtonAsksForTheWeekStarGifts() {
        ModuleRoom room = new ModuleRoom();
        ((ChannelCoreStandIn) CoreManager.getChannelCore()).setCurrentTopMicId(9001L);
        // Cleared so gift ids kept from earlier tests can't answer getWeekStarGift.
        CoreManager.getCore(WeekStarCore.class).clearWeekStarGifts();
        WeekStarModule module = room.load(new WeekStarModule());

        EventCenter.getDefault().post(new GiftButtonClickEvent(null));
        List<Object> sent = AbstractBaseCore.getSentRequests();
        // The newest request, read from the end of the list, must print as
        // "requestWeekStarGiftList[]".
        assertEquals("requestWeekStarGiftList[]", sent.get(sent.size() - 1).toString());

        // The id arrives as the string "20" under type_weekstar_gift_id; the checks then expect 20
        // marked and 21 not, so only listed ids count.
        Map<String, String> gift = Collections.singletonMap("type_weekstar_gift_id", "20");
        EventCenter.getDefault().post(new WeekStarCore.WeekStarGiftListRsp(Collections.singletonList(gift)));
        assertTrue(WeekStarController.getWeekStarGift(20));
        assertFalse(WeekStarController.getWeekStarGift(21));
        room.unload(module);
        ((ChannelCoreStandIn) CoreManager.getChannelCore()).setCurrentTopMicId(0);
    }

    @Test
    public void badgeStaysUpWhenTheRankMovesToFifty() {
        ModuleRoom room = new ModuleRoom();
        ViewGroup layer = room.context.getContainer(0);
        WeekStarModule module = room.load(new WeekStarModule());
        View badge = layer.getChildAt(0);
        // A 16x16 bitmap is cached under the same key the events use, so the badge has an image
        // without any loading.
        ImageLoader.putCachedDrawable("weekstar-gift-20", new BitmapDrawable(badge.getResources(),
                Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888)));

        // The second argument goes from "10" to "50" between the two events; five seconds of
        // looper time after each lets timed work the event starts run before the check.
        PluginBus.INSTANCE.get().post(new ShowWeekStarEvent("weekstar-gift-20", "10", "1", "0"));
        shadowOf(getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        PluginBus.INSTANCE.get().post(new ShowWeekStarEvent("weekstar-gift-20", "50", "1", "0"));
        shadowOf(getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, badge.getVisibility());
        room.unload(module);
    }
}
