package com.yy.live.module.treasure;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvato.core.truelove.TrueLoveInfo;
import com.yy.mobile.plugin.pluginunionlive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The true-love group rank list shows each group's rank, name, score and anchor. */
@RunWith(RobolectricTestRunner.class)
public class TrueLoveGroupRankTest {

    @Test
    public void rankRowShowsTheGroup() {
        TrueLoveInfo.GroupRankInfo group = new TrueLoveInfo.GroupRankInfo();
        group.rank = "2";
        group.groupNick = "Night owls";
        group.score = "980";
        group.anchorNick = "Lin";
        // The adapter starts empty, and the single group added below becomes row 0.
        TrueLoveGroupRankAdapter adapter = new TrueLoveGroupRankAdapter(RuntimeEnvironment.getApplication());
        adapter.addListData(Collections.singletonList(group));

        // A null convertView makes the adapter build a fresh row.
        android.view.View row = adapter.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));

        // Rank, group name and anchor name are shown exactly as given.
        assertEquals("2", ((TextView) row.findViewById(R.id.tv_rank)).getText().toString());
        assertEquals("Night owls", ((TextView) row.findViewById(R.id.tv_groupNick)).getText().toString());
        // The score is only checked to contain "980", so the row may put text around it.
        assertTrue(((TextView) row.findViewById(R.id.tv_groupScore)).getText().toString().contains("980"));
        assertEquals("Lin", ((TextView) row.findViewById(R.id.tv_anchorNick)).getText().toString());
    }
}
