/*
 * Checks that NobleSeatModule hands an HListView row to the audience area and fills it from the
 * server's seat list. With the audience tab selected, a PluginBus subscription made before loading
 * collects every AudienceListViewEvent view, and exactly one HListView must arrive. A
 * NobleSeatInfoEvent with one seat then has to show up as the adapter's single item, after one
 * second of looper time.
 */
package com.yy.live.module.nobleSeat;

import android.view.View;
import android.widget.ListAdapter;

import com.duowan.mobile.entlive.HostActivities;
import com.duowan.mobile.entlive.events.AudienceListViewEvent;
import com.duowan.mobile.entlive.events.NobleSeatInfoEvent;
import com.garvato.core.CoreManager;
import com.yy.live.module.ModuleRoom;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.ui.audience.uicore.AudienceUiCore;
import com.yy.mobile.ui.nobleSeat.core.NobleSeatData;
import com.yy.mobile.ui.widget.horizontallist.HListView;
import com.yy.mobile.yyprotocol.core.Uint32;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The noble-seat row goes to the audience area and lists the nobles the server announces. */
@RunWith(RobolectricTestRunner.class)
public class NobleSeatModuleTest {

    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    @Test
    public void announcedNobleTakesASeat() {
        ModuleRoom room = new ModuleRoom();
        // The audience area is marked selected before the module loads, ahead of the row check
        // below.
        CoreManager.getCore(AudienceUiCore.class).setSelected(true);
        final List<View> rows = new ArrayList<>();
        // The subscription must exist before load(), or the row event sent during loading would be
        // missed.
        Disposable d = PluginBus.INSTANCE.get().register(AudienceListViewEvent.class, false, true)
                .subscribe(new Consumer<AudienceListViewEvent>() {
                    @Override
                    public void accept(AudienceListViewEvent e) {
                        rows.add(e.view);
                    }
                });
        NobleSeatModule module = room.load(new NobleSeatModule());
        // Exactly one row is expected from loading alone, before any seat data arrives.
        assertEquals(1, rows.size());
        assertTrue(rows.get(0) instanceof HListView);

        NobleSeatData.SeatItem seat = new NobleSeatData.SeatItem();
        seat.uid = new Uint32(42);
        seat.nickname = "duke";
        seat.nobleLevel = new Uint32(2);
        Vector<NobleSeatData.SeatItem> seats = new Vector<>();
        seats.add(seat);
        PluginBus.INSTANCE.get().post(new NobleSeatInfoEvent(seats));
        // One second of main-looper time lets any delayed adapter update run before the adapter is
        // read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));

        ListAdapter adapter = ((HListView) rows.get(0)).getAdapter();
        assertEquals(1, adapter.getCount());
        // The adapter's item is the seat object itself, identified here by its nickname.
        assertEquals("duke", ((NobleSeatData.SeatItem) adapter.getItem(0)).nickname);
        // The subscription is disposed before unloading, so events after this test do not add to
        // rows.
        d.dispose();
        room.unload(module);
    }
}
