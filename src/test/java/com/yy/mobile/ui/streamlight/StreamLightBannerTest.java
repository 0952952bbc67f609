package com.yy.mobile.ui.streamlight;

import android.view.View;

import com.garvato.core.CoreManager;
import com.garvato.core.gift.GiftContainer;
import com.garvato.core.gift.GiftCore;
import com.garvato.core.gift.StreamLightManager;
import com.yy.live.module.ModuleRoom;
import com.yy.mobile.plugin.pluginunionlive.R;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The gift module's stream light: a combo gift broadcast shows a banner with the sender's name. */
@RunWith(RobolectricTestRunner.class)
public class StreamLightBannerTest {

    @Test
    public void comboBroadcastShowsBanner() {
        ModuleRoom room = new ModuleRoom();
        GiftComponentModule module = room.load(new GiftComponentModule());
        StreamLightManager manager = ((GiftCore) CoreManager.getCore(GiftCore.class)).getStreamLightManager();
        assertNotNull(manager.getGiftListener());
        manager.setActive(true); // as the room's GiftStreamLightModule does

        GiftContainer.StreamLightInfo gift = new GiftContainer.StreamLightInfo();
        gift.senderUid = 1001;
        gift.giftId = 20;
        gift.sendNumber = 1;
        gift.totalNumber = 1;
        gift.nickName = "Alice";
        gift.toName = "Bob";
        manager.receive(gift);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300)); // the banner's entry

        ArrayList<View> shown = new ArrayList<View>();
        room.box.findViewsWithText(shown, "Alice", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
        assertEquals(R.id.general_nickName_item, shown.get(0).getId());
        assertEquals(View.VISIBLE, ((View) shown.get(0).getParent()).getVisibility());

        room.unload(module);
        assertNull(manager.getGiftListener());
    }
}
