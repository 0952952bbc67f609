/*
 * Starts the plug-in, binds a NobleMall's events, and posts a NobleSeatInfoEvent with four seats
 * on the plug-in bus. It reads the newest NobleMallListEvent the mall posts back and checks that
 * the seat without a seat flag is dropped. The rest are ordered by type ascending, then by
 * productTotalValues descending.
 */
package com.yy.live.module.noblemall;

import com.duowan.mobile.entlive.events.NobleMallListEvent;
import com.duowan.mobile.entlive.events.NobleSeatInfoEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.ui.nobleSeat.core.NobleSeatData;
import com.yy.mobile.yyprotocol.core.Uint32;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import io.reactivex.disposables.Disposable;

import static org.junit.Assert.assertEquals;

/** Noble seat notices reach the noble mall, which posts the seated nobles sorted by type, then value. */
@RunWith(RobolectricTestRunner.class)
public class NobleMallSeatTest {

    @Test
    public void seatNoticePostsSortedSeatList() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        NobleMall mall = new NobleMall();
        // Binds the mall to the bus without any room or view.
        mall.onEventBind();
        final List<NobleMallListEvent> posted = new ArrayList<>();
        Disposable d = PluginBus.INSTANCE.get().register(NobleMallListEvent.class, false, true)
                .subscribe(posted::add);

        Vector<NobleSeatData.SeatItem> seats = new Vector<>();
        // Input: uid 11 is type 2 with value 100; uid 12 is type 1 with 5; uid 13 is type 2 with
        // 900; uid 14 is type 1 with 999 but hasSeat "0".
        seats.add(seat(11, 2, "100", "1"));
        seats.add(seat(12, 1, "5", "1"));
        seats.add(seat(13, 2, "900", "1"));
        seats.add(seat(14, 1, "999", "0"));
        PluginBus.INSTANCE.get().post(new NobleSeatInfoEvent(seats));

        // Only the newest posted list is read, in case the mall posted an earlier one on binding.
        // Posting is expected to be synchronous, as no looper drain comes before this.
        List<NobleMall.NobleSeatItem> list = posted.get(posted.size() - 1).nobleMallList;
        // uid 14 is left out, so three remain.
        assertEquals(3, list.size());
        // Type 1 comes first, so uid 12 leads despite its value of only 5. Within type 2, 900 (uid
        // 13) comes before 100 (uid 11), so the value order is descending.
        assertEquals(12, list.get(0).uid);
        assertEquals(13, list.get(1).uid);
        assertEquals(11, list.get(2).uid);
        d.dispose();
        // Tears the mall down, which ends its bus bindings.
        mall.onDestroy();
    }

    /**
     * Builds a seat with uid and type wrapped as Uint32 and the two extendInfo strings the mall
     * reads.
     */
    private static NobleSeatData.SeatItem seat(long uid, int type, String total, String hasSeat) {
        NobleSeatData.SeatItem item = new NobleSeatData.SeatItem();
        item.uid = new Uint32(uid);
        item.type = new Uint32(type);
        item.extendInfo.put("productTotalValues", total);
        item.extendInfo.put("hasSeat", hasSeat);
        return item;
    }
}
