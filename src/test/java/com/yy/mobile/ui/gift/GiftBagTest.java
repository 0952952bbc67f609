/*
 * Loads the free-gift config with one gift per business type, then attaches a PackageFragment to a
 * host activity. It checks that the bag's one page lists only the non-first-send gifts, with their
 * counts in config order. The @After hook empties the parser's free-gift list, so the shared
 * config does not carry over.
 */
package com.yy.mobile.ui.gift;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.mobile.entlive.HostActivities;
import com.garvato.core.gift.GiftConfigParser;
import com.garvato.core.gift.GiftConfigParser.FreeGiftConfigItem;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.gift.packages.PackageFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

/** The bag tab lists the user's package gifts, without the first-send gift. */
@RunWith(RobolectricTestRunner.class)
public class GiftBagTest {

    /**
     * The parser is a shared instance, so its free-gift list is emptied after each test along with
     * the activities.
     */
    @After
    public void clear() {
        HostActivities.closeAll();
        GiftConfigParser.getInstance().setFreeGiftConfigItems(Collections.<FreeGiftConfigItem>emptyList());
    }

    /**
     * Builds a config item whose name derives from its type, e.g. type 8 gives "gift8", with the
     * given count and business.
     */
    private static FreeGiftConfigItem gift(int type, int num, FreeGiftConfigItem.Business business) {
        FreeGiftConfigItem item = new FreeGiftConfigItem();
        item.type = type;
        item.name = "gift" + type;
        item.num = num;
        item.business = business;
        return item;
    }

    @Test
    public void packageGiftsShowWithTheirCounts() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        // Gift 7 is first_send, gift 8 is normal with 3, gift 9 is reward_task with 12.
        GiftConfigParser.getInstance().setFreeGiftConfigItems(Arrays.asList(
                gift(7, 1, FreeGiftConfigItem.Business.first_send),
                gift(8, 3, FreeGiftConfigItem.Business.normal),
                gift(9, 12, FreeGiftConfigItem.Business.reward_task)));
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        PackageFragment bag = new PackageFragment();
        // commitNow attaches the fragment synchronously, so its view exists on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, bag).commitNow();

        ViewGroup pages = bag.getView().findViewById(R.id.package_scroll_layout);
        // Two remaining gifts fit on one page. The first cell shows 3 and the second 12, so gift 7
        // was dropped and the rest keep config order.
        assertEquals(1, pages.getChildCount());
        ViewGroup page = (ViewGroup) pages.getChildAt(0);
        assertEquals("3", ((TextView) page.getChildAt(0).findViewById(R.id.tv_free_gift_count)).getText().toString());
        assertEquals("12", ((TextView) page.getChildAt(1).findViewById(R.id.tv_free_gift_count)).getText().toString());
    }
}
