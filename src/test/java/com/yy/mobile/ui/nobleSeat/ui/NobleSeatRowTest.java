/*
 * Feeds 25 seat items to NobleSeatAdapter and checks the cap of 20 along with two rendered rows.
 * Seat i has contribution 56789 - i, so the first seat holds the largest value, 56789, and the
 * values fall with the index. The first row should show that value as "5万" with the first-rank
 * badge, and the fifth row should show no badge.
 */
package com.yy.mobile.ui.nobleSeat.ui;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.duowan.mobile.entlive.HostActivities;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.nobleSeat.core.NobleSeatData;
import com.yy.mobile.yyprotocol.core.Uint32;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Vector;

import static org.junit.Assert.assertEquals;

/** The seat row shows at most 20 seats, the top contributor with the first-rank badge and a short value. */
@RunWith(RobolectricTestRunner.class)
public class NobleSeatRowTest {

    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    @Test
    public void rowShowsTwentySeatsWithShortContribution() {
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        Vector<NobleSeatData.SeatItem> seats = new Vector<>();
        // 25 is five more than the cap, so five seats must be dropped by setData.
        for (int i = 0; i < 25; i++) {
            NobleSeatData.SeatItem seat = new NobleSeatData.SeatItem();
            seat.uid = new Uint32(100 + i);
            seat.extendInfo.put("icon", "");
            seat.extendInfo.put("ctbValue", String.valueOf(56789 - i));
            seats.add(seat);
        }
        NobleSeatAdapter adapter = new NobleSeatAdapter(activity);
        adapter.setData(seats);
        assertEquals(20, adapter.getCount());

        // A null convertView makes the adapter inflate a new row, and a throwaway FrameLayout
        // serves as the parent.
        View first = adapter.getView(0, null, new FrameLayout(activity));
        // 56789 is shown as whole ten-thousands: 56789 / 10000 = 5.67, which becomes "5万" with the
        // fraction dropped.
        assertEquals("5万", ((TextView) first.findViewById(R.id.tv_ctb_value)).getText().toString());
        // The rank badge shows only on the top row, and position 4 below has it GONE.
        assertEquals(View.VISIBLE, first.findViewById(R.id.icon_ctb_rank).getVisibility());
        View fifth = adapter.getView(4, null, new FrameLayout(activity));
        assertEquals(View.GONE, fifth.findViewById(R.id.icon_ctb_rank).getVisibility());
    }
}
