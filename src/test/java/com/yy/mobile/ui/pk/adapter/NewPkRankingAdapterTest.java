/*
 * Converts an array of anchor pick infos into ranking items with PkRankingHelper and binds them in
 * NewPkRankingAdapter. The null entry is dropped, leaving three rows. Row 0 should show rank 1 on
 * the gold background and 1234567 picks as "123万", which is whole ten-thousands with the rest
 * dropped. Row 2 shows rank 4 taken from its info, not position 3, and 7 picks as plain "7".
 */
package com.yy.mobile.ui.pk.adapter;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.yy.ent.mobile.activitytemplate.dto.pb.nano.Activity;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.pk.utils.PkRankingHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The ranking rows of an ended PK: medal style by place, picks over 999999 in units of ten thousand. */
@RunWith(RobolectricTestRunner.class)
public class NewPkRankingAdapterTest {

    /**
     * Sets the fields the rows display, with the nick built as "anchor" followed by the aid.
     */
    private static Activity.AnchorPickInfo anchor(long aid, long picks, int rank) {
        Activity.AnchorPickInfo a = new Activity.AnchorPickInfo();
        a.aid = aid;
        a.picks = picks;
        a.rank = rank;
        a.nick = "anchor" + aid;
        return a;
    }

    @Test
    public void rowsShowRankNickAndPicks() {
        NewPkRankingAdapter adapter = new NewPkRankingAdapter(RuntimeEnvironment.getApplication());
        adapter.addAll(PkRankingHelper.toRankingItems(new Activity.AnchorPickInfo[]{
                anchor(1, 1234567, 1), anchor(2, 999999, 2), null, anchor(3, 7, 4)}));
        // Four entries go in and three come out, because the null entry yields no item.
        assertEquals(3, adapter.getItemCount());

        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // Both holders are made with view type 0, so they share one layout.
        NewPkRankingAdapter.VHolderNewPkRanking first = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(first, 0);
        TextView rank = (TextView) first.itemView.findViewById(R.id.tv_ranking_item);
        assertEquals("1", rank.getText().toString());
        // getCreatedFromResId shows which drawable resource the background was loaded from, here
        // the gold style for first place.
        assertEquals(R.drawable.new_pk_ranking_gold_bg, shadowOf(rank.getBackground()).getCreatedFromResId());
        assertEquals("123万", ((TextView) first.itemView.findViewById(R.id.tv_pick_count_item)).getText().toString());
        assertEquals("anchor1", ((TextView) first.itemView.findViewById(R.id.tv_ranking_nick_item)).getText().toString());

        NewPkRankingAdapter.VHolderNewPkRanking third = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(third, 2);
        // The rank text comes from the info's rank field (4), not from position + 1 (3).
        assertEquals("4", ((TextView) third.itemView.findViewById(R.id.tv_ranking_item)).getText().toString());
        assertEquals("7", ((TextView) third.itemView.findViewById(R.id.tv_pick_count_item)).getText().toString());
    }
}
