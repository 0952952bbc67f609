package com.yy.mobile.ui.weekstar;

import com.garvato.core.CoreManager;
import com.yy.mobile.ui.weekstar.core.WeekStarCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The week's week-star gifts from the server mark those gifts in the gift panel until the core forgets them. */
@RunWith(RobolectricTestRunner.class)
public class WeekStarGiftTest {

    @Test
    public void weekStarGiftsAreMarkedUntilCleared() {
        WeekStarCore core = CoreManager.getCore(WeekStarCore.class);
        Map<String, String> gift = new HashMap<>();
        gift.put("type_weekstar_gift_id", "20");
        core.onWeekStarGiftList(Collections.singletonList(gift));

        assertTrue(WeekStarController.getWeekStarGift(20));
        assertFalse(WeekStarController.getWeekStarGift(21));

        core.clearWeekStarGifts();
        assertFalse(WeekStarController.getWeekStarGift(20));
    }
}
