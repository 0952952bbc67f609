/*
 * Checks that ChatEmotionViewPagerAdapter builds each page as a CustomGridLayout of fixed cells,
 * and that a tap on a cell hands the listener the emotion at that cell's place in the whole list.
 * Each test builds the adapter on a host activity, sets the emotion list, instantiates one page
 * into a throwaway FrameLayout and clicks cells by child index. The listener collects what it
 * receives into a list that the asserts read. The after-hook closes the host activities so that no
 * test inherits another's activity.
 */
package com.yy.live.module.nobleemotion;

import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.duowan.mobile.entlive.HostActivities;
import com.garvato.core.noble.emotion.ChatEmotion;
import com.yy.mobile.ui.widget.CustomGridLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** A tap on a noble emotion of the chat panel's page hands that emotion to the panel. */
@RunWith(RobolectricTestRunner.class)
public class NobleEmotionPageTest {

    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    @Test
    public void tapOnEmotionCellReportsThatEmotion() {
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        // Collects every emotion the listener receives, in order, so the asserts can check both
        // how many taps reached it and which emotions they were.
        final List<ChatEmotion> tapped = new ArrayList<>();
        ChatEmotionViewPagerAdapter adapter = new ChatEmotionViewPagerAdapter(activity,
                new NobleEmotionFragment.OnEmotionItemClickListener() {
                    @Override
                    public void onEmotionItemClick(ChatEmotion chatEmotion, int position) {
                        tapped.add(chatEmotion);
                    }
                });
        ChatEmotion first = new ChatEmotion("e1", "/{e1", "", "");
        ChatEmotion second = new ChatEmotion("e2", "/{e2", "", "");
        adapter.setChatEmotion(Arrays.asList(first, second));

        CustomGridLayout page = (CustomGridLayout) adapter.instantiateItem(new FrameLayout(activity), 0);
        // A page always holds 15 cells, even with only two emotions, so cells 2 to 14 have no
        // emotion behind them.
        assertEquals(15, page.getChildCount());
        page.getChildAt(1).performClick();
        // Cell 5 lies past the two emotions, so its click must not reach the listener, which
        // leaves exactly one entry below.
        page.getChildAt(5).performClick();

        assertEquals(1, tapped.size());
        assertEquals(second, tapped.get(0));
    }

    @Test
    public void secondPageStartsWithTheSixteenthEmotion() {
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        final List<ChatEmotion> tapped = new ArrayList<>();
        ChatEmotionViewPagerAdapter adapter = new ChatEmotionViewPagerAdapter(activity,
                new NobleEmotionFragment.OnEmotionItemClickListener() {
                    @Override
                    public void onEmotionItemClick(ChatEmotion chatEmotion, int position) {
                        tapped.add(chatEmotion);
                    }
                });
        List<ChatEmotion> emotions = new ArrayList<>();
        for (int i = 1; i <= 20; i++) {
            emotions.add(new ChatEmotion("e" + i, "/{e" + i, "", ""));
        }
        adapter.setChatEmotion(emotions);
        // 20 emotions at 15 per page round up to 2 pages.
        assertEquals(2, adapter.getCount());

        // Page 1 maps cell i to emotion 15 + i: cell 0 gives index 15, cell 4 gives index 19, and
        // cell 5 would give index 20, past the end of the list.
        CustomGridLayout page = (CustomGridLayout) adapter.instantiateItem(new FrameLayout(activity), 1);
        page.getChildAt(0).performClick();
        page.getChildAt(4).performClick();
        page.getChildAt(5).performClick(); // past the end of the list

        assertEquals(Arrays.asList(emotions.get(15), emotions.get(19)), tapped);
    }
}
