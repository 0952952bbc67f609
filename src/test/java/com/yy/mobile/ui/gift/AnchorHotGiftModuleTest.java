package com.yy.mobile.ui.gift;

import com.duowan.mobile.entlive.events.HotGiftIconShownEvent;
import com.yy.live.module.ModuleRoom;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import static org.junit.Assert.assertEquals;

/** F12: the anchor hot-gift area comes up in layer 1 and tells the room when its icon shows and hides. */
@RunWith(RobolectricTestRunner.class)
public class AnchorHotGiftModuleTest {

    @Test
    public void iconShowsInPortraitAndHidesInLandscapeAndWithTheRoom() throws Exception {
        ModuleRoom room = new ModuleRoom();
        final List<Boolean> shown = new ArrayList<>();
        Disposable d = PluginBus.INSTANCE.get().register(HotGiftIconShownEvent.class, false, true)
                .subscribe(new Consumer<HotGiftIconShownEvent>() {
                    @Override
                    public void accept(HotGiftIconShownEvent e) {
                        shown.add(e.isShown);
                    }
                });
        AnchorHotGiftModule module = room.load(new AnchorHotGiftModule());
        assertEquals(1, room.context.getContainer(1).getChildCount());
        module.onOrientationChanged(true);
        room.unload(module);
        room.idle();
        d.dispose();

        assertEquals(2, shown.size());
        assertEquals(Boolean.TRUE, shown.get(0));
        assertEquals(Boolean.FALSE, shown.get(1));
        assertEquals(0, room.context.getContainer(1).getChildCount());
    }
}
